/*
 * Maps PwrMsgSecondTag objects to rows of the PWR_MSG_SECOND_TAG SQLite table for greenDAO's
 * AbstractDao, which uses these hooks to bind writes, read rows, and manage keys. Each row holds
 * an auto-assigned key and three nullable text values. Their order is shared by the Properties
 * ordinals, the CREATE TABLE columns, the 1-based bind indexes and the cursor offsets. The id
 * stays null until an insert, after which updateKeyAfterInsert fills it in.
 */
package com.selmelia.android.powersdk.base.database.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.selmelia.android.powersdk.base.bean.PwrMsgSecondTag;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "PWR_MSG_SECOND_TAG" (the shape greenDAO's generator writes).
 */
public class PwrMsgSecondTagDao extends AbstractDao<PwrMsgSecondTag, Long> {

    /**
     * Must match the literal table name used by createTable and dropTable, which do not refer to
     * this constant.
     */
    public static final String TABLENAME = "PWR_MSG_SECOND_TAG";

    /**
     * Column descriptors, where the ordinal plus one is the bind index. For example, TagCode has
     * ordinal 3, so it is bound at 4 and read at offset + 3. Id is the sole primary key, stored as
     * "_id".
     */
    public static class Properties {
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property OwnerId = new Property(1, String.class, "ownerId", false, "OWNER_ID");
        public static final Property MsgId = new Property(2, String.class, "msgId", false, "MSG_ID");
        public static final Property TagCode = new Property(3, String.class, "tagCode", false, "TAG_CODE");
    }

    public PwrMsgSecondTagDao(DaoConfig config) {
        super(config);
    }

    public PwrMsgSecondTagDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Declares no UNIQUE constraint, so identical OWNER_ID, MSG_ID and TAG_CODE combinations can
     * be stored as several rows. All three text columns accept NULL. ifNotExists controls whether
     * an existing table is skipped or causes an error.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"PWR_MSG_SECOND_TAG\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "\"OWNER_ID\" TEXT," + // 1: ownerId
                "\"MSG_ID\" TEXT," + // 2: msgId
                "\"TAG_CODE\" TEXT);"); // 3: tagCode
    }

    /**
     * Drops the table with all its rows. A missing table is an error unless ifExists is true.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PWR_MSG_SECOND_TAG\"";
        db.execSQL(sql);
    }

    /**
     * Binds the key and three strings at indexes 1 to 4, leaving null values unbound.
     * clearBindings first ensures an unbound slot is NULL instead of the previous entity's value.
     * A null id lets AUTOINCREMENT assign the key.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, PwrMsgSecondTag entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String ownerId = entity.getOwnerId();
        if (ownerId != null) {
            stmt.bindString(2, ownerId);
        }
        String msgId = entity.getMsgId();
        if (msgId != null) {
            stmt.bindString(3, msgId);
        }
        String tagCode = entity.getTagCode();
        if (tagCode != null) {
            stmt.bindString(4, tagCode);
        }
    }

    /**
     * Identical binding for a raw Android SQLiteStatement. It must stay in step with the
     * DatabaseStatement overload.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, PwrMsgSecondTag entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String ownerId = entity.getOwnerId();
        if (ownerId != null) {
            stmt.bindString(2, ownerId);
        }
        String msgId = entity.getMsgId();
        if (msgId != null) {
            stmt.bindString(3, msgId);
        }
        String tagCode = entity.getTagCode();
        if (tagCode != null) {
            stmt.bindString(4, tagCode);
        }
    }

    /**
     * Returns the _id at column offset, or null when the column is NULL.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Creates an entity from the row starting at offset. With offset 1, for example, id comes from
     * column 1 and tagCode from column 4. All four columns are null-checked.
     */
    @Override
    public PwrMsgSecondTag readEntity(Cursor cursor, int offset) {
        return new PwrMsgSecondTag( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // ownerId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // msgId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // tagCode
        );
    }

    /**
     * Overwrites every field of an existing entity from the same positions, including setting
     * fields to null where the row holds NULL.
     */
    @Override
    public void readEntity(Cursor cursor, PwrMsgSecondTag entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setOwnerId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMsgId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTagCode(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    /**
     * Puts the inserted row id into the entity so that later updates and deletes address that row.
     */
    @Override
    protected final Long updateKeyAfterInsert(PwrMsgSecondTag entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(PwrMsgSecondTag entity) {
        // Yields null for a null entity instead of throwing.
        return entity != null ? entity.getId() : null;
    }

    /**
     * False for an entity never inserted, which makes save() insert it rather than update it.
     */
    @Override
    public boolean hasKey(PwrMsgSecondTag entity) {
        return entity.getId() != null;
    }

    /**
     * true lets AbstractDao write the generated key back into the entity after each insert.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
