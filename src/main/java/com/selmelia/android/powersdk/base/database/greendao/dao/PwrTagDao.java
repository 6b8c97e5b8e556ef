/*
 * Maps PwrTag entities to rows of the PWR_TAG SQLite table through greenDAO's AbstractDao.
 * createTable and dropTable manage the schema, bindValues writes an entity's four fields into
 * statement placeholders 1 to 4, and the readEntity methods read the same columns back starting at
 * a cursor offset. The Properties ordinals 0 to 3 fix the column order, and that order has to
 * match the CREATE TABLE column order and every bind and read index. After an insert, the new
 * SQLite row id is handed to updateKeyAfterInsert, which stores it in the entity so later updates
 * and deletes can find the row.
 */
package com.selmelia.android.powersdk.base.database.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.selmelia.android.powersdk.base.bean.PwrTag;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "PWR_TAG" (the shape greenDAO's generator writes).
 */
public class PwrTagDao extends AbstractDao<PwrTag, Long> {

    public static final String TABLENAME = "PWR_TAG";

    /**
     * The ordinal of each Property equals its column position, which is the cursor offset used by
     * readEntity; bind indexes are one higher because statement placeholders start at 1.
     */
    public static class Properties {
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property OwnerId = new Property(1, String.class, "ownerId", false, "OWNER_ID");
        public static final Property TagCode = new Property(2, String.class, "tagCode", false, "TAG_CODE");
        public static final Property DisplayOrder = new Property(3, int.class, "displayOrder", false, "DISPLAY_ORDER");
    }

    public PwrTagDao(DaoConfig config) {
        super(config);
    }

    public PwrTagDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Only DISPLAY_ORDER is NOT NULL, so the id, owner and tag code may be stored as NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"PWR_TAG\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "\"OWNER_ID\" TEXT," + // 1: ownerId
                "\"TAG_CODE\" TEXT," + // 2: tagCode
                "\"DISPLAY_ORDER\" INTEGER NOT NULL);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PWR_TAG\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PwrTag entity) {
        // The statement is reused between entities, so old bindings are cleared first; a null
        // field is then skipped and its placeholder stays NULL instead of keeping the previous
        // entity's value.
        stmt.clearBindings();
        Long id = entity.getId();
        // With a null id, _id is written as NULL and SQLite assigns the next key on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String ownerId = entity.getOwnerId();
        if (ownerId != null) {
            stmt.bindString(2, ownerId);
        }
        String tagCode = entity.getTagCode();
        if (tagCode != null) {
            stmt.bindString(3, tagCode);
        }
        // displayOrder is a primitive int, so it is always bound, which matches the NOT NULL
        // column.
        stmt.bindLong(4, entity.getDisplayOrder());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PwrTag entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String ownerId = entity.getOwnerId();
        if (ownerId != null) {
            stmt.bindString(2, ownerId);
        }
        String tagCode = entity.getTagCode();
        if (tagCode != null) {
            stmt.bindString(3, tagCode);
        }
        stmt.bindLong(4, entity.getDisplayOrder());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is column 0 of the entity's block; for example, with offset 5 the id is read
        // from cursor column 5.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public PwrTag readEntity(Cursor cursor, int offset) {
        return new PwrTag( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // ownerId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // tagCode
            cursor.getInt(offset + 3) // displayOrder
        );
    }

    @Override
    public void readEntity(Cursor cursor, PwrTag entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setOwnerId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTagCode(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDisplayOrder(cursor.getInt(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(PwrTag entity, long rowId) {
        // _id is an INTEGER PRIMARY KEY, so the row id returned by the insert is the key itself.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(PwrTag entity) {
        // Returns null for a null entity, while hasKey below needs a non-null entity.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(PwrTag entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
