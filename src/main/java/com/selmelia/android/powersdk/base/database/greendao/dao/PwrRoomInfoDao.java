/*
 * Maps PwrRoomInfo objects to rows of the seven-column PWR_ROOM_INFO table and back for greenDAO's
 * AbstractDao. Five String fields are nullable TEXT columns, bound only when present and read with
 * an isNull check, while time is a primitive long in a NOT NULL INTEGER column that is bound and
 * read directly. Each Properties ordinal n is column n in createTable, bind index n + 1 and cursor
 * position offset + n, so these must move together when a column is added or reordered. A null id
 * lets SQLite pick the row id, which updateKeyAfterInsert writes back into the entity.
 */
package com.selmelia.android.powersdk.base.database.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.selmelia.android.powersdk.base.bean.PwrRoomInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "PWR_ROOM_INFO" (the shape greenDAO's generator writes).
 */
public class PwrRoomInfoDao extends AbstractDao<PwrRoomInfo, Long> {

    public static final String TABLENAME = "PWR_ROOM_INFO";

    public static class Properties {
        /**
         * Id is the only key property and the only Long; a null value marks an object that has no
         * row yet.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property EnvId = new Property(1, String.class, "envId", false, "ENV_ID");
        public static final Property OwnerId = new Property(2, String.class, "ownerId", false, "OWNER_ID");
        public static final Property RoomId = new Property(3, String.class, "roomId", false, "ROOM_ID");
        public static final Property RoomName = new Property(4, String.class, "roomName", false, "ROOM_NAME");
        public static final Property Ext = new Property(5, String.class, "ext", false, "EXT");
        /**
         * time is a primitive long with a NOT NULL column, so it is bound without a null check and
         * read without isNull, unlike the TEXT columns above.
         */
        public static final Property Time = new Property(6, long.class, "time", false, "TIME");
    }

    public PwrRoomInfoDao(DaoConfig config) {
        super(config);
    }

    public PwrRoomInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // With ifNotExists true this runs CREATE TABLE IF NOT EXISTS "PWR_ROOM_INFO" (...), which
        // is a no-op when the table exists; with false an existing table makes execSQL fail.
        db.execSQL("CREATE TABLE " + constraint + "\"PWR_ROOM_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "\"ENV_ID\" TEXT," + // 1: envId
                "\"OWNER_ID\" TEXT," + // 2: ownerId
                "\"ROOM_ID\" TEXT," + // 3: roomId
                "\"ROOM_NAME\" TEXT," + // 4: roomName
                "\"EXT\" TEXT," + // 5: ext
                "\"TIME\" INTEGER NOT NULL);"); // 6: time
    }

    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PWR_ROOM_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PwrRoomInfo entity) {
        // Skipped nulls below rely on this clear: without it a reused statement would keep the
        // previous entity's value for any field that is null now.
        stmt.clearBindings();
        Long id = entity.getId();
        // Left unbound when null, so the AUTOINCREMENT primary key gets a fresh row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String envId = entity.getEnvId();
        if (envId != null) {
            stmt.bindString(2, envId);
        }
        String ownerId = entity.getOwnerId();
        if (ownerId != null) {
            stmt.bindString(3, ownerId);
        }
        String roomId = entity.getRoomId();
        if (roomId != null) {
            stmt.bindString(4, roomId);
        }
        String roomName = entity.getRoomName();
        if (roomName != null) {
            stmt.bindString(5, roomName);
        }
        String ext = entity.getExt();
        if (ext != null) {
            stmt.bindString(6, ext);
        }
        // Ordinal 6 gives bind index 7; time is bound every time because a primitive long cannot
        // be null and the column rejects NULL.
        stmt.bindLong(7, entity.getTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PwrRoomInfo entity) {
        // Same bindings as the DatabaseStatement overload above, for Android's SQLiteStatement;
        // the index lists of both must stay identical.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String envId = entity.getEnvId();
        if (envId != null) {
            stmt.bindString(2, envId);
        }
        String ownerId = entity.getOwnerId();
        if (ownerId != null) {
            stmt.bindString(3, ownerId);
        }
        String roomId = entity.getRoomId();
        if (roomId != null) {
            stmt.bindString(4, roomId);
        }
        String roomName = entity.getRoomName();
        if (roomName != null) {
            stmt.bindString(5, roomName);
        }
        String ext = entity.getExt();
        if (ext != null) {
            stmt.bindString(6, ext);
        }
        stmt.bindLong(7, entity.getTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column, at the start of this entity's columns in the cursor row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public PwrRoomInfo readEntity(Cursor cursor, int offset) {
        // Android's Cursor leaves the result of getString or getLong on a NULL column up to the
        // implementation, so each nullable column is tested with isNull first and turned into Java
        // null.
        return new PwrRoomInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // envId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // ownerId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // roomId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // roomName
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // ext
            cursor.getLong(offset + 6) // time
        );
    }

    @Override
    public void readEntity(Cursor cursor, PwrRoomInfo entity, int offset) {
        // Refills an existing object instead of creating one; every setter runs, so no field keeps
        // a value from before the read.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEnvId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setOwnerId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setRoomId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setRoomName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setExt(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTime(cursor.getLong(offset + 6));
    }

    @Override
    protected final Long updateKeyAfterInsert(PwrRoomInfo entity, long rowId) {
        // Writes the id SQLite assigned back into the object, so a later update or delete of it
        // targets the new row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(PwrRoomInfo entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(PwrRoomInfo entity) {
        // Dereferences entity directly, so unlike getKey a null entity throws
        // NullPointerException.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
