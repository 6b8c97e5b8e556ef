/*
 * Maps PwrGroupMember objects to rows of the PWR_GROUP_MEMBER SQLite table for greenDAO's
 * AbstractDao, which calls these hooks when it inserts, updates, loads and keys entities. Each
 * column has one fixed position, and four places depend on it: the Properties ordinals, the CREATE
 * TABLE column order, the 1-based statement parameters in bindValues, and the 0-based cursor reads
 * from an offset. Changing a column therefore means editing all four together. The Long id is the
 * row key: it stays null until SQLite assigns a row id on insert, and updateKeyAfterInsert then
 * writes that id back into the entity.
 */
package com.selmelia.android.powersdk.base.database.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.selmelia.android.powersdk.base.bean.PwrGroupMember;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "PWR_GROUP_MEMBER" (the shape greenDAO's generator writes).
 */
public class PwrGroupMemberDao extends AbstractDao<PwrGroupMember, Long> {

    /**
     * This text must match the literal quoted in createTable and dropTable, which build their SQL
     * without referring to this constant, so a rename needs edits in all three places.
     */
    public static final String TABLENAME = "PWR_GROUP_MEMBER";

    /**
     * Column descriptors used to build queries. The first argument is the column ordinal: it is
     * the delta added to the cursor offset in readEntity and one less than the parameter index in
     * bindValues. For example, RoleType has ordinal 5, so it is bound at index 6 and read at
     * offset + 5. Only Id is flagged as the primary key, and it maps to the "_id" column.
     */
    public static class Properties {
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property RoomId = new Property(1, String.class, "roomId", false, "ROOM_ID");
        public static final Property UserId = new Property(2, String.class, "userId", false, "USER_ID");
        public static final Property HeadUrl = new Property(3, String.class, "headUrl", false, "HEAD_URL");
        public static final Property Name = new Property(4, String.class, "name", false, "NAME");
        public static final Property RoleType = new Property(5, int.class, "roleType", false, "ROLE_TYPE");
        public static final Property PinYin = new Property(6, String.class, "pinYin", false, "PIN_YIN");
    }

    public PwrGroupMemberDao(DaoConfig config) {
        super(config);
    }

    public PwrGroupMemberDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * With ifNotExists true the statement does nothing when the table already exists; with false
     * it fails on an existing table. ROLE_TYPE is the only NOT NULL column besides the key,
     * because roleType is a primitive int that always carries a value.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"PWR_GROUP_MEMBER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "\"ROOM_ID\" TEXT," + // 1: roomId
                "\"USER_ID\" TEXT," + // 2: userId
                "\"HEAD_URL\" TEXT," + // 3: headUrl
                "\"NAME\" TEXT," + // 4: name
                "\"ROLE_TYPE\" INTEGER NOT NULL," + // 5: roleType
                "\"PIN_YIN\" TEXT);"); // 6: pinYin
    }

    /**
     * Removes the table together with every row in it. With ifExists false, a missing table makes
     * the statement fail.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PWR_GROUP_MEMBER\"";
        db.execSQL(sql);
    }

    /**
     * Fills a prepared insert or update statement with the entity's fields in column order.
     * clearBindings must run first because null fields are simply left unbound. Without it, a
     * reused statement would keep the previous entity's value in that slot instead of writing
     * NULL. A null id likewise leaves parameter 1 NULL, so the AUTOINCREMENT key picks the next
     * row id.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, PwrGroupMember entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String roomId = entity.getRoomId();
        if (roomId != null) {
            stmt.bindString(2, roomId);
        }
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(3, userId);
        }
        String headUrl = entity.getHeadUrl();
        if (headUrl != null) {
            stmt.bindString(4, headUrl);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }
        // roleType is a primitive, so it is always bound, and a value of 0 is stored as 0 rather
        // than NULL.
        stmt.bindLong(6, entity.getRoleType());
        String pinYin = entity.getPinYin();
        if (pinYin != null) {
            stmt.bindString(7, pinYin);
        }
    }

    /**
     * Does the same binding as the DatabaseStatement overload, but for a raw Android
     * SQLiteStatement. The two must stay identical, or rows written through one path would differ
     * from rows written through the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, PwrGroupMember entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String roomId = entity.getRoomId();
        if (roomId != null) {
            stmt.bindString(2, roomId);
        }
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(3, userId);
        }
        String headUrl = entity.getHeadUrl();
        if (headUrl != null) {
            stmt.bindString(4, headUrl);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }
        stmt.bindLong(6, entity.getRoleType());
        String pinYin = entity.getPinYin();
        if (pinYin != null) {
            stmt.bindString(7, pinYin);
        }
    }

    /**
     * Reads only the key from column offset and returns null for a NULL _id, without building an
     * entity.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Builds a new entity from the cursor's current row. offset is the index of this table's first
     * column: 0 for a plain query, and larger when other columns come first. With offset 2, for
     * example, id is read from column 2 and pinYin from column 8. Nullable columns go through
     * isNull so they come back as Java null. roleType is read directly, relying on its NOT NULL
     * constraint.
     */
    @Override
    public PwrGroupMember readEntity(Cursor cursor, int offset) {
        return new PwrGroupMember( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // roomId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // userId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // headUrl
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // name
            cursor.getInt(offset + 5), // roleType
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // pinYin
        );
    }

    /**
     * Overwrites every field of an existing entity using the same positions as the constructor
     * form, so a refreshed entity ends up matching a freshly read one.
     */
    @Override
    public void readEntity(Cursor cursor, PwrGroupMember entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setRoomId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setHeadUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setRoleType(cursor.getInt(offset + 5));
        entity.setPinYin(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
    }

    /**
     * After an insert, stores the row id SQLite assigned so that later updates and deletes can
     * find the row. Because _id is INTEGER PRIMARY KEY, the row id and the id column hold the same
     * value.
     */
    @Override
    protected final Long updateKeyAfterInsert(PwrGroupMember entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * A null entity yields a null key instead of an exception.
     */
    @Override
    public Long getKey(PwrGroupMember entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(PwrGroupMember entity) {
        // A null id marks an entity that was never stored. AbstractDao.save uses this check to
        // choose between insert and update.
        return entity.getId() != null;
    }

    /**
     * Returning true lets AbstractDao modify the entity after an insert, which is what makes it
     * call updateKeyAfterInsert to write the new row id back.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
