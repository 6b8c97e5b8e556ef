package com.selmelia.android.powersdk.base.database.greendao.dao;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * Session holding one DAO per table (the shape greenDAO's generator writes).
 */
public class DaoSession extends AbstractDaoSession {
    private final PwrChannelDao pwrChannelDao;
    private final PwrTagDao pwrTagDao;
    private final PwrChannelTagDao pwrChannelTagDao;
    private final PwrSecondTagDao pwrSecondTagDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        pwrChannelDao = new PwrChannelDao(config(daoConfigMap, PwrChannelDao.class, type), this);
        pwrTagDao = new PwrTagDao(config(daoConfigMap, PwrTagDao.class, type), this);
        pwrChannelTagDao = new PwrChannelTagDao(config(daoConfigMap, PwrChannelTagDao.class, type), this);
        pwrSecondTagDao = new PwrSecondTagDao(config(daoConfigMap, PwrSecondTagDao.class, type), this);
        registerDao(com.selmelia.android.powersdk.base.bean.PwrChannel.class, pwrChannelDao);
        registerDao(com.selmelia.android.powersdk.base.bean.PwrTag.class, pwrTagDao);
        registerDao(com.selmelia.android.powersdk.base.bean.PwrChannelTag.class, pwrChannelTagDao);
        registerDao(com.selmelia.android.powersdk.base.bean.PwrSecondTag.class, pwrSecondTagDao);
    }

    private static DaoConfig config(Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap,
                                    Class<? extends AbstractDao<?, ?>> daoClass, IdentityScopeType type) {
        DaoConfig daoConfig = daoConfigMap.get(daoClass).clone();
        daoConfig.initIdentityScope(type);
        return daoConfig;
    }

    public PwrChannelDao getPwrChannelDao() {
        return pwrChannelDao;
    }

    public PwrTagDao getPwrTagDao() {
        return pwrTagDao;
    }

    public PwrChannelTagDao getPwrChannelTagDao() {
        return pwrChannelTagDao;
    }

    public PwrSecondTagDao getPwrSecondTagDao() {
        return pwrSecondTagDao;
    }
}
