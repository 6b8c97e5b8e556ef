/*
 * Creates, drops and registers the fifteen tables of the app's database through greenDAO and hands
 * out sessions over them. The constructor registers each DAO class so greenDAO builds a config for
 * it, and newSession passes those configs to a DaoSession. OpenHelper creates every table on a
 * fresh database. DevOpenHelper handles any version change by dropping every table and creating it
 * again, so stored rows are lost on upgrade.
 */
package com.selmelia.android.powersdk.base.database.greendao.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of the app's tables (the shape greenDAO's generator writes). A new table adds its DAO to
 * createAllTables, dropAllTables and the constructor.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * This value goes both to AbstractDaoMaster and to the open helper. Raising it makes Android
     * call onUpgrade on existing databases, which with DevOpenHelper wipes all tables.
     */
    public static final int SCHEMA_VERSION = 2;

    /**
     * With ifNotExists false, each CREATE fails if its table already exists, which is why
     * onCreate, run on a new database file, can pass false.
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        PwrChannelDao.createTable(db, ifNotExists);
        PwrTagDao.createTable(db, ifNotExists);
        PwrChannelTagDao.createTable(db, ifNotExists);
        PwrSecondTagDao.createTable(db, ifNotExists);
        PwrSessionDao.createTable(db, ifNotExists);
        PwrMsgDao.createTable(db, ifNotExists);
        PwrRoomInfoDao.createTable(db, ifNotExists);
        PwrGroupMemberDao.createTable(db, ifNotExists);
        PwrChannelSessionDao.createTable(db, ifNotExists);
        PwrLinkDao.createTable(db, ifNotExists);
        PwrMsgTagDao.createTable(db, ifNotExists);
        PwrMsgSecondTagDao.createTable(db, ifNotExists);
        PwrForbiddenDao.createTable(db, ifNotExists);
        PwrAccountInfoDao.createTable(db, ifNotExists);
        PwrContactDao.createTable(db, ifNotExists);
    }

    /**
     * ifExists true lets an upgrade drop tables that an older schema never had without an SQL
     * error.
     */
    public static void dropAllTables(Database db, boolean ifExists) {
        PwrChannelDao.dropTable(db, ifExists);
        PwrTagDao.dropTable(db, ifExists);
        PwrChannelTagDao.dropTable(db, ifExists);
        PwrSecondTagDao.dropTable(db, ifExists);
        PwrSessionDao.dropTable(db, ifExists);
        PwrMsgDao.dropTable(db, ifExists);
        PwrRoomInfoDao.dropTable(db, ifExists);
        PwrGroupMemberDao.dropTable(db, ifExists);
        PwrChannelSessionDao.dropTable(db, ifExists);
        PwrLinkDao.dropTable(db, ifExists);
        PwrMsgTagDao.dropTable(db, ifExists);
        PwrMsgSecondTagDao.dropTable(db, ifExists);
        PwrForbiddenDao.dropTable(db, ifExists);
        PwrAccountInfoDao.dropTable(db, ifExists);
        PwrContactDao.dropTable(db, ifExists);
    }

    /**
     * Wraps a raw Android SQLiteDatabase in greenDAO's Database interface.
     */
    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // registerDaoClass reads each DAO's TABLENAME and Properties by reflection into a
        // DaoConfig. A DAO left out here makes DaoSession fail when it looks up that config.
        registerDaoClass(PwrChannelDao.class);
        registerDaoClass(PwrTagDao.class);
        registerDaoClass(PwrChannelTagDao.class);
        registerDaoClass(PwrSecondTagDao.class);
        registerDaoClass(PwrSessionDao.class);
        registerDaoClass(PwrMsgDao.class);
        registerDaoClass(PwrRoomInfoDao.class);
        registerDaoClass(PwrGroupMemberDao.class);
        registerDaoClass(PwrChannelSessionDao.class);
        registerDaoClass(PwrLinkDao.class);
        registerDaoClass(PwrMsgTagDao.class);
        registerDaoClass(PwrMsgSecondTagDao.class);
        registerDaoClass(PwrForbiddenDao.class);
        registerDaoClass(PwrAccountInfoDao.class);
        registerDaoClass(PwrContactDao.class);
    }

    public DaoSession newSession() {
        // Session scope caches loaded entities per session, so repeated loads of the same row
        // return the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    /**
     * Passing IdentityScopeType.None gives a session with no entity cache.
     */
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            createAllTables(db, false);
        }
    }

    /** Drops all tables on an upgrade. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // Drops and then recreates, so no data is carried from oldVersion to newVersion.
            dropAllTables(db, true);
            onCreate(db);
        }
    }
}
