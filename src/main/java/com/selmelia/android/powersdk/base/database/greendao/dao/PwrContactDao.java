/*
 * Maps PwrContact objects to a fourteen-column SQLite table and back as a greenDAO AbstractDao
 * subclass. createTable and dropTable manage the table, the two bindValues overloads write an
 * entity into statement parameters 1 to 14, and readKey and the two readEntity methods read the
 * row back from cursor columns offset to offset + 13. Those positions, the Properties ordinals and
 * the CREATE TABLE column list share one order that must change in all places at once. An insert
 * with a null id gets its row id from SQLite, and updateKeyAfterInsert then stores it in the
 * entity.
 */
package com.selmelia.android.powersdk.base.database.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.selmelia.android.powersdk.base.bean.PwrContact;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "PWR_CONTACT" (the shape greenDAO's generator writes).
 */
public class PwrContactDao extends AbstractDao<PwrContact, Long> {

    public static final String TABLENAME = "PWR_CONTACT";

    /**
     * Ordinals 0 to 13 give each column's position. bookType, unitClass and top are the only
     * int-typed properties, and their columns are the only NOT NULL ones.
     */
    public static class Properties {
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property OwnerId = new Property(1, String.class, "ownerId", false, "OWNER_ID");
        public static final Property BookId = new Property(2, String.class, "bookId", false, "BOOK_ID");
        public static final Property BookName = new Property(3, String.class, "bookName", false, "BOOK_NAME");
        public static final Property BookType = new Property(4, int.class, "bookType", false, "BOOK_TYPE");
        public static final Property ParentId = new Property(5, String.class, "parentId", false, "PARENT_ID");
        public static final Property UnitId = new Property(6, String.class, "unitId", false, "UNIT_ID");
        public static final Property UnitName = new Property(7, String.class, "unitName", false, "UNIT_NAME");
        public static final Property DeptId = new Property(8, String.class, "deptId", false, "DEPT_ID");
        public static final Property UserId = new Property(9, String.class, "userId", false, "USER_ID");
        public static final Property HeadUrl = new Property(10, String.class, "headUrl", false, "HEAD_URL");
        public static final Property UnitClass = new Property(11, int.class, "unitClass", false, "UNIT_CLASS");
        public static final Property CatalogList = new Property(12, String.class, "catalogList", false, "CATALOG_LIST");
        public static final Property Top = new Property(13, int.class, "top", false, "TOP");
    }

    public PwrContactDao(DaoConfig config) {
        super(config);
    }

    public PwrContactDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * With ifNotExists true, IF NOT EXISTS turns a call on an existing table into a no-op instead
     * of an error.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // TEXT columns accept NULL and back String fields. The three INTEGER NOT NULL columns back
        // primitive ints, so SQLite rejects a NULL written to them.
        db.execSQL("CREATE TABLE " + constraint + "\"PWR_CONTACT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "\"OWNER_ID\" TEXT," + // 1: ownerId
                "\"BOOK_ID\" TEXT," + // 2: bookId
                "\"BOOK_NAME\" TEXT," + // 3: bookName
                "\"BOOK_TYPE\" INTEGER NOT NULL," + // 4: bookType
                "\"PARENT_ID\" TEXT," + // 5: parentId
                "\"UNIT_ID\" TEXT," + // 6: unitId
                "\"UNIT_NAME\" TEXT," + // 7: unitName
                "\"DEPT_ID\" TEXT," + // 8: deptId
                "\"USER_ID\" TEXT," + // 9: userId
                "\"HEAD_URL\" TEXT," + // 10: headUrl
                "\"UNIT_CLASS\" INTEGER NOT NULL," + // 11: unitClass
                "\"CATALOG_LIST\" TEXT," + // 12: catalogList
                "\"TOP\" INTEGER NOT NULL);"); // 13: top
    }

    /**
     * Drops the table and its rows; with ifExists false, an absent table makes execSQL fail.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PWR_CONTACT\"";
        db.execSQL(sql);
    }

    /**
     * Parameter n + 1 receives the field at ordinal n. For example headUrl, at ordinal 10, goes to
     * parameter 11, and top, at ordinal 13, is the fourteenth and last parameter.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, PwrContact entity) {
        // Clearing first means a String field that is null now ends up NULL, instead of keeping a
        // value bound for an earlier entity.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id is left unbound, so an insert sends NULL for _id and SQLite assigns the next
        // row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String ownerId = entity.getOwnerId();
        if (ownerId != null) {
            stmt.bindString(2, ownerId);
        }
        String bookId = entity.getBookId();
        if (bookId != null) {
            stmt.bindString(3, bookId);
        }
        String bookName = entity.getBookName();
        if (bookName != null) {
            stmt.bindString(4, bookName);
        }
        // bookType is a primitive, so it is always bound; a field left at its default stores 0.
        stmt.bindLong(5, entity.getBookType());
        String parentId = entity.getParentId();
        if (parentId != null) {
            stmt.bindString(6, parentId);
        }
        String unitId = entity.getUnitId();
        if (unitId != null) {
            stmt.bindString(7, unitId);
        }
        String unitName = entity.getUnitName();
        if (unitName != null) {
            stmt.bindString(8, unitName);
        }
        String deptId = entity.getDeptId();
        if (deptId != null) {
            stmt.bindString(9, deptId);
        }
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(10, userId);
        }
        String headUrl = entity.getHeadUrl();
        if (headUrl != null) {
            stmt.bindString(11, headUrl);
        }
        // unitClass is bound unconditionally for the same reason as bookType.
        stmt.bindLong(12, entity.getUnitClass());
        String catalogList = entity.getCatalogList();
        if (catalogList != null) {
            stmt.bindString(13, catalogList);
        }
        stmt.bindLong(14, entity.getTop());
    }

    /**
     * Same bindings for Android's SQLiteStatement; both overloads must change together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, PwrContact entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String ownerId = entity.getOwnerId();
        if (ownerId != null) {
            stmt.bindString(2, ownerId);
        }
        String bookId = entity.getBookId();
        if (bookId != null) {
            stmt.bindString(3, bookId);
        }
        String bookName = entity.getBookName();
        if (bookName != null) {
            stmt.bindString(4, bookName);
        }
        stmt.bindLong(5, entity.getBookType());
        String parentId = entity.getParentId();
        if (parentId != null) {
            stmt.bindString(6, parentId);
        }
        String unitId = entity.getUnitId();
        if (unitId != null) {
            stmt.bindString(7, unitId);
        }
        String unitName = entity.getUnitName();
        if (unitName != null) {
            stmt.bindString(8, unitName);
        }
        String deptId = entity.getDeptId();
        if (deptId != null) {
            stmt.bindString(9, deptId);
        }
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(10, userId);
        }
        String headUrl = entity.getHeadUrl();
        if (headUrl != null) {
            stmt.bindString(11, headUrl);
        }
        stmt.bindLong(12, entity.getUnitClass());
        String catalogList = entity.getCatalogList();
        if (catalogList != null) {
            stmt.bindString(13, catalogList);
        }
        stmt.bindLong(14, entity.getTop());
    }

    /**
     * Reads just the key at offset, giving null for a NULL _id.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Arguments are read in the order id, ownerId, bookId, bookName, bookType, parentId, unitId,
     * unitName, deptId, userId, headUrl, unitClass, catalogList, top, from cursor columns offset
     * through offset + 13. PwrContact's constructor must take them in this order, because only
     * position links them. Nullable columns go through isNull, and the three int columns are read
     * directly.
     */
    @Override
    public PwrContact readEntity(Cursor cursor, int offset) {
        return new PwrContact( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
            cursor.getInt(offset + 4),
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5),
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6),
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7),
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8),
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9),
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10),
            cursor.getInt(offset + 11),
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12),
            cursor.getInt(offset + 13)
        );
    }

    /**
     * Refills an existing entity from the row with the same offsets and null handling as the
     * constructor form, instead of allocating a new object.
     */
    @Override
    public void readEntity(Cursor cursor, PwrContact entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setOwnerId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBookId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBookName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setBookType(cursor.getInt(offset + 4));
        entity.setParentId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUnitId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUnitName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setDeptId(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setUserId(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setHeadUrl(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setUnitClass(cursor.getInt(offset + 11));
        entity.setCatalogList(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setTop(cursor.getInt(offset + 13));
    }

    /**
     * Writes the row id SQLite assigned into the entity, so hasKey is true afterwards. For
     * example, a contact inserted with a null id that SQLite numbers 12 ends up with id 12.
     */
    @Override
    protected final Long updateKeyAfterInsert(PwrContact entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * Returns null for a null entity as well as for one not yet inserted.
     */
    @Override
    public Long getKey(PwrContact entity) {
        return entity != null ? entity.getId() : null;
    }

    /**
     * Expects a non-null entity, unlike getKey.
     */
    @Override
    public boolean hasKey(PwrContact entity) {
        return entity.getId() != null;
    }

    /**
     * Returns true, marking the entity as one whose key updateKeyAfterInsert may set.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
