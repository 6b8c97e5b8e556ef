/*
 * Stores per-user channel-session rows keyed by environment id, owner id and channel id, with the
 * DAO taken from PwrDbManager on every call. Writes first look up the stored row by that triple.
 * addOrUpdate copies the stored row's primary key so insertOrReplace overwrites it instead of
 * adding a duplicate, and deleteSession deletes the stored row found for each given session. Reads
 * return one row, a channelId map, or the unread total built from that map. modifySession changes
 * only the fields its flags select.
 */
package com.selmelia.android.powersdk.base.database.greendao;

import com.selmelia.android.powersdk.base.bean.PwrChannelSession;
import com.selmelia.android.powersdk.base.database.greendao.dao.PwrChannelSessionDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 表PwrChannelSession(频道会话)的读写，按环境(envId)和当前用户(ownerId)区分
 */
public class PwrChannelSessionDb {
    private static final PwrChannelSessionDb instance = new PwrChannelSessionDb();

    public static PwrChannelSessionDb getInstance() {
        return instance;
    }

    private PwrChannelSessionDao getDao() {
        return PwrDbManager.getInstance().getDaoSession().getPwrChannelSessionDao();
    }

    /**
     * Null when no row matches all three keys; limit(1) picks an arbitrary row if several do.
     */
    public PwrChannelSession getSessionById(String envId, String ownerId, String channelId) {
        List<PwrChannelSession> list = getDao().queryBuilder().where(PwrChannelSessionDao.Properties.EnvId.eq(envId),
                PwrChannelSessionDao.Properties.OwnerId.eq(ownerId), PwrChannelSessionDao.Properties.ChannelId.eq(channelId)).limit(1).list();
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * @return channelId -> 频道会话
     */
    public Map<String, PwrChannelSession> getSessionByOwnerAndEnv(String envId, String ownerId) {
        // HashMap gives no order, and a repeated channelId keeps the last row read.
        Map<String, PwrChannelSession> map = new HashMap<>();
        for (PwrChannelSession session : getDao().queryBuilder().where(PwrChannelSessionDao.Properties.EnvId.eq(envId),
                PwrChannelSessionDao.Properties.OwnerId.eq(ownerId)).list()) {
            map.put(session.getChannelId(), session);
        }
        return map;
    }

    public void addOrUpdate(PwrChannelSession session) {
        // Copying the stored id makes insertOrReplace hit the same primary key, while a null id
        // inserts a new row. The passed object is mutated: its id is overwritten either way.
        PwrChannelSession local = getSessionById(session.getEnvId(), session.getOwnerId(), session.getChannelId());
        session.setId(local != null ? local.getId() : null);
        getDao().insertOrReplace(session);
    }

    public void addOrUpdateBatch(List<PwrChannelSession> list) {
        // One lookup and one write per element, with no shared transaction, so a failure midway
        // leaves the earlier elements saved.
        for (PwrChannelSession session : list) {
            addOrUpdate(session);
        }
    }

    public void deleteSession(List<PwrChannelSession> list) {
        for (PwrChannelSession session : list) {
            // Deletes the stored row found by the triple rather than the passed object, which may
            // carry no id; sessions that are not stored are skipped.
            PwrChannelSession local = getSessionById(session.getEnvId(), session.getOwnerId(), session.getChannelId());
            if (local != null) {
                getDao().delete(local);
            }
        }
    }

    public void deleteSessionByOwnerId(String envId, String ownerId) {
        // The bulk delete bypasses the identity scope, so detachAll on the next line drops cached
        // entities of the removed rows.
        getDao().queryBuilder().where(PwrChannelSessionDao.Properties.EnvId.eq(envId), PwrChannelSessionDao.Properties.OwnerId.eq(ownerId))
                .buildDelete().executeDeleteWithoutDetachingEntities();
        getDao().detachAll();
    }

    /**
     * 全部频道的未读数之和
     */
    public int getAllUnreadNum(String envId, String ownerId) {
        // Sums over the map, so two rows sharing a channelId count only once. For example, unread
        // counts 3 and 5 on two channels give 8, and no rows give 0.
        int sum = 0;
        for (PwrChannelSession session : getSessionByOwnerAndEnv(envId, ownerId).values()) {
            sum += session.getUnReadNum();
        }
        return sum;
    }

    /**
     * @param needOperUnReadNum 是否修改未读数
     * @param unReadNum         新的未读数
     * @param needOperContent   是否修改最新内容和时间
     */
    public void modifySession(String envId, String ownerId, String channelId, boolean needOperUnReadNum, int unReadNum,
                              long newTimestamp, String newContent, boolean needOperContent) {
        // For a missing session nothing is written and no row is created.
        PwrChannelSession session = getSessionById(envId, ownerId, channelId);
        if (session == null) {
            return;
        }
        // With needOperUnReadNum false, the unReadNum argument is ignored; the content flag
        // likewise gates newTimestamp and newContent together.
        if (needOperUnReadNum) {
            session.setUnReadNum(unReadNum);
        }
        if (needOperContent) {
            session.setTime(newTimestamp);
            session.setContent(newContent);
        }
        // update writes the whole loaded entity, so unchanged fields are rewritten with their
        // stored values.
        getDao().update(session);
    }
}

