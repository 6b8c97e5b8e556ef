/*
 * Inserts message-to-tag rows in one transaction and does nothing for a null or empty list.
 * Because it never replaces, calling it twice with the same entries stores them twice.
 */
package com.selmelia.android.powersdk.base.database.greendao;

import com.selmelia.android.powersdk.base.bean.PwrMsgTag;
import com.selmelia.android.powersdk.base.database.greendao.dao.PwrMsgTagDao;

import java.util.List;

/**
 * 表PwrMsgTag的读写
 */
public class PwrMsgTagDb {
    private static final PwrMsgTagDb instance = new PwrMsgTagDb();

    public static PwrMsgTagDb getInstance() {
        return instance;
    }

    private PwrMsgTagDao getDao() {
        return PwrDbManager.getInstance().getDaoSession().getPwrMsgTagDao();
    }

    public void addBatch(List<PwrMsgTag> list) {
        if (list != null && !list.isEmpty()) {
            getDao().insertInTx(list);
        }
    }
}

