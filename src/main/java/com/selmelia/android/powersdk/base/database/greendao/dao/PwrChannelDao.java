/*
 * Maps channel entities to rows of PWR_CHANNEL for greenDAO, with columns id, ownerId, channelId,
 * code, channelName and picUrl in that fixed order. Property ordinals, CREATE TABLE columns, bind
 * slots (ordinal plus one) and cursor offsets all follow that order, so adding or moving a column
 * means editing all four places. Only code is an int stored NOT NULL; the other columns are
 * nullable and skipped when null.
 */
package com.selmelia.android.powersdk.base.database.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.selmelia.android.powersdk.base.bean.PwrChannel;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "PWR_CHANNEL" (the shape greenDAO's generator writes).
 */
public class PwrChannelDao extends AbstractDao<PwrChannel, Long> {

    /**
     * greenDAO's config reads this table name by reflection. createTable and dropTable spell it
     * out literally, so a rename must touch all three.
     */
    public static final String TABLENAME = "PWR_CHANNEL";

    public static class Properties {
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property OwnerId = new Property(1, String.class, "ownerId", false, "OWNER_ID");
        public static final Property ChannelId = new Property(2, String.class, "channelId", false, "CHANNEL_ID");
        /**
         * int.class marks a primitive column, which createTable declares NOT NULL.
         */
        public static final Property Code = new Property(3, int.class, "code", false, "CODE");
        public static final Property ChannelName = new Property(4, String.class, "channelName", false, "CHANNEL_NAME");
        public static final Property PicUrl = new Property(5, String.class, "picUrl", false, "PIC_URL");
    }

    public PwrChannelDao(DaoConfig config) {
        super(config);
    }

    public PwrChannelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The constraint string is either empty or "IF NOT EXISTS ", so the statement becomes
        // CREATE TABLE IF NOT EXISTS "PWR_CHANNEL" when an existing table should be tolerated.
        db.execSQL("CREATE TABLE " + constraint + "\"PWR_CHANNEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "\"OWNER_ID\" TEXT," + // 1: ownerId
                "\"CHANNEL_ID\" TEXT," + // 2: channelId
                "\"CODE\" INTEGER NOT NULL," + // 3: code
                "\"CHANNEL_NAME\" TEXT," + // 4: channelName
                "\"PIC_URL\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PWR_CHANNEL\"";
        // With ifExists false, dropping a missing table is an SQL error.
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PwrChannel entity) {
        // Clearing first matters because a null channelName or picUrl leaves its slot unbound, and
        // that slot must read as NULL rather than the last entity's value.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String ownerId = entity.getOwnerId();
        if (ownerId != null) {
            stmt.bindString(2, ownerId);
        }
        String channelId = entity.getChannelId();
        if (channelId != null) {
            stmt.bindString(3, channelId);
        }
        // code is bound without a null check at slot 4, which is ordinal 3 plus one.
        stmt.bindLong(4, entity.getCode());
        String channelName = entity.getChannelName();
        if (channelName != null) {
            stmt.bindString(5, channelName);
        }
        String picUrl = entity.getPicUrl();
        if (picUrl != null) {
            stmt.bindString(6, picUrl);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PwrChannel entity) {
        // This duplicates the DatabaseStatement overload for Android's SQLiteStatement, so any
        // change must be made in both.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String ownerId = entity.getOwnerId();
        if (ownerId != null) {
            stmt.bindString(2, ownerId);
        }
        String channelId = entity.getChannelId();
        if (channelId != null) {
            stmt.bindString(3, channelId);
        }
        stmt.bindLong(4, entity.getCode());
        String channelName = entity.getChannelName();
        if (channelName != null) {
            stmt.bindString(5, channelName);
        }
        String picUrl = entity.getPicUrl();
        if (picUrl != null) {
            stmt.bindString(6, picUrl);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the primary key at offset + 0, which greenDAO uses for identity-scope lookups
        // before building a full entity.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public PwrChannel readEntity(Cursor cursor, int offset) {
        // Constructor arguments must stay in column order; code uses getInt with no null check
        // because its column is NOT NULL.
        return new PwrChannel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // ownerId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // channelId
            cursor.getInt(offset + 3), // code
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // channelName
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // picUrl
        );
    }

    @Override
    public void readEntity(Cursor cursor, PwrChannel entity, int offset) {
        // Overwrites every field of an existing object from the current cursor row, including the
        // id.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setOwnerId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setChannelId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCode(cursor.getInt(offset + 3));
        entity.setChannelName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPicUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
    }

    @Override
    protected final Long updateKeyAfterInsert(PwrChannel entity, long rowId) {
        // Stores the SQLite row id as the entity's key, so the object can be updated or deleted by
        // key right after the insert.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(PwrChannel entity) {
        // A null entity and an unsaved one both give a null key.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(PwrChannel entity) {
        // True once an id is set, either by the caller or by updateKeyAfterInsert; a null entity
        // throws.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true permits refresh and update calls on entities of this DAO.
        return true;
    }
}
