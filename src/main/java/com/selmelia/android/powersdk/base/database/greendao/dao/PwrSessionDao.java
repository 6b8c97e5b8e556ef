/*
 * Maps PwrSession objects to rows of the 22-column PWR_SESSION table and back for greenDAO's
 * AbstractDao. The columns fall into two kinds: String fields in nullable TEXT columns, bound only
 * when present and read behind an isNull check, and int, long or boolean fields in NOT NULL
 * INTEGER columns, bound and read with no null handling. Each Properties ordinal n is column n in
 * createTable, bind index n + 1 in both bindValues overloads and cursor position offset + n in
 * both readEntity methods, so adding or reordering a column means editing all six places. A null
 * id leaves the row id to SQLite, and updateKeyAfterInsert writes it back into the entity.
 */
package com.selmelia.android.powersdk.base.database.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.selmelia.android.powersdk.base.bean.PwrSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "PWR_SESSION" (the shape greenDAO's generator writes).
 */
public class PwrSessionDao extends AbstractDao<PwrSession, Long> {

    public static final String TABLENAME = "PWR_SESSION";

    public static class Properties {
        /**
         * Id is the only key property and the only boxed number; null means the session has no row
         * yet.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property OwnerId = new Property(1, String.class, "ownerId", false, "OWNER_ID");
        public static final Property SessionId = new Property(2, String.class, "sessionId", false, "SESSION_ID");
        /**
         * sessionType is the first primitive field; like every int, long and boolean field here
         * its column is NOT NULL, so it has no null handling anywhere in this class.
         */
        public static final Property SessionType = new Property(3, int.class, "sessionType", false, "SESSION_TYPE");
        public static final Property Name = new Property(4, String.class, "name", false, "NAME");
        public static final Property Avatar = new Property(5, String.class, "avatar", false, "AVATAR");
        public static final Property Content = new Property(6, String.class, "content", false, "CONTENT");
        public static final Property MsgType = new Property(7, int.class, "msgType", false, "MSG_TYPE");
        /**
         * time and topTime are long and use getLong, while the int fields use getInt.
         */
        public static final Property Time = new Property(8, long.class, "time", false, "TIME");
        public static final Property TopTime = new Property(9, long.class, "topTime", false, "TOP_TIME");
        public static final Property UnReadNum = new Property(10, int.class, "unReadNum", false, "UN_READ_NUM");
        public static final Property UnReadStatus = new Property(11, int.class, "unReadStatus", false, "UN_READ_STATUS");
        public static final Property AtMsgIds = new Property(12, String.class, "atMsgIds", false, "AT_MSG_IDS");
        public static final Property ChannelId = new Property(13, String.class, "channelId", false, "CHANNEL_ID");
        public static final Property ChannelCode = new Property(14, int.class, "channelCode", false, "CHANNEL_CODE");
        public static final Property TagCode = new Property(15, String.class, "tagCode", false, "TAG_CODE");
        public static final Property GroupType = new Property(16, int.class, "groupType", false, "GROUP_TYPE");
        public static final Property IsDelete = new Property(17, int.class, "isDelete", false, "IS_DELETE");
        public static final Property SendStatus = new Property(18, int.class, "sendStatus", false, "SEND_STATUS");
        public static final Property ConferencingId = new Property(19, String.class, "conferencingId", false, "CONFERENCING_ID");
        public static final Property ConferencingState = new Property(20, int.class, "conferencingState", false, "CONFERENCING_STATE");
        /**
         * noAlert is a boolean held in an INTEGER column as 1 for true and 0 for false.
         */
        public static final Property NoAlert = new Property(21, boolean.class, "noAlert", false, "NO_ALERT");
    }

    public PwrSessionDao(DaoConfig config) {
        super(config);
    }

    public PwrSessionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // With ifNotExists true this runs CREATE TABLE IF NOT EXISTS "PWR_SESSION" (...), a no-op
        // on an existing table; with false execSQL fails if the table exists.
        db.execSQL("CREATE TABLE " + constraint + "\"PWR_SESSION\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "\"OWNER_ID\" TEXT," + // 1: ownerId
                "\"SESSION_ID\" TEXT," + // 2: sessionId
                "\"SESSION_TYPE\" INTEGER NOT NULL," + // 3: sessionType
                "\"NAME\" TEXT," + // 4: name
                "\"AVATAR\" TEXT," + // 5: avatar
                "\"CONTENT\" TEXT," + // 6: content
                "\"MSG_TYPE\" INTEGER NOT NULL," + // 7: msgType
                "\"TIME\" INTEGER NOT NULL," + // 8: time
                "\"TOP_TIME\" INTEGER NOT NULL," + // 9: topTime
                "\"UN_READ_NUM\" INTEGER NOT NULL," + // 10: unReadNum
                "\"UN_READ_STATUS\" INTEGER NOT NULL," + // 11: unReadStatus
                "\"AT_MSG_IDS\" TEXT," + // 12: atMsgIds
                "\"CHANNEL_ID\" TEXT," + // 13: channelId
                "\"CHANNEL_CODE\" INTEGER NOT NULL," + // 14: channelCode
                "\"TAG_CODE\" TEXT," + // 15: tagCode
                "\"GROUP_TYPE\" INTEGER NOT NULL," + // 16: groupType
                "\"IS_DELETE\" INTEGER NOT NULL," + // 17: isDelete
                "\"SEND_STATUS\" INTEGER NOT NULL," + // 18: sendStatus
                "\"CONFERENCING_ID\" TEXT," + // 19: conferencingId
                "\"CONFERENCING_STATE\" INTEGER NOT NULL," + // 20: conferencingState
                "\"NO_ALERT\" INTEGER NOT NULL);"); // 21: noAlert
    }

    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PWR_SESSION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PwrSession entity) {
        // Null strings are skipped instead of bound, so clearing first is what stores them as NULL
        // rather than leaving the previous entity's value in a reused statement.
        stmt.clearBindings();
        Long id = entity.getId();
        // Unbound when null, so SQLite assigns a new id to the AUTOINCREMENT key on insert.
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
        // Nullable and primitive fields are interleaved in column order; the index, not the
        // position of the call, decides the column, so sessionType (ordinal 3) goes to index 4.
        stmt.bindLong(4, entity.getSessionType());
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(6, avatar);
        }
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(7, content);
        }
        // Five primitives in a row: ordinals 7 to 11 bind at indices 8 to 12, with int values
        // widened to long for bindLong.
        stmt.bindLong(8, entity.getMsgType());
        stmt.bindLong(9, entity.getTime());
        stmt.bindLong(10, entity.getTopTime());
        stmt.bindLong(11, entity.getUnReadNum());
        stmt.bindLong(12, entity.getUnReadStatus());
        // atMsgIds has ordinal 12, so it binds at 13 and readEntity reads it from offset + 12.
        String atMsgIds = entity.getAtMsgIds();
        if (atMsgIds != null) {
            stmt.bindString(13, atMsgIds);
        }
        String channelId = entity.getChannelId();
        if (channelId != null) {
            stmt.bindString(14, channelId);
        }
        // channelCode is a primitive, so it is bound at 15 even when tagCode or channelId next to
        // it are null.
        stmt.bindLong(15, entity.getChannelCode());
        String tagCode = entity.getTagCode();
        if (tagCode != null) {
            stmt.bindString(16, tagCode);
        }
        stmt.bindLong(17, entity.getGroupType());
        stmt.bindLong(18, entity.getIsDelete());
        stmt.bindLong(19, entity.getSendStatus());
        // conferencingId, ordinal 19, binds at 20 and is read back from offset + 19.
        String conferencingId = entity.getConferencingId();
        if (conferencingId != null) {
            stmt.bindString(20, conferencingId);
        }
        stmt.bindLong(21, entity.getConferencingState());
        // SQLite has no boolean type, so the flag is bound as 1 or 0; readEntity turns it back
        // with != 0, giving true → 1 → true.
        stmt.bindLong(22, entity.isNoAlert() ? 1L : 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PwrSession entity) {
        // Mirrors the DatabaseStatement overload above for Android's SQLiteStatement; both must
        // bind the same 22 fields at the same indices.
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
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(6, avatar);
        }
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(7, content);
        }
        stmt.bindLong(8, entity.getMsgType());
        stmt.bindLong(9, entity.getTime());
        stmt.bindLong(10, entity.getTopTime());
        stmt.bindLong(11, entity.getUnReadNum());
        stmt.bindLong(12, entity.getUnReadStatus());
        String atMsgIds = entity.getAtMsgIds();
        if (atMsgIds != null) {
            stmt.bindString(13, atMsgIds);
        }
        String channelId = entity.getChannelId();
        if (channelId != null) {
            stmt.bindString(14, channelId);
        }
        stmt.bindLong(15, entity.getChannelCode());
        String tagCode = entity.getTagCode();
        if (tagCode != null) {
            stmt.bindString(16, tagCode);
        }
        stmt.bindLong(17, entity.getGroupType());
        stmt.bindLong(18, entity.getIsDelete());
        stmt.bindLong(19, entity.getSendStatus());
        String conferencingId = entity.getConferencingId();
        if (conferencingId != null) {
            stmt.bindString(20, conferencingId);
        }
        stmt.bindLong(21, entity.getConferencingState());
        // Same 1/0 encoding as the other overload, which readEntity decodes with != 0.
        stmt.bindLong(22, entity.isNoAlert() ? 1L : 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key, at the first of this entity's columns in the cursor row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public PwrSession readEntity(Cursor cursor, int offset) {
        // Arguments follow column order 0 to 21, so they depend on the PwrSession constructor
        // taking its fields in that same order; nullable columns are tested with isNull first
        // because a Cursor's getString or getLong on NULL is left to the implementation.
        return new PwrSession( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // ownerId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // sessionId
            cursor.getInt(offset + 3), // sessionType
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // name
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // avatar
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // content
            cursor.getInt(offset + 7), // msgType
            cursor.getLong(offset + 8), // time
            cursor.getLong(offset + 9), // topTime
            cursor.getInt(offset + 10), // unReadNum
            cursor.getInt(offset + 11), // unReadStatus
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // atMsgIds
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // channelId
            cursor.getInt(offset + 14), // channelCode
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // tagCode
            cursor.getInt(offset + 16), // groupType
            cursor.getInt(offset + 17), // isDelete
            cursor.getInt(offset + 18), // sendStatus
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // conferencingId
            cursor.getInt(offset + 20), // conferencingState
            cursor.getShort(offset + 21) != 0 // noAlert
        );
    }

    @Override
    public void readEntity(Cursor cursor, PwrSession entity, int offset) {
        // Refills an existing object in place; each of the 22 setters runs, so no field keeps its
        // earlier value.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setOwnerId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSessionId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSessionType(cursor.getInt(offset + 3));
        entity.setName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAvatar(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setContent(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setMsgType(cursor.getInt(offset + 7));
        entity.setTime(cursor.getLong(offset + 8));
        entity.setTopTime(cursor.getLong(offset + 9));
        entity.setUnReadNum(cursor.getInt(offset + 10));
        entity.setUnReadStatus(cursor.getInt(offset + 11));
        entity.setAtMsgIds(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setChannelId(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setChannelCode(cursor.getInt(offset + 14));
        entity.setTagCode(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setGroupType(cursor.getInt(offset + 16));
        entity.setIsDelete(cursor.getInt(offset + 17));
        entity.setSendStatus(cursor.getInt(offset + 18));
        entity.setConferencingId(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setConferencingState(cursor.getInt(offset + 20));
        // Decodes the 1/0 flag written by bindValues; a stored 1 gives true.
        entity.setNoAlert(cursor.getShort(offset + 21) != 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(PwrSession entity, long rowId) {
        // Copies the row id SQLite assigned into the object, so later updates or deletes of it
        // find the new row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(PwrSession entity) {
        // Returns null both for a null entity and for one that has not been inserted.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(PwrSession entity) {
        // Unlike getKey, this dereferences entity directly, so a null entity throws
        // NullPointerException.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
