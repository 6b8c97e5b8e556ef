/*
 * Stores group-chat rows keyed by the triple of environment id, owner id and room id. addOrUpdate
 * looks up the row for that triple and reuses its primary key, so insertOrReplace overwrites it
 * and only one row per triple is kept. Deletes run as SQL and then detach all cached entities.
 */
package com.selmelia.android.powersdk.base.database.greendao;

import com.selmelia.android.powersdk.base.bean.PwrRoomInfo;
import com.selmelia.android.powersdk.base.database.greendao.dao.PwrRoomInfoDao;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

/**
 * 表PwrRoomInfo(群聊)的读写，按环境(envId)和当前用户(ownerId)区分
 */
public class PwrRoomInfoDb {
    private static final PwrRoomInfoDb instance = new PwrRoomInfoDb();

    public static PwrRoomInfoDb getInstance() {
        return instance;
    }

    private PwrRoomInfoDao getDao() {
        return PwrDbManager.getInstance().getDaoSession().getPwrRoomInfoDao();
    }

    public PwrRoomInfo getRoomById(String envId, String ownerId, String roomId) {
        List<PwrRoomInfo> list = getDao().queryBuilder().where(PwrRoomInfoDao.Properties.EnvId.eq(envId),
                PwrRoomInfoDao.Properties.OwnerId.eq(ownerId), PwrRoomInfoDao.Properties.RoomId.eq(roomId)).limit(1).list();
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * @param needOrder 是否按创建时间倒序
     */
    public List<PwrRoomInfo> getRoomByOwnerId(String envId, String ownerId, boolean needOrder) {
        QueryBuilder<PwrRoomInfo> builder = getDao().queryBuilder().where(PwrRoomInfoDao.Properties.EnvId.eq(envId),
                PwrRoomInfoDao.Properties.OwnerId.eq(ownerId));
        if (needOrder) {
            // Without needOrder, the list comes back in whatever order SQLite returns the rows.
            builder.orderDesc(PwrRoomInfoDao.Properties.Time);
        }
        return builder.list();
    }

    public void addOrUpdate(PwrRoomInfo room) {
        PwrRoomInfo local = getRoomById(room.getEnvId(), room.getOwnerId(), room.getRoomId());
        // Example: an existing row with id 3 for the same triple makes room take id 3, so the
        // replace overwrites row 3. With no match the id stays null and a new row is added.
        room.setId(local != null ? local.getId() : null);
        getDao().insertOrReplace(room);
    }

    /**
     * A null list throws NullPointerException.
     */
    public void addOrUpdateBatch(List<PwrRoomInfo> list) {
        for (PwrRoomInfo room : list) {
            addOrUpdate(room);
        }
    }

    public void deleteRoomById(String envId, String ownerId, String roomId) {
        getDao().queryBuilder().where(PwrRoomInfoDao.Properties.EnvId.eq(envId), PwrRoomInfoDao.Properties.OwnerId.eq(ownerId),
                PwrRoomInfoDao.Properties.RoomId.eq(roomId)).buildDelete().executeDeleteWithoutDetachingEntities();
        // detachAll after the raw delete keeps cached room objects from outliving their rows.
        getDao().detachAll();
    }

    public void deleteRoomByOwnerId(String envId, String ownerId) {
        getDao().queryBuilder().where(PwrRoomInfoDao.Properties.EnvId.eq(envId), PwrRoomInfoDao.Properties.OwnerId.eq(ownerId))
                .buildDelete().executeDeleteWithoutDetachingEntities();
        getDao().detachAll();
    }
}

