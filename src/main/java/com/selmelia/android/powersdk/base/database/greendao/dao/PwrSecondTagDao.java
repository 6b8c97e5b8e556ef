/*
 * Maps PwrSecondTag objects to rows of the five-column PWR_SECOND_TAG table and back for
 * greenDAO's AbstractDao. The three String fields are nullable TEXT columns bound only when
 * present, while displayOrder is a primitive int in a NOT NULL INTEGER column that is bound and
 * read without null checks. Properties ordinals, the column order in createTable, bind indices
 * (ordinal + 1) and cursor positions (offset + ordinal) describe the same layout and must be
 * changed together. A null id leaves the row id to SQLite, and updateKeyAfterInsert copies it back
 * into the entity.
 */
package com.selmelia.android.powersdk.base.database.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.selmelia.android.powersdk.base.bean.PwrSecondTag;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "PWR_SECOND_TAG" (the shape greenDAO's generator writes).
 */
public class PwrSecondTagDao extends AbstractDao<PwrSecondTag, Long> {

    public static final String TABLENAME = "PWR_SECOND_TAG";

    public static class Properties {
        /**
         * Id is the only key property; a null value marks an object without a row.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property OwnerId = new Property(1, String.class, "ownerId", false, "OWNER_ID");
        public static final Property TagCode = new Property(2, String.class, "tagCode", false, "TAG_CODE");
        public static final Property TagName = new Property(3, String.class, "tagName", false, "TAG_NAME");
        /**
         * displayOrder is a primitive int, so it can never be null; it is widened to long for
         * bindLong and read back with getInt.
         */
        public static final Property DisplayOrder = new Property(4, int.class, "displayOrder", false, "DISPLAY_ORDER");
    }

    public PwrSecondTagDao(DaoConfig config) {
        super(config);
    }

    public PwrSecondTagDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // With ifNotExists true the SQL becomes CREATE TABLE IF NOT EXISTS "PWR_SECOND_TAG" (...),
        // harmless on an existing table; with false an existing table makes execSQL fail.
        db.execSQL("CREATE TABLE " + constraint + "\"PWR_SECOND_TAG\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "\"OWNER_ID\" TEXT," + // 1: ownerId
                "\"TAG_CODE\" TEXT," + // 2: tagCode
                "\"TAG_NAME\" TEXT," + // 3: tagName
                "\"DISPLAY_ORDER\" INTEGER NOT NULL);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PWR_SECOND_TAG\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PwrSecondTag entity) {
        // Null strings below are skipped instead of bound, so this clear is what stores them as
        // NULL rather than a value left from the statement's last use.
        stmt.clearBindings();
        Long id = entity.getId();
        // An unbound id is NULL, which makes SQLite assign a new row id to the AUTOINCREMENT key.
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
        String tagName = entity.getTagName();
        if (tagName != null) {
            stmt.bindString(4, tagName);
        }
        // Ordinal 4 plus one gives index 5; bound with no null check because the value is a
        // primitive and the column is NOT NULL.
        stmt.bindLong(5, entity.getDisplayOrder());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PwrSecondTag entity) {
        // Mirrors the DatabaseStatement overload above for Android's SQLiteStatement; both must
        // bind the same fields at the same indices.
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
        String tagName = entity.getTagName();
        if (tagName != null) {
            stmt.bindString(4, tagName);
        }
        stmt.bindLong(5, entity.getDisplayOrder());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the first column of this entity in the cursor row; the key sits at offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public PwrSecondTag readEntity(Cursor cursor, int offset) {
        // Nullable columns are tested with isNull first because a Cursor's getString or getLong on
        // NULL is left to the implementation; displayOrder needs no check since its column is NOT
        // NULL.
        return new PwrSecondTag( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // ownerId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // tagCode
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // tagName
            cursor.getInt(offset + 4) // displayOrder
        );
    }

    @Override
    public void readEntity(Cursor cursor, PwrSecondTag entity, int offset) {
        // Overwrites every field of an existing object in place, so nothing from its earlier state
        // survives the read.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setOwnerId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTagCode(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTagName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDisplayOrder(cursor.getInt(offset + 4));
    }

    @Override
    protected final Long updateKeyAfterInsert(PwrSecondTag entity, long rowId) {
        // Stores the row id SQLite chose, so the object can be updated or deleted by key
        // afterwards.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(PwrSecondTag entity) {
        // Returns null both for a null entity and for an entity that has not been inserted yet.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(PwrSecondTag entity) {
        // No null check on entity here, so passing null throws NullPointerException.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
