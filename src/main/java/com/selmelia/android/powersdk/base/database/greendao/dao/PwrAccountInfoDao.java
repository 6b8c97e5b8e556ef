/*
 * Maps account-info entities to rows of PWR_ACCOUNT_INFO for greenDAO. The Properties ordinals,
 * the column order in createTable, the bind indexes in bindValues and the cursor offsets in
 * readEntity all follow one order, id through checkTime, and must change together. greenDAO calls
 * bindValues to fill insert and update statements, readEntity to build objects from query cursors,
 * and updateKeyAfterInsert to copy the new row id back into the entity.
 */
package com.selmelia.android.powersdk.base.database.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.selmelia.android.powersdk.base.bean.PwrAccountInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "PWR_ACCOUNT_INFO" (the shape greenDAO's generator writes).
 */
public class PwrAccountInfoDao extends AbstractDao<PwrAccountInfo, Long> {

    /**
     * greenDAO's DaoConfig reads this constant by reflection to name the table in the SQL it
     * builds.
     */
    public static final String TABLENAME = "PWR_ACCOUNT_INFO";

    public static class Properties {
        /**
         * Ordinal 0 is the primary key column _id; it is a Long so an unsaved entity can carry
         * null and let SQLite assign the key.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public static final Property Name = new Property(2, String.class, "name", false, "NAME");
        public static final Property Pinyin = new Property(3, String.class, "pinyin", false, "PINYIN");
        public static final Property ImgPath = new Property(4, String.class, "imgPath", false, "IMG_PATH");
        /**
         * A primitive long stored NOT NULL, so it is always bound and read without a null check.
         */
        public static final Property CheckTime = new Property(5, long.class, "checkTime", false, "CHECK_TIME");
    }

    public PwrAccountInfoDao(DaoConfig config) {
        super(config);
    }

    public PwrAccountInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT makes SQLite hand out ids that are not reused after deletes.
        db.execSQL("CREATE TABLE " + constraint + "\"PWR_ACCOUNT_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "\"USER_ID\" TEXT," + // 1: userId
                "\"NAME\" TEXT," + // 2: name
                "\"PINYIN\" TEXT," + // 3: pinyin
                "\"IMG_PATH\" TEXT," + // 4: imgPath
                "\"CHECK_TIME\" INTEGER NOT NULL);"); // 5: checkTime
    }

    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PWR_ACCOUNT_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PwrAccountInfo entity) {
        // Statements are reused across entities, so clearing first makes every unbound slot NULL
        // instead of the previous entity's value.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            // Bind slots are 1-based, one more than the Property ordinal: id is ordinal 0 and slot
            // 1.
            stmt.bindLong(1, id);
        }
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
        String pinyin = entity.getPinyin();
        if (pinyin != null) {
            stmt.bindString(4, pinyin);
        }
        String imgPath = entity.getImgPath();
        if (imgPath != null) {
            stmt.bindString(5, imgPath);
        }
        // checkTime is never null, so slot 6 is bound unconditionally.
        stmt.bindLong(6, entity.getCheckTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PwrAccountInfo entity) {
        // This is the same binding as the DatabaseStatement overload, but for Android's
        // SQLiteStatement; the two must stay identical.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
        String pinyin = entity.getPinyin();
        if (pinyin != null) {
            stmt.bindString(4, pinyin);
        }
        String imgPath = entity.getImgPath();
        if (imgPath != null) {
            stmt.bindString(5, imgPath);
        }
        stmt.bindLong(6, entity.getCheckTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the cursor, so column i is read at
        // offset + i.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public PwrAccountInfo readEntity(Cursor cursor, int offset) {
        // Builds a new entity through the all-field constructor with arguments in column order;
        // the isNull checks map SQL NULL to Java null.
        return new PwrAccountInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // pinyin
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // imgPath
            cursor.getLong(offset + 5) // checkTime
        );
    }

    @Override
    public void readEntity(Cursor cursor, PwrAccountInfo entity, int offset) {
        // Refills an existing entity in place, as greenDAO does when refreshing a loaded object.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPinyin(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setImgPath(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCheckTime(cursor.getLong(offset + 5));
    }

    @Override
    protected final Long updateKeyAfterInsert(PwrAccountInfo entity, long rowId) {
        // Example: an insert whose row gets id 42 sets the entity's id to 42, so a later update or
        // delete by key finds that row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(PwrAccountInfo entity) {
        // Returns null both for a null entity and for one that was never saved.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(PwrAccountInfo entity) {
        // Unlike getKey, this throws NullPointerException for a null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO refresh and update entities of this type in place.
        return true;
    }
}
