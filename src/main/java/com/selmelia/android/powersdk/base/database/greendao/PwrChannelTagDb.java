/*
 * Keeps channel-to-tag link rows per environment id, stored in ownerId. deleteByEnvId clears an
 * environment and addBatch inserts new links. PwrChannelDb.getChannelByTags reads these rows to
 * map tag codes to channel ids.
 */
package com.selmelia.android.powersdk.base.database.greendao;

import com.selmelia.android.powersdk.base.bean.PwrChannelTag;
import com.selmelia.android.powersdk.base.database.greendao.dao.PwrChannelTagDao;

import java.util.List;

/**
 * 表PwrChannelTag的读写，数据按环境id(ownerId)区分
 */
public class PwrChannelTagDb {
    private static final PwrChannelTagDb instance = new PwrChannelTagDb();

    public static PwrChannelTagDb getInstance() {
        return instance;
    }

    private PwrChannelTagDao getDao() {
        return PwrDbManager.getInstance().getDaoSession().getPwrChannelTagDao();
    }

    public void deleteByEnvId(String envId) {
        // detachAll on the next line clears entities cached by the session, which this bulk delete
        // leaves in place.
        getDao().queryBuilder().where(PwrChannelTagDao.Properties.OwnerId.eq(envId)).buildDelete().executeDeleteWithoutDetachingEntities();
        getDao().detachAll();
    }

    public void addBatch(List<PwrChannelTag> list) {
        // Null or empty lists are skipped; otherwise all links go in one transaction.
        if (list != null && !list.isEmpty()) {
            getDao().insertInTx(list);
        }
    }
}
