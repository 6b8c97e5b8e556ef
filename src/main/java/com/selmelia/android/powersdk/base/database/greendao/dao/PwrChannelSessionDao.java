/*
 * Maps PwrChannelSession objects to rows of a nineteen-column SQLite table and back, as a greenDAO
 * AbstractDao subclass. The static createTable and dropTable create and remove the table. The two
 * bindValues overloads copy an entity's fields into the positional parameters of a statement, and
 * readKey and the two readEntity methods turn cursor columns back into fields. Every part shares
 * one column order: the Properties ordinals, the CREATE TABLE column list, the bind positions
 * (ordinal plus one) and the cursor indexes (offset plus ordinal), so a column that is added or
 * moved must be changed in all of them together. After an insert, updateKeyAfterInsert writes the
 * new row id into the entity, so later key-based writes can find that row.
 */
package com.selmelia.android.powersdk.base.database.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.selmelia.android.powersdk.base.bean.PwrChannelSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "PWR_CHANNEL_SESSION" (the shape greenDAO's generator writes).
 */
public class PwrChannelSessionDao extends AbstractDao<PwrChannelSession, Long> {

    /**
     * Table name for this DAO; createTable and dropTable repeat it as a quoted literal, so the
     * three spellings must stay equal.
     */
    public static final String TABLENAME = "PWR_CHANNEL_SESSION";

    /**
     * Column descriptors used when building queries. The first argument is the column's position
     * and must match its place in createTable and in the cursor reads. Only Id is flagged as the
     * primary key, and it maps to the "_id" column.
     */
    public static class Properties {
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property EnvId = new Property(1, String.class, "envId", false, "ENV_ID");
        public static final Property OwnerId = new Property(2, String.class, "ownerId", false, "OWNER_ID");
        public static final Property ChannelId = new Property(3, String.class, "channelId", false, "CHANNEL_ID");
        /**
         * Properties with a primitive type (int or long) pair with INTEGER NOT NULL columns in
         * createTable, while String and Long properties pair with nullable columns.
         */
        public static final Property ChannelCode = new Property(4, int.class, "channelCode", false, "CHANNEL_CODE");
        public static final Property Name = new Property(5, String.class, "name", false, "NAME");
        public static final Property Avatar = new Property(6, String.class, "avatar", false, "AVATAR");
        public static final Property Content = new Property(7, String.class, "content", false, "CONTENT");
        public static final Property MsgType = new Property(8, int.class, "msgType", false, "MSG_TYPE");
        /**
         * TIME and TOP_TIME are the only long-typed properties here; they are read back with
         * getLong, so values outside the int range survive the round trip.
         */
        public static final Property Time = new Property(9, long.class, "time", false, "TIME");
        public static final Property TopTime = new Property(10, long.class, "topTime", false, "TOP_TIME");
        public static final Property UnReadNum = new Property(11, int.class, "unReadNum", false, "UN_READ_NUM");
        public static final Property AtMsgIds = new Property(12, String.class, "atMsgIds", false, "AT_MSG_IDS");
        public static final Property TagCode = new Property(13, String.class, "tagCode", false, "TAG_CODE");
        public static final Property GroupType = new Property(14, int.class, "groupType", false, "GROUP_TYPE");
        public static final Property IsDelete = new Property(15, int.class, "isDelete", false, "IS_DELETE");
        public static final Property SendStatus = new Property(16, int.class, "sendStatus", false, "SEND_STATUS");
        public static final Property ConferencingId = new Property(17, String.class, "conferencingId", false, "CONFERENCING_ID");
        public static final Property ConferencingState = new Property(18, int.class, "conferencingState", false, "CONFERENCING_STATE");
    }

    public PwrChannelSessionDao(DaoConfig config) {
        super(config);
    }

    /**
     * Passes the owning DaoSession to AbstractDao along with the table config; the other
     * constructor passes the config alone.
     */
    public PwrChannelSessionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * With ifNotExists true, the IF NOT EXISTS clause makes a call on a database that already has
     * the table do nothing instead of failing.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id is INTEGER PRIMARY KEY AUTOINCREMENT, so SQLite assigns a new id when an insert
        // leaves it NULL. Each INTEGER NOT NULL column backs a primitive field, and each TEXT
        // column backs a String that may be null.
        db.execSQL("CREATE TABLE " + constraint + "\"PWR_CHANNEL_SESSION\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "\"ENV_ID\" TEXT," + // 1: envId
                "\"OWNER_ID\" TEXT," + // 2: ownerId
                "\"CHANNEL_ID\" TEXT," + // 3: channelId
                "\"CHANNEL_CODE\" INTEGER NOT NULL," + // 4: channelCode
                "\"NAME\" TEXT," + // 5: name
                "\"AVATAR\" TEXT," + // 6: avatar
                "\"CONTENT\" TEXT," + // 7: content
                "\"MSG_TYPE\" INTEGER NOT NULL," + // 8: msgType
                "\"TIME\" INTEGER NOT NULL," + // 9: time
                "\"TOP_TIME\" INTEGER NOT NULL," + // 10: topTime
                "\"UN_READ_NUM\" INTEGER NOT NULL," + // 11: unReadNum
                "\"AT_MSG_IDS\" TEXT," + // 12: atMsgIds
                "\"TAG_CODE\" TEXT," + // 13: tagCode
                "\"GROUP_TYPE\" INTEGER NOT NULL," + // 14: groupType
                "\"IS_DELETE\" INTEGER NOT NULL," + // 15: isDelete
                "\"SEND_STATUS\" INTEGER NOT NULL," + // 16: sendStatus
                "\"CONFERENCING_ID\" TEXT," + // 17: conferencingId
                "\"CONFERENCING_STATE\" INTEGER NOT NULL);"); // 18: conferencingState
    }

    /**
     * Removes the table together with all its rows. With ifExists false, dropping a table that
     * does not exist makes execSQL fail.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PWR_CHANNEL_SESSION\"";
        db.execSQL(sql);
    }

    /**
     * Fills a statement whose parameters follow the column order, so the field at ordinal n goes
     * to parameter n + 1; for example channelCode, at ordinal 4, is bound at parameter 5. A
     * nullable field is bound only when it is non-null and is otherwise left unbound, which SQLite
     * stores as NULL.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, PwrChannelSession entity) {
        // Clearing comes first because the same statement can be bound again for another entity.
        // Without it, a field that is null now would keep the previous entity's value instead of
        // becoming NULL.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id stays unbound, so an insert sends NULL for _id and SQLite picks the next row
        // id; an id that is set is written as given.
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
        String channelId = entity.getChannelId();
        if (channelId != null) {
            stmt.bindString(4, channelId);
        }
        // Primitive fields are bound every time because they cannot be null and their columns are
        // NOT NULL; a field left at its default is stored as 0.
        stmt.bindLong(5, entity.getChannelCode());
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(6, name);
        }
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(7, avatar);
        }
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(8, content);
        }
        stmt.bindLong(9, entity.getMsgType());
        stmt.bindLong(10, entity.getTime());
        stmt.bindLong(11, entity.getTopTime());
        stmt.bindLong(12, entity.getUnReadNum());
        String atMsgIds = entity.getAtMsgIds();
        if (atMsgIds != null) {
            stmt.bindString(13, atMsgIds);
        }
        String tagCode = entity.getTagCode();
        if (tagCode != null) {
            stmt.bindString(14, tagCode);
        }
        stmt.bindLong(15, entity.getGroupType());
        stmt.bindLong(16, entity.getIsDelete());
        stmt.bindLong(17, entity.getSendStatus());
        String conferencingId = entity.getConferencingId();
        if (conferencingId != null) {
            stmt.bindString(18, conferencingId);
        }
        // Parameter 19 is the last one and matches CONFERENCING_STATE, the nineteenth column.
        stmt.bindLong(19, entity.getConferencingState());
    }

    /**
     * Same bindings as the DatabaseStatement overload, but for Android's SQLiteStatement. Change
     * both together so that either path writes the same columns.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, PwrChannelSession entity) {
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
        String channelId = entity.getChannelId();
        if (channelId != null) {
            stmt.bindString(4, channelId);
        }
        stmt.bindLong(5, entity.getChannelCode());
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(6, name);
        }
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(7, avatar);
        }
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(8, content);
        }
        stmt.bindLong(9, entity.getMsgType());
        stmt.bindLong(10, entity.getTime());
        stmt.bindLong(11, entity.getTopTime());
        stmt.bindLong(12, entity.getUnReadNum());
        String atMsgIds = entity.getAtMsgIds();
        if (atMsgIds != null) {
            stmt.bindString(13, atMsgIds);
        }
        String tagCode = entity.getTagCode();
        if (tagCode != null) {
            stmt.bindString(14, tagCode);
        }
        stmt.bindLong(15, entity.getGroupType());
        stmt.bindLong(16, entity.getIsDelete());
        stmt.bindLong(17, entity.getSendStatus());
        String conferencingId = entity.getConferencingId();
        if (conferencingId != null) {
            stmt.bindString(18, conferencingId);
        }
        stmt.bindLong(19, entity.getConferencingState());
    }

    /**
     * Reads only the key column at the given offset, and returns null rather than 0 when _id is
     * NULL.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Builds a new entity by reading the column at offset + ordinal for each constructor argument,
     * in ordinal order. offset is the index of this table's first column in the cursor, and it is
     * 0 for a plain query on this table. Nullable columns are checked with isNull so they yield
     * null; NOT NULL columns are read directly as int or long.
     */
    @Override
    public PwrChannelSession readEntity(Cursor cursor, int offset) {
        return new PwrChannelSession( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // envId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // ownerId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // channelId
            cursor.getInt(offset + 4), // channelCode
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // name
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // avatar
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // content
            cursor.getInt(offset + 8), // msgType
            cursor.getLong(offset + 9), // time
            cursor.getLong(offset + 10), // topTime
            cursor.getInt(offset + 11), // unReadNum
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // atMsgIds
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // tagCode
            cursor.getInt(offset + 14), // groupType
            cursor.getInt(offset + 15), // isDelete
            cursor.getInt(offset + 16), // sendStatus
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // conferencingId
            cursor.getInt(offset + 18) // conferencingState
        );
    }

    /**
     * Overwrites every field of an existing entity from the row instead of allocating a new one,
     * using the same offsets and null handling as the constructor form.
     */
    @Override
    public void readEntity(Cursor cursor, PwrChannelSession entity, int offset) {
        // setId accepts null here, so a row whose _id is NULL leaves the entity without a key.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEnvId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setOwnerId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setChannelId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setChannelCode(cursor.getInt(offset + 4));
        entity.setName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAvatar(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setContent(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setMsgType(cursor.getInt(offset + 8));
        entity.setTime(cursor.getLong(offset + 9));
        entity.setTopTime(cursor.getLong(offset + 10));
        entity.setUnReadNum(cursor.getInt(offset + 11));
        entity.setAtMsgIds(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setTagCode(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setGroupType(cursor.getInt(offset + 14));
        entity.setIsDelete(cursor.getInt(offset + 15));
        entity.setSendStatus(cursor.getInt(offset + 16));
        entity.setConferencingId(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setConferencingState(cursor.getInt(offset + 18));
    }

    /**
     * Receives the row id SQLite assigned to an insert. Storing it in the entity makes hasKey true
     * from then on. Example: inserting with a null id when the largest id ever used in the table
     * is 7 gives rowId 8 under AUTOINCREMENT, and the entity's id becomes 8.
     */
    @Override
    protected final Long updateKeyAfterInsert(PwrChannelSession entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * Returns null both for a null entity and for an entity that has not been given an id yet.
     */
    @Override
    public Long getKey(PwrChannelSession entity) {
        return entity != null ? entity.getId() : null;
    }

    /**
     * Unlike getKey, this needs a non-null entity; a null id means the entity has no row yet.
     */
    @Override
    public boolean hasKey(PwrChannelSession entity) {
        return entity.getId() != null;
    }

    /**
     * Returns true, marking this entity as one whose key updateKeyAfterInsert may set.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
