/*
 * Maps PwrMsg objects to rows of the PWR_MSG SQLite table for greenDAO's AbstractDao, which calls
 * bindValues when writing and readEntity/readKey when loading. The 23 columns interleave 12
 * nullable TEXT fields with 10 NOT NULL numeric fields plus the key. Each column's position is
 * repeated in the Properties ordinals, the CREATE TABLE order, the 1-based bind indexes and the
 * 0-based cursor offsets, so inserting a column in the middle shifts every later index in all four
 * places. The id is null until insert; updateKeyAfterInsert then copies in the row id SQLite
 * assigned.
 */
package com.selmelia.android.powersdk.base.database.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.selmelia.android.powersdk.base.bean.PwrMsg;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "PWR_MSG" (the shape greenDAO's generator writes).
 */
public class PwrMsgDao extends AbstractDao<PwrMsg, Long> {

    /**
     * Must match the name quoted in createTable and dropTable, which build their SQL without this
     * constant.
     */
    public static final String TABLENAME = "PWR_MSG";

    /**
     * Column descriptors. The ordinal plus one is the bind index, and the ordinal is the delta
     * from the cursor offset. For example, ConferencingState has ordinal 22, so it is bound at 23
     * and read at offset + 22. Properties typed with primitive classes map to NOT NULL columns.
     */
    public static class Properties {
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property OwnerId = new Property(1, String.class, "ownerId", false, "OWNER_ID");
        public static final Property MsgId = new Property(2, String.class, "msgId", false, "MSG_ID");
        public static final Property ChatId = new Property(3, String.class, "chatId", false, "CHAT_ID");
        /**
         * chatType is a primitive int, so the column is NOT NULL and is always written.
         */
        public static final Property ChatType = new Property(4, int.class, "chatType", false, "CHAT_TYPE");
        public static final Property SendId = new Property(5, String.class, "sendId", false, "SEND_ID");
        public static final Property SendName = new Property(6, String.class, "sendName", false, "SEND_NAME");
        /**
         * sendTime is a 64-bit long: it is bound with bindLong and read with getLong, so no value
         * is truncated.
         */
        public static final Property SendTime = new Property(7, long.class, "sendTime", false, "SEND_TIME");
        public static final Property MsgText = new Property(8, String.class, "msgText", false, "MSG_TEXT");
        public static final Property MsgType = new Property(9, int.class, "msgType", false, "MSG_TYPE");
        public static final Property ExtJson = new Property(10, String.class, "extJson", false, "EXT_JSON");
        public static final Property ReadStatus = new Property(11, int.class, "readStatus", false, "READ_STATUS");
        public static final Property SendStatus = new Property(12, int.class, "sendStatus", false, "SEND_STATUS");
        public static final Property IsOut = new Property(13, int.class, "isOut", false, "IS_OUT");
        public static final Property SpecialText = new Property(14, String.class, "specialText", false, "SPECIAL_TEXT");
        public static final Property SpecialType = new Property(15, int.class, "specialType", false, "SPECIAL_TYPE");
        public static final Property StrongRemind = new Property(16, int.class, "strongRemind", false, "STRONG_REMIND");
        public static final Property LinkTitle = new Property(17, String.class, "linkTitle", false, "LINK_TITLE");
        public static final Property LinkRemark = new Property(18, String.class, "linkRemark", false, "LINK_REMARK");
        public static final Property LinkImg = new Property(19, String.class, "linkImg", false, "LINK_IMG");
        public static final Property LinkStatus = new Property(20, int.class, "linkStatus", false, "LINK_STATUS");
        public static final Property ConferencingId = new Property(21, String.class, "conferencingId", false, "CONFERENCING_ID");
        public static final Property ConferencingState = new Property(22, int.class, "conferencingState", false, "CONFERENCING_STATE");
    }

    public PwrMsgDao(DaoConfig config) {
        super(config);
    }

    public PwrMsgDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Declares only a primary key, with no UNIQUE constraint on MSG_ID or any other column, so the
     * same message id can be inserted more than once as separate rows. The ten INTEGER NOT NULL
     * columns correspond to primitive fields. ifNotExists decides whether an existing table is
     * tolerated or causes an error.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"PWR_MSG\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "\"OWNER_ID\" TEXT," + // 1: ownerId
                "\"MSG_ID\" TEXT," + // 2: msgId
                "\"CHAT_ID\" TEXT," + // 3: chatId
                "\"CHAT_TYPE\" INTEGER NOT NULL," + // 4: chatType
                "\"SEND_ID\" TEXT," + // 5: sendId
                "\"SEND_NAME\" TEXT," + // 6: sendName
                "\"SEND_TIME\" INTEGER NOT NULL," + // 7: sendTime
                "\"MSG_TEXT\" TEXT," + // 8: msgText
                "\"MSG_TYPE\" INTEGER NOT NULL," + // 9: msgType
                "\"EXT_JSON\" TEXT," + // 10: extJson
                "\"READ_STATUS\" INTEGER NOT NULL," + // 11: readStatus
                "\"SEND_STATUS\" INTEGER NOT NULL," + // 12: sendStatus
                "\"IS_OUT\" INTEGER NOT NULL," + // 13: isOut
                "\"SPECIAL_TEXT\" TEXT," + // 14: specialText
                "\"SPECIAL_TYPE\" INTEGER NOT NULL," + // 15: specialType
                "\"STRONG_REMIND\" INTEGER NOT NULL," + // 16: strongRemind
                "\"LINK_TITLE\" TEXT," + // 17: linkTitle
                "\"LINK_REMARK\" TEXT," + // 18: linkRemark
                "\"LINK_IMG\" TEXT," + // 19: linkImg
                "\"LINK_STATUS\" INTEGER NOT NULL," + // 20: linkStatus
                "\"CONFERENCING_ID\" TEXT," + // 21: conferencingId
                "\"CONFERENCING_STATE\" INTEGER NOT NULL);"); // 22: conferencingState
    }

    /**
     * Drops the table and every stored message. ifExists false turns a missing table into an
     * error.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PWR_MSG\"";
        db.execSQL(sql);
    }

    /**
     * Writes all 23 fields into a prepared statement at indexes 1 to 23. clearBindings comes first
     * because nullable strings are left unbound when null. On a reused statement, skipping the
     * clear would carry the previous message's text into that slot instead of NULL. Primitive
     * fields are bound unconditionally, and a null id leaves the key to AUTOINCREMENT.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, PwrMsg entity) {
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
        String chatId = entity.getChatId();
        if (chatId != null) {
            stmt.bindString(4, chatId);
        }
        // int fields are widened to long for bindLong. readEntity narrows them back with getInt,
        // so values that started as ints round-trip unchanged.
        stmt.bindLong(5, entity.getChatType());
        String sendId = entity.getSendId();
        if (sendId != null) {
            stmt.bindString(6, sendId);
        }
        String sendName = entity.getSendName();
        if (sendName != null) {
            stmt.bindString(7, sendName);
        }
        // Index 8 is ordinal 7 plus one. Every bind in this method follows that rule, and a
        // mismatch would silently store a field in the wrong column.
        stmt.bindLong(8, entity.getSendTime());
        String msgText = entity.getMsgText();
        if (msgText != null) {
            stmt.bindString(9, msgText);
        }
        stmt.bindLong(10, entity.getMsgType());
        String extJson = entity.getExtJson();
        if (extJson != null) {
            stmt.bindString(11, extJson);
        }
        // readStatus, sendStatus and isOut are consecutive primitive columns, bound at 12, 13 and
        // 14 with no null check.
        stmt.bindLong(12, entity.getReadStatus());
        stmt.bindLong(13, entity.getSendStatus());
        stmt.bindLong(14, entity.getIsOut());
        String specialText = entity.getSpecialText();
        if (specialText != null) {
            stmt.bindString(15, specialText);
        }
        stmt.bindLong(16, entity.getSpecialType());
        stmt.bindLong(17, entity.getStrongRemind());
        String linkTitle = entity.getLinkTitle();
        if (linkTitle != null) {
            stmt.bindString(18, linkTitle);
        }
        String linkRemark = entity.getLinkRemark();
        if (linkRemark != null) {
            stmt.bindString(19, linkRemark);
        }
        String linkImg = entity.getLinkImg();
        if (linkImg != null) {
            stmt.bindString(20, linkImg);
        }
        stmt.bindLong(21, entity.getLinkStatus());
        String conferencingId = entity.getConferencingId();
        if (conferencingId != null) {
            stmt.bindString(22, conferencingId);
        }
        // The last parameter. There are 23 indexes in total, matching the 23 columns in
        // createTable.
        stmt.bindLong(23, entity.getConferencingState());
    }

    /**
     * Same bindings as the DatabaseStatement overload, for a raw Android SQLiteStatement. Any
     * column change must be applied to both methods identically.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, PwrMsg entity) {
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
        String chatId = entity.getChatId();
        if (chatId != null) {
            stmt.bindString(4, chatId);
        }
        stmt.bindLong(5, entity.getChatType());
        String sendId = entity.getSendId();
        if (sendId != null) {
            stmt.bindString(6, sendId);
        }
        String sendName = entity.getSendName();
        if (sendName != null) {
            stmt.bindString(7, sendName);
        }
        stmt.bindLong(8, entity.getSendTime());
        String msgText = entity.getMsgText();
        if (msgText != null) {
            stmt.bindString(9, msgText);
        }
        stmt.bindLong(10, entity.getMsgType());
        String extJson = entity.getExtJson();
        if (extJson != null) {
            stmt.bindString(11, extJson);
        }
        stmt.bindLong(12, entity.getReadStatus());
        stmt.bindLong(13, entity.getSendStatus());
        stmt.bindLong(14, entity.getIsOut());
        String specialText = entity.getSpecialText();
        if (specialText != null) {
            stmt.bindString(15, specialText);
        }
        stmt.bindLong(16, entity.getSpecialType());
        stmt.bindLong(17, entity.getStrongRemind());
        String linkTitle = entity.getLinkTitle();
        if (linkTitle != null) {
            stmt.bindString(18, linkTitle);
        }
        String linkRemark = entity.getLinkRemark();
        if (linkRemark != null) {
            stmt.bindString(19, linkRemark);
        }
        String linkImg = entity.getLinkImg();
        if (linkImg != null) {
            stmt.bindString(20, linkImg);
        }
        stmt.bindLong(21, entity.getLinkStatus());
        String conferencingId = entity.getConferencingId();
        if (conferencingId != null) {
            stmt.bindString(22, conferencingId);
        }
        stmt.bindLong(23, entity.getConferencingState());
    }

    /**
     * Reads only the _id at column offset and returns null for NULL, which lets a key be fetched
     * without constructing a message.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Builds a PwrMsg from the current row with this table's columns starting at offset. With
     * offset 0, sendTime comes from column 7 and conferencingState from column 22. String columns
     * are null-checked. The NOT NULL numeric columns are read directly, so their values rely on
     * the schema constraint. Constructor arguments follow ordinal order exactly.
     */
    @Override
    public PwrMsg readEntity(Cursor cursor, int offset) {
        return new PwrMsg( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // ownerId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // msgId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // chatId
            cursor.getInt(offset + 4), // chatType
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // sendId
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // sendName
            cursor.getLong(offset + 7), // sendTime
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // msgText
            cursor.getInt(offset + 9), // msgType
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // extJson
            cursor.getInt(offset + 11), // readStatus
            cursor.getInt(offset + 12), // sendStatus
            cursor.getInt(offset + 13), // isOut
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // specialText
            cursor.getInt(offset + 15), // specialType
            cursor.getInt(offset + 16), // strongRemind
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // linkTitle
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // linkRemark
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // linkImg
            cursor.getInt(offset + 20), // linkStatus
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // conferencingId
            cursor.getInt(offset + 22) // conferencingState
        );
    }

    /**
     * Updates an existing entity from the row using the same offsets as the constructor form,
     * assigning every one of the 23 fields.
     */
    @Override
    public void readEntity(Cursor cursor, PwrMsg entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setOwnerId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMsgId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setChatId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setChatType(cursor.getInt(offset + 4));
        entity.setSendId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSendName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        // Read as long, matching the bindLong write at index 8.
        entity.setSendTime(cursor.getLong(offset + 7));
        entity.setMsgText(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setMsgType(cursor.getInt(offset + 9));
        entity.setExtJson(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setReadStatus(cursor.getInt(offset + 11));
        entity.setSendStatus(cursor.getInt(offset + 12));
        entity.setIsOut(cursor.getInt(offset + 13));
        entity.setSpecialText(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setSpecialType(cursor.getInt(offset + 15));
        entity.setStrongRemind(cursor.getInt(offset + 16));
        entity.setLinkTitle(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setLinkRemark(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setLinkImg(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setLinkStatus(cursor.getInt(offset + 20));
        entity.setConferencingId(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setConferencingState(cursor.getInt(offset + 22));
    }

    /**
     * Stores the row id SQLite assigned during insert. INTEGER PRIMARY KEY makes that row id equal
     * to _id, so the entity can then be updated or deleted by key.
     */
    @Override
    protected final Long updateKeyAfterInsert(PwrMsg entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * Returns null for a null entity rather than throwing.
     */
    @Override
    public Long getKey(PwrMsg entity) {
        return entity != null ? entity.getId() : null;
    }

    /**
     * save() inserts when this is false and updates when it is true, so an entity whose id was
     * never set is always inserted as a new row.
     */
    @Override
    public boolean hasKey(PwrMsg entity) {
        return entity.getId() != null;
    }

    /**
     * true allows AbstractDao to call updateKeyAfterInsert, writing the generated id back into the
     * message after an insert.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
