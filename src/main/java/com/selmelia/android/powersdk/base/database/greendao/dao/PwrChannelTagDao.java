/*
 * Maps PwrChannelTag objects to a four-column SQLite table: an autoincrement id and three nullable
 * text columns. createTable and dropTable manage the table, bindValues writes the fields into
 * statement parameters 1 to 4, and readKey and readEntity read them back from cursor positions
 * offset to offset + 3. The Properties ordinals, the createTable column list, the bind positions
 * and the cursor offsets must all keep the same order.
 */
package com.selmelia.android.powersdk.base.database.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.selmelia.android.powersdk.base.bean.PwrChannelTag;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "PWR_CHANNEL_TAG" (the shape greenDAO's generator writes).
 */
public class PwrChannelTagDao extends AbstractDao<PwrChannelTag, Long> {

    public static final String TABLENAME = "PWR_CHANNEL_TAG";

    /**
     * Only Id is a primary key. Every other property is a String whose column has no NOT NULL
     * constraint, so any of them may be null both when written and when read.
     */
    public static class Properties {
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property OwnerId = new Property(1, String.class, "ownerId", false, "OWNER_ID");
        public static final Property ChannelId = new Property(2, String.class, "channelId", false, "CHANNEL_ID");
        public static final Property TagCode = new Property(3, String.class, "tagCode", false, "TAG_CODE");
    }

    public PwrChannelTagDao(DaoConfig config) {
        super(config);
    }

    public PwrChannelTagDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * With ifNotExists true, the call does nothing when the table already exists; with false, it
     * fails in that case.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"PWR_CHANNEL_TAG\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "\"OWNER_ID\" TEXT," + // 1: ownerId
                "\"CHANNEL_ID\" TEXT," + // 2: channelId
                "\"TAG_CODE\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PWR_CHANNEL_TAG\"";
        db.execSQL(sql);
    }

    /**
     * Parameter positions are ordinal + 1; for example tagCode, at ordinal 3, goes to parameter 4.
     * Every field here is an object, so each is bound only when non-null. clearBindings beforehand
     * makes the skipped fields NULL instead of keeping values from an earlier bind.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, PwrChannelTag entity) {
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
        String tagCode = entity.getTagCode();
        if (tagCode != null) {
            stmt.bindString(4, tagCode);
        }
    }

    /**
     * Repeats the DatabaseStatement version for SQLiteStatement; keep the two in step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, PwrChannelTag entity) {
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
        String tagCode = entity.getTagCode();
        if (tagCode != null) {
            stmt.bindString(4, tagCode);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Constructor argument i is read from cursor column offset + i, where offset is the index of
     * this table's first column. Every column gets an isNull check because none is declared NOT
     * NULL.
     */
    @Override
    public PwrChannelTag readEntity(Cursor cursor, int offset) {
        return new PwrChannelTag( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // ownerId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // channelId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // tagCode
        );
    }

    @Override
    public void readEntity(Cursor cursor, PwrChannelTag entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setOwnerId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setChannelId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTagCode(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    /**
     * Stores the row id SQLite assigned, so a tag inserted with a null id has a key afterwards and
     * hasKey returns true.
     */
    @Override
    protected final Long updateKeyAfterInsert(PwrChannelTag entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(PwrChannelTag entity) {
        return entity != null ? entity.getId() : null;
    }

    /**
     * Needs a non-null entity, unlike getKey, which returns null for a null entity.
     */
    @Override
    public boolean hasKey(PwrChannelTag entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
