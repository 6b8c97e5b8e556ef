/*
 * Inserts message-to-second-tag rows in one transaction through insertInTx and skips a null or
 * empty list. These are plain inserts, so passing the same rows again adds them again rather than
 * replacing them.
 */
package com.selmelia.android.powersdk.base.database.greendao;

import com.selmelia.android.powersdk.base.bean.PwrMsgSecondTag;
import com.selmelia.android.powersdk.base.database.greendao.dao.PwrMsgSecondTagDao;

import java.util.List;

/**
 * 表PwrMsgSecondTag的读写
 */
public class PwrMsgSecondTagDb {
    private static final PwrMsgSecondTagDb instance = new PwrMsgSecondTagDb();

    public static PwrMsgSecondTagDb getInstance() {
        return instance;
    }

    private PwrMsgSecondTagDao getDao() {
        return PwrDbManager.getInstance().getDaoSession().getPwrMsgSecondTagDao();
    }

    public void addBatch(List<PwrMsgSecondTag> list) {
        if (list != null && !list.isEmpty()) {
            getDao().insertInTx(list);
        }
    }
}

