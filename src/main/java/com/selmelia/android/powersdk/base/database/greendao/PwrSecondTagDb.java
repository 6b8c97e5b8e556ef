/*
 * Keeps the group and second-level tag rows for one owner id. deleteByOwnerId clears them,
 * addBatch inserts a fresh set in one transaction, and getByOwnerId reads them sorted by
 * DisplayOrder ascending. addBatch only inserts, so replacing a set means calling deleteByOwnerId
 * first, or else rows pile up.
 */
package com.selmelia.android.powersdk.base.database.greendao;

import com.selmelia.android.powersdk.base.bean.PwrSecondTag;
import com.selmelia.android.powersdk.base.database.greendao.dao.PwrSecondTagDao;

import java.util.List;

/**
 * 表PwrSecondTag(消息分组及二级标签)的读写，数据按环境id(ownerId)区分
 */
public class PwrSecondTagDb {
    private static final PwrSecondTagDb instance = new PwrSecondTagDb();

    public static PwrSecondTagDb getInstance() {
        return instance;
    }

    private PwrSecondTagDao getDao() {
        return PwrDbManager.getInstance().getDaoSession().getPwrSecondTagDao();
    }

    public void deleteByOwnerId(String ownerId) {
        getDao().queryBuilder().where(PwrSecondTagDao.Properties.OwnerId.eq(ownerId)).buildDelete().executeDeleteWithoutDetachingEntities();
        // Clears the identity scope so objects for the deleted rows are not returned by later
        // queries.
        getDao().detachAll();
    }

    public void addBatch(List<PwrSecondTag> list) {
        if (list != null && !list.isEmpty()) {
            getDao().insertInTx(list);
        }
    }

    public List<PwrSecondTag> getByOwnerId(String ownerId) {
        return getDao().queryBuilder().where(PwrSecondTagDao.Properties.OwnerId.eq(ownerId))
                .orderAsc(PwrSecondTagDao.Properties.DisplayOrder).list();
    }
}
