/*
 * Manages conversation rows, each identified by owner id, session id and session type.
 * addOrReplaceSession keeps one row per triple by reusing the primary key of any existing match.
 * The update helpers load a row by that triple, change fields and write it back by key, doing
 * nothing when no row exists. getSessions returns only rows whose IsDelete column is 0, while the
 * map and single-row lookups ignore that column.
 */
package com.selmelia.android.powersdk.base.database.greendao;

import com.selmelia.android.powersdk.base.bean.PwrSession;
import com.selmelia.android.powersdk.base.database.greendao.dao.PwrSessionDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 表PwrSession(会话列表)的读写，按当前用户(ownerId)区分
 */
public class PwrSessionDb {
    private static final PwrSessionDb instance = new PwrSessionDb();

    public static PwrSessionDb getInstance() {
        return instance;
    }

    private PwrSessionDao getDao() {
        return PwrDbManager.getInstance().getDaoSession().getPwrSessionDao();
    }

    public PwrSession getSession(String ownerId, String sessionId, int sessionType) {
        List<PwrSession> list = getDao().queryBuilder().where(PwrSessionDao.Properties.OwnerId.eq(ownerId),
                PwrSessionDao.Properties.SessionId.eq(sessionId), PwrSessionDao.Properties.SessionType.eq(sessionType)).limit(1).list();
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * 同一用户、会话id和类型只保留一行
     */
    public void addOrReplaceSession(PwrSession session) {
        PwrSession local = getSession(session.getOwnerId(), session.getSessionId(), session.getSessionType());
        // A reused id turns the replace into an overwrite of the same row, and a null id adds a
        // new one.
        session.setId(local != null ? local.getId() : null);
        getDao().insertOrReplace(session);
    }

    /**
     * A null list throws NullPointerException, and each element runs its own lookup and write.
     */
    public void addOrReplaceSessionBatch(List<PwrSession> list) {
        for (PwrSession session : list) {
            addOrReplaceSession(session);
        }
    }

    public void modifySession(PwrSession session) {
        addOrReplaceSession(session);
    }

    public void deleteSession(List<PwrSession> list) {
        for (PwrSession session : list) {
            PwrSession local = getSession(session.getOwnerId(), session.getSessionId(), session.getSessionType());
            if (local != null) {
                // Deletes by the stored row's primary key, so the caller's objects need no id;
                // entries with no stored match are skipped.
                getDao().delete(local);
            }
        }
    }

    public void deleteSessionByType(String ownerId, int sessionType) {
        getDao().queryBuilder().where(PwrSessionDao.Properties.OwnerId.eq(ownerId), PwrSessionDao.Properties.SessionType.eq(sessionType))
                .buildDelete().executeDeleteWithoutDetachingEntities();
        getDao().detachAll();
    }

    /**
     * @return sessionId -> 会话
     */
    public Map<String, PwrSession> getSessionMapByType(String ownerId, int sessionType) {
        Map<String, PwrSession> map = new HashMap<>();
        for (PwrSession session : getDao().queryBuilder().where(PwrSessionDao.Properties.OwnerId.eq(ownerId),
                PwrSessionDao.Properties.SessionType.eq(sessionType)).list()) {
            // If two rows share a sessionId for this type, the later one in query order overwrites
            // the earlier one in the map.
            map.put(session.getSessionId(), session);
        }
        return map;
    }

    /**
     * 当前用户的全部会话，置顶的在前，再按最新消息时间倒序
     */
    public List<PwrSession> getSessions(String ownerId) {
        return getDao().queryBuilder().where(PwrSessionDao.Properties.OwnerId.eq(ownerId), PwrSessionDao.Properties.IsDelete.eq(0))
                .orderDesc(PwrSessionDao.Properties.TopTime, PwrSessionDao.Properties.Time).list();
    }

    /**
     * 会话最新一条消息的时间，没有时为0
     */
    public long getLatestMsgTime(String ownerId, String sessionId, int sessionType) {
        PwrSession session = getSession(ownerId, sessionId, sessionType);
        return session != null ? session.getTime() : 0L;
    }

    public void modifyNameAndIcon(String ownerId, String sessionId, int sessionType, String name, String icon) {
        PwrSession session = getSession(ownerId, sessionId, sessionType);
        if (session == null) {
            return;
        }
        session.setName(name);
        session.setAvatar(icon);
        // update writes by primary key, which the loaded row carries.
        getDao().update(session);
    }

    /**
     * 群已解散：发送状态加10标记
     */
    public void setGroupSessionDismiss(String ownerId, String sessionId, int sessionType) {
        PwrSession session = getSession(ownerId, sessionId, sessionType);
        // The check makes the call idempotent: status 2 becomes 12, and a second call sees 12 and
        // returns without adding 10 again.
        if (session == null || session.getSendStatus() >= 10) {
            return;
        }
        session.setSendStatus(session.getSendStatus() + 10);
        getDao().update(session);
    }
}

