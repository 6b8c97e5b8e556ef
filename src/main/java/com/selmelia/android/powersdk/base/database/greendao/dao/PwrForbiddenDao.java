/*
 * Maps PwrForbidden objects to a four-column SQLite table: an autoincrement id, two nullable text
 * columns and one int column that may not be NULL. createTable and dropTable manage the table,
 * bindValues writes the fields into parameters 1 to 4, and readKey and readEntity read them back
 * from cursor columns offset to offset + 3. The Properties ordinals, the column list, the bind
 * positions and the cursor offsets share one order. After an insert, updateKeyAfterInsert stores
 * the new row id in the entity.
 */
package com.selmelia.android.powersdk.base.database.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.selmelia.android.powersdk.base.bean.PwrForbidden;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "PWR_FORBIDDEN" (the shape greenDAO's generator writes).
 */
public class PwrForbiddenDao extends AbstractDao<PwrForbidden, Long> {

    public static final String TABLENAME = "PWR_FORBIDDEN";

    /**
     * Only Id is the primary key. sessionType is the single primitive property, which is why its
     * column alone is NOT NULL.
     */
    public static class Properties {
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property OwnerId = new Property(1, String.class, "ownerId", false, "OWNER_ID");
        public static final Property SessionId = new Property(2, String.class, "sessionId", false, "SESSION_ID");
        public static final Property SessionType = new Property(3, int.class, "sessionType", false, "SESSION_TYPE");
    }

    public PwrForbiddenDao(DaoConfig config) {
        super(config);
    }

    public PwrForbiddenDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * With ifNotExists true, calling this on a database that already has the table does nothing.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"PWR_FORBIDDEN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "\"OWNER_ID\" TEXT," + // 1: ownerId
                "\"SESSION_ID\" TEXT," + // 2: sessionId
                "\"SESSION_TYPE\" INTEGER NOT NULL);"); // 3: sessionType
    }

    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PWR_FORBIDDEN\"";
        db.execSQL(sql);
    }

    /**
     * The field at ordinal n is bound at parameter n + 1, so sessionType, at ordinal 3, goes to
     * parameter 4. clearBindings first makes a null ownerId or sessionId become NULL instead of
     * keeping an earlier entity's value. A null id stays unbound, so SQLite assigns one on insert.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, PwrForbidden entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String ownerId = entity.getOwnerId();
        if (ownerId != null) {
            stmt.bindString(2, ownerId);
        }
        String sessionId = entity.getSessionId();
        if (sessionId != null) {
            stmt.bindString(3, sessionId);
        }
        // Bound without a null check because it is a primitive int; a field left at its default is
        // stored as 0.
        stmt.bindLong(4, entity.getSessionType());
    }

    /**
     * Mirrors the DatabaseStatement overload for SQLiteStatement; keep the two identical in column
     * order.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, PwrForbidden entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String ownerId = entity.getOwnerId();
        if (ownerId != null) {
            stmt.bindString(2, ownerId);
        }
        String sessionId = entity.getSessionId();
        if (sessionId != null) {
            stmt.bindString(3, sessionId);
        }
        stmt.bindLong(4, entity.getSessionType());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Reads cursor columns offset to offset + 3 into constructor arguments in ordinal order. The
     * text columns and id map NULL to null, and sessionType is read directly as an int.
     */
    @Override
    public PwrForbidden readEntity(Cursor cursor, int offset) {
        return new PwrForbidden( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // ownerId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // sessionId
            cursor.getInt(offset + 3) // sessionType
        );
    }

    @Override
    public void readEntity(Cursor cursor, PwrForbidden entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setOwnerId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSessionId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSessionType(cursor.getInt(offset + 3));
    }

    /**
     * Stores the row id SQLite assigned to the insert, so hasKey returns true afterwards.
     */
    @Override
    protected final Long updateKeyAfterInsert(PwrForbidden entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(PwrForbidden entity) {
        return entity != null ? entity.getId() : null;
    }

    /**
     * Needs a non-null entity, unlike getKey, which tolerates null.
     */
    @Override
    public boolean hasKey(PwrForbidden entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
