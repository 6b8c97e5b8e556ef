/*
 * Reads and writes channel rows through a greenDAO DAO fetched from PwrDbManager on every call,
 * and every query filters by the environment id stored in ownerId. Replacing an environment's
 * channels takes deleteByEnvId before addBatch, because addBatch only inserts. Single lookups
 * return the first match or null. getChannelByTags first resolves tag codes to channel ids through
 * the PwrChannelTag link table, then loads those channels.
 */
package com.selmelia.android.powersdk.base.database.greendao;

import com.selmelia.android.powersdk.base.bean.PwrChannel;
import com.selmelia.android.powersdk.base.bean.PwrChannelTag;
import com.selmelia.android.powersdk.base.database.greendao.dao.PwrChannelDao;
import com.selmelia.android.powersdk.base.database.greendao.dao.PwrChannelTagDao;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 表PwrChannel(频道)的读写，数据按环境id(ownerId)区分
 */
public class PwrChannelDb {
    private static final PwrChannelDb instance = new PwrChannelDb();

    public static PwrChannelDb getInstance() {
        return instance;
    }

    private PwrChannelDao getDao() {
        return PwrDbManager.getInstance().getDaoSession().getPwrChannelDao();
    }

    public void deleteByEnvId(String envId) {
        // The bulk delete bypasses greenDAO's identity scope, so detachAll on the next line clears
        // the session cache and stale objects for the deleted rows are not reused.
        getDao().queryBuilder().where(PwrChannelDao.Properties.OwnerId.eq(envId)).buildDelete().executeDeleteWithoutDetachingEntities();
        getDao().detachAll();
    }

    public void addBatch(List<PwrChannel> list) {
        // Null or empty lists are ignored. insertInTx writes all rows in one transaction but
        // removes nothing, so earlier rows of the environment stay unless they were deleted first.
        if (list != null && !list.isEmpty()) {
            getDao().insertInTx(list);
        }
    }

    public PwrChannel getChannelByCode(String envId, int code) {
        // limit(1) with no ordering means that if several channels in one environment share the
        // code, which one comes back is not fixed.
        List<PwrChannel> list = getDao().queryBuilder().where(PwrChannelDao.Properties.OwnerId.eq(envId),
                PwrChannelDao.Properties.Code.eq(code)).limit(1).list();
        return list.isEmpty() ? null : list.get(0);
    }

    public PwrChannel getChannelById(String envId, String channelId) {
        List<PwrChannel> list = getDao().queryBuilder().where(PwrChannelDao.Properties.OwnerId.eq(envId),
                PwrChannelDao.Properties.ChannelId.eq(channelId)).limit(1).list();
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * 除编码为code的频道外的所有频道，以channelId为key
     */
    public Map<String, PwrChannel> getChannelExcludeOne(String envId, int code) {
        // LinkedHashMap keeps query order. A later row with the same channelId replaces the stored
        // value but keeps the key's first position.
        Map<String, PwrChannel> result = new LinkedHashMap<>();
        List<PwrChannel> list = getDao().queryBuilder().where(PwrChannelDao.Properties.OwnerId.eq(envId),
                PwrChannelDao.Properties.Code.notEq(code)).list();
        for (PwrChannel channel : list) {
            result.put(channel.getChannelId(), channel);
        }
        return result;
    }

    /**
     * 含有任一标签的频道
     */
    public List<PwrChannel> getChannelByTags(String envId, Collection<String> tags) {
        List<PwrChannel> result = new ArrayList<>();
        // No tags means no channels; returning here also avoids an IN clause with no values.
        if (tags == null || tags.isEmpty()) {
            return result;
        }
        PwrChannelTagDao channelTagDao = PwrDbManager.getInstance().getDaoSession().getPwrChannelTagDao();
        List<PwrChannelTag> links = channelTagDao.queryBuilder().where(PwrChannelTagDao.Properties.OwnerId.eq(envId),
                PwrChannelTagDao.Properties.TagCode.in(tags)).list();
        // The LinkedHashSet folds channels linked by more than one of the tags, so tags A and B
        // both on channel 7 yield one id.
        Set<String> channelIds = new LinkedHashSet<>();
        for (PwrChannelTag link : links) {
            channelIds.add(link.getChannelId());
        }
        // No link matched, so the empty list is returned without a second query.
        if (channelIds.isEmpty()) {
            return result;
        }
        // Returns the DAO's list rather than result, so channels come in database order, not
        // tag-link order.
        return getDao().queryBuilder().where(PwrChannelDao.Properties.OwnerId.eq(envId),
                PwrChannelDao.Properties.ChannelId.in(channelIds)).list();
    }
}
