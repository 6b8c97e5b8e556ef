/*
 * Builds one DAO object per table for a single session and exposes each through a getter. For each
 * DAO, the constructor clones the master's config and gives it an identity scope of the requested
 * type, so sessions never share cached entities. It then maps the entity class to its DAO so the
 * session's generic entity methods can find it. The Db helper classes reach their tables through
 * these getters.
 */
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
    /**
     * All fields are final and set once in the constructor, so a session's set of DAOs never
     * changes. A new table needs a field, a constructor line, a registerDao line and a getter
     * here.
     */
    private final PwrChannelDao pwrChannelDao;
    private final PwrTagDao pwrTagDao;
    private final PwrChannelTagDao pwrChannelTagDao;
    private final PwrSecondTagDao pwrSecondTagDao;
    private final PwrSessionDao pwrSessionDao;
    private final PwrMsgDao pwrMsgDao;
    private final PwrRoomInfoDao pwrRoomInfoDao;
    private final PwrGroupMemberDao pwrGroupMemberDao;
    private final PwrChannelSessionDao pwrChannelSessionDao;
    private final PwrLinkDao pwrLinkDao;
    private final PwrMsgTagDao pwrMsgTagDao;
    private final PwrMsgSecondTagDao pwrMsgSecondTagDao;
    private final PwrForbiddenDao pwrForbiddenDao;
    private final PwrAccountInfoDao pwrAccountInfoDao;
    private final PwrContactDao pwrContactDao;

    /**
     * daoConfigMap must hold an entry for every DAO class built here; DaoMaster's constructor
     * fills it through registerDaoClass.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        pwrChannelDao = new PwrChannelDao(config(daoConfigMap, PwrChannelDao.class, type), this);
        pwrTagDao = new PwrTagDao(config(daoConfigMap, PwrTagDao.class, type), this);
        pwrChannelTagDao = new PwrChannelTagDao(config(daoConfigMap, PwrChannelTagDao.class, type), this);
        pwrSecondTagDao = new PwrSecondTagDao(config(daoConfigMap, PwrSecondTagDao.class, type), this);
        pwrSessionDao = new PwrSessionDao(config(daoConfigMap, PwrSessionDao.class, type), this);
        pwrMsgDao = new PwrMsgDao(config(daoConfigMap, PwrMsgDao.class, type), this);
        pwrRoomInfoDao = new PwrRoomInfoDao(config(daoConfigMap, PwrRoomInfoDao.class, type), this);
        pwrGroupMemberDao = new PwrGroupMemberDao(config(daoConfigMap, PwrGroupMemberDao.class, type), this);
        pwrChannelSessionDao = new PwrChannelSessionDao(config(daoConfigMap, PwrChannelSessionDao.class, type), this);
        pwrLinkDao = new PwrLinkDao(config(daoConfigMap, PwrLinkDao.class, type), this);
        pwrMsgTagDao = new PwrMsgTagDao(config(daoConfigMap, PwrMsgTagDao.class, type), this);
        pwrMsgSecondTagDao = new PwrMsgSecondTagDao(config(daoConfigMap, PwrMsgSecondTagDao.class, type), this);
        pwrForbiddenDao = new PwrForbiddenDao(config(daoConfigMap, PwrForbiddenDao.class, type), this);
        pwrAccountInfoDao = new PwrAccountInfoDao(config(daoConfigMap, PwrAccountInfoDao.class, type), this);
        pwrContactDao = new PwrContactDao(config(daoConfigMap, PwrContactDao.class, type), this);
        // registerDao links each entity class to its DAO, which AbstractDaoSession uses when
        // insert, update, delete or load are called on the session with an entity or its class.
        registerDao(com.selmelia.android.powersdk.base.bean.PwrChannel.class, pwrChannelDao);
        registerDao(com.selmelia.android.powersdk.base.bean.PwrTag.class, pwrTagDao);
        registerDao(com.selmelia.android.powersdk.base.bean.PwrChannelTag.class, pwrChannelTagDao);
        registerDao(com.selmelia.android.powersdk.base.bean.PwrSecondTag.class, pwrSecondTagDao);
        registerDao(com.selmelia.android.powersdk.base.bean.PwrSession.class, pwrSessionDao);
        registerDao(com.selmelia.android.powersdk.base.bean.PwrMsg.class, pwrMsgDao);
        registerDao(com.selmelia.android.powersdk.base.bean.PwrRoomInfo.class, pwrRoomInfoDao);
        registerDao(com.selmelia.android.powersdk.base.bean.PwrGroupMember.class, pwrGroupMemberDao);
        registerDao(com.selmelia.android.powersdk.base.bean.PwrChannelSession.class, pwrChannelSessionDao);
        registerDao(com.selmelia.android.powersdk.base.bean.PwrLink.class, pwrLinkDao);
        registerDao(com.selmelia.android.powersdk.base.bean.PwrMsgTag.class, pwrMsgTagDao);
        registerDao(com.selmelia.android.powersdk.base.bean.PwrMsgSecondTag.class, pwrMsgSecondTagDao);
        registerDao(com.selmelia.android.powersdk.base.bean.PwrForbidden.class, pwrForbiddenDao);
        registerDao(com.selmelia.android.powersdk.base.bean.PwrAccountInfo.class, pwrAccountInfoDao);
        registerDao(com.selmelia.android.powersdk.base.bean.PwrContact.class, pwrContactDao);
    }

    private static DaoConfig config(Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap,
                                    Class<? extends AbstractDao<?, ?>> daoClass, IdentityScopeType type) {
        // get returns null for an unregistered DAO class, and clone then throws
        // NullPointerException. Cloning leaves the master's config untouched, so each session's
        // identity scope is its own.
        DaoConfig daoConfig = daoConfigMap.get(daoClass).clone();
        // Session type builds a cache keyed by the primary key, while None leaves the config
        // without one.
        daoConfig.initIdentityScope(type);
        return daoConfig;
    }

    /**
     * Each getter returns the same DAO object for the life of this session.
     */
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

    /**
     * PwrSessionDb reads and writes conversation rows through this DAO.
     */
    public PwrSessionDao getPwrSessionDao() {
        return pwrSessionDao;
    }

    /**
     * PwrMsgDb sends all message queries, replaces and deletes through this DAO.
     */
    public PwrMsgDao getPwrMsgDao() {
        return pwrMsgDao;
    }

    /**
     * PwrRoomInfoDb uses this DAO for group-chat rows.
     */
    public PwrRoomInfoDao getPwrRoomInfoDao() {
        return pwrRoomInfoDao;
    }

    public PwrGroupMemberDao getPwrGroupMemberDao() {
        return pwrGroupMemberDao;
    }

    public PwrChannelSessionDao getPwrChannelSessionDao() {
        return pwrChannelSessionDao;
    }

    /**
     * PwrLinkDb reads link previews through this DAO.
     */
    public PwrLinkDao getPwrLinkDao() {
        return pwrLinkDao;
    }

    /**
     * PwrMsgTagDb inserts its batches through this DAO.
     */
    public PwrMsgTagDao getPwrMsgTagDao() {
        return pwrMsgTagDao;
    }

    /**
     * PwrMsgSecondTagDb inserts its batches through this DAO.
     */
    public PwrMsgSecondTagDao getPwrMsgSecondTagDao() {
        return pwrMsgSecondTagDao;
    }

    public PwrForbiddenDao getPwrForbiddenDao() {
        return pwrForbiddenDao;
    }

    /**
     * Returns the DAO for PWR_ACCOUNT_INFO, whose rows are keyed by the _id column.
     */
    public PwrAccountInfoDao getPwrAccountInfoDao() {
        return pwrAccountInfoDao;
    }

    public PwrContactDao getPwrContactDao() {
        return pwrContactDao;
    }
}
