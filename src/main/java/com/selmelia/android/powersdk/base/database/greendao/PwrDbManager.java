/*
 * Opens the greenDAO database file through DaoMaster.DevOpenHelper and hands out one DaoSession.
 * Every table class here fetches its DAO through getDaoSession, which calls init on first use if
 * nothing has yet.
 */
package com.selmelia.android.powersdk.base.database.greendao;

import com.selmelia.android.powersdk.base.database.greendao.dao.DaoMaster;
import com.selmelia.android.powersdk.base.database.greendao.dao.DaoSession;
import com.selmelia.android.powersdk.component.util.PWRContextUtil;

/**
 * 数据库管理：应用启动时init，之后各表的Db类通过getDaoSession取DAO
 */
public class PwrDbManager {
    private static final String DB_NAME = "pwr_power.db";
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built object to
     * other threads.
     */
    private static volatile PwrDbManager instance;
    private DaoSession daoSession;

    public static PwrDbManager getInstance() {
        if (instance == null) {
            synchronized (PwrDbManager.class) {
                if (instance == null) {
                    instance = new PwrDbManager();
                }
            }
        }
        return instance;
    }

    public synchronized void init() {
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(PWRContextUtil.getApplication(), DB_NAME);
        daoSession = new DaoMaster(helper.getWritableDb()).newSession();
    }

    public DaoSession getDaoSession() {
        // Falls back to init when no session exists yet, so callers need not call init first.
        if (daoSession == null) {
            init();
        }
        return daoSession;
    }
}
