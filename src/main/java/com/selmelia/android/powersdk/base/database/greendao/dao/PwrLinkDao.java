/*
 * Maps PwrLink objects to rows of the PWR_LINK SQLite table for greenDAO's AbstractDao, which
 * invokes these hooks to bind inserts and updates, read rows back, and track keys. Column
 * positions are shared by the Properties ordinals, the CREATE TABLE order, the 1-based parameters
 * in bindValues and the 0-based cursor reads. Apart from the auto-assigned id, every column is
 * nullable text, so each field may round-trip as null.
 */
package com.selmelia.android.powersdk.base.database.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.selmelia.android.powersdk.base.bean.PwrLink;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "PWR_LINK" (the shape greenDAO's generator writes).
 */
public class PwrLinkDao extends AbstractDao<PwrLink, Long> {

    /**
     * Must match the table name quoted literally in createTable and dropTable, which do not use
     * this constant.
     */
    public static final String TABLENAME = "PWR_LINK";

    /**
     * Column descriptors whose first argument is the ordinal. For example, LinkImg has ordinal 4,
     * so it is bound at parameter 5 and read at offset + 4. Only Id is the primary key, stored in
     * "_id".
     */
    public static class Properties {
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property Url = new Property(1, String.class, "url", false, "URL");
        public static final Property LinkTitle = new Property(2, String.class, "linkTitle", false, "LINK_TITLE");
        public static final Property LinkRemark = new Property(3, String.class, "linkRemark", false, "LINK_REMARK");
        public static final Property LinkImg = new Property(4, String.class, "linkImg", false, "LINK_IMG");
    }

    public PwrLinkDao(DaoConfig config) {
        super(config);
    }

    public PwrLinkDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates five columns: an AUTOINCREMENT key and four TEXT columns with no NOT NULL or
     * uniqueness constraint, so the same url can be stored in several rows. ifNotExists chooses
     * between silently skipping an existing table and failing on it.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"PWR_LINK\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "\"URL\" TEXT," + // 1: url
                "\"LINK_TITLE\" TEXT," + // 2: linkTitle
                "\"LINK_REMARK\" TEXT," + // 3: linkRemark
                "\"LINK_IMG\" TEXT);"); // 4: linkImg
    }

    /**
     * Deletes the table and its rows. Without ifExists, a missing table is an error.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PWR_LINK\"";
        db.execSQL(sql);
    }

    /**
     * Binds fields to parameters 1 to 5 in column order. Null fields are skipped, and
     * clearBindings beforehand is what makes a skipped slot NULL rather than a leftover from the
     * previous entity. A null id lets AUTOINCREMENT choose the key.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, PwrLink entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(2, url);
        }
        String linkTitle = entity.getLinkTitle();
        if (linkTitle != null) {
            stmt.bindString(3, linkTitle);
        }
        String linkRemark = entity.getLinkRemark();
        if (linkRemark != null) {
            stmt.bindString(4, linkRemark);
        }
        String linkImg = entity.getLinkImg();
        if (linkImg != null) {
            stmt.bindString(5, linkImg);
        }
    }

    /**
     * Mirrors the DatabaseStatement overload for a raw Android SQLiteStatement. Both must bind the
     * same fields at the same indexes.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, PwrLink entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(2, url);
        }
        String linkTitle = entity.getLinkTitle();
        if (linkTitle != null) {
            stmt.bindString(3, linkTitle);
        }
        String linkRemark = entity.getLinkRemark();
        if (linkRemark != null) {
            stmt.bindString(4, linkRemark);
        }
        String linkImg = entity.getLinkImg();
        if (linkImg != null) {
            stmt.bindString(5, linkImg);
        }
    }

    /**
     * Returns the key at column offset, or null if it is NULL, without reading the other columns.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Builds a PwrLink from the current row, starting at offset. With offset 0, url comes from
     * column 1 and linkImg from column 4. Every column is checked with isNull, since none is
     * declared NOT NULL.
     */
    @Override
    public PwrLink readEntity(Cursor cursor, int offset) {
        return new PwrLink( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // url
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // linkTitle
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // linkRemark
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // linkImg
        );
    }

    /**
     * Refreshes an existing entity in place from the same column positions, replacing every field,
     * including ones that become null.
     */
    @Override
    public void readEntity(Cursor cursor, PwrLink entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUrl(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLinkTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLinkRemark(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLinkImg(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    /**
     * Copies the row id SQLite assigned on insert into the entity and returns it as the key.
     * Without this, the entity would still look unsaved to hasKey.
     */
    @Override
    protected final Long updateKeyAfterInsert(PwrLink entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(PwrLink entity) {
        return entity != null ? entity.getId() : null;
    }

    /**
     * A null id means the row has not been inserted. save() relies on this to decide between
     * insert and update.
     */
    @Override
    public boolean hasKey(PwrLink entity) {
        return entity.getId() != null;
    }

    /**
     * true tells AbstractDao it may write the generated key back into the entity after an insert.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
