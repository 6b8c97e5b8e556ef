/*
 * Replaces tag rows for one owner. deleteByEnvId removes them, and addBatch inserts a new set in
 * one transaction, skipping a null or empty list.
 */
package com.selmelia.android.powersdk.base.database.greendao;

import com.selmelia.android.powersdk.base.bean.PwrTag;
import com.selmelia.android.powersdk.base.database.greendao.dao.PwrTagDao;

import java.util.List;

/**
 * 表PwrTag的读写，数据按环境id(ownerId)区分
 */
public class PwrTagDb {
    private static final PwrTagDb instance = new PwrTagDb();

    public static PwrTagDb getInstance() {
        return instance;
    }

    private PwrTagDao getDao() {
        return PwrDbManager.getInstance().getDaoSession().getPwrTagDao();
    }

    public void deleteByEnvId(String envId) {
        // The passed envId is compared against the OwnerId column.
        getDao().queryBuilder().where(PwrTagDao.Properties.OwnerId.eq(envId)).buildDelete().executeDeleteWithoutDetachingEntities();
        // Drops cached entities that the SQL delete left behind.
        getDao().detachAll();
    }

    public void addBatch(List<PwrTag> list) {
        if (list != null && !list.isEmpty()) {
            getDao().insertInTx(list);
        }
    }
}
