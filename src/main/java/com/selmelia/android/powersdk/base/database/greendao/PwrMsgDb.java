/*
 * Reads and writes message rows, each scoped by an owner id. Writes go through addOrReplaceMsg,
 * which finds any existing row with the same owner and msgId and reuses its primary key, so
 * insertOrReplace overwrites that row instead of adding another. Bulk deletes run as SQL and then
 * clear the DAO's cached entities, so later queries do not hand back objects for rows that are
 * gone.
 */
package com.selmelia.android.powersdk.base.database.greendao;

import com.selmelia.android.powersdk.base.bean.PwrMsg;
import com.selmelia.android.powersdk.base.database.greendao.dao.PwrMsgDao;

import java.util.List;

/**
 * 表PwrMsg(消息)的读写，按当前用户(ownerId)区分
 */
public class PwrMsgDb {
    private static final PwrMsgDb instance = new PwrMsgDb();

    public static PwrMsgDb getInstance() {
        return instance;
    }

    /**
     * The DAO is fetched on every call rather than kept, so these methods follow whichever session
     * PwrDbManager holds at that moment.
     */
    private PwrMsgDao getDao() {
        return PwrDbManager.getInstance().getDaoSession().getPwrMsgDao();
    }

    public PwrMsg getMsgById(String ownerId, String msgId) {
        List<PwrMsg> list = getDao().queryBuilder().where(PwrMsgDao.Properties.OwnerId.eq(ownerId), PwrMsgDao.Properties.MsgId.eq(msgId))
                .limit(1).list();
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * 同一用户的同一msgId只保留一行
     *
     * @return 行id
     */
    public long addOrReplaceMsg(PwrMsg msg) {
        PwrMsg local = getMsgById(msg.getOwnerId(), msg.getMsgId());
        // A null id lets AUTOINCREMENT assign a new key, while a found id makes the insert replace
        // that row. Example: row 7 holds msgId m1, so the incoming m1 gets id 7 and row 7 is
        // overwritten.
        msg.setId(local != null ? local.getId() : null);
        return getDao().insertOrReplace(msg);
    }

    /**
     * A null list throws NullPointerException, and each element runs its own lookup and write.
     */
    public void addOrReplaceBatch(List<PwrMsg> list) {
        for (PwrMsg msg : list) {
            addOrReplaceMsg(msg);
        }
    }

    public void modifyMsg(PwrMsg msg) {
        addOrReplaceMsg(msg);
    }

    public void deleteMsgById(String ownerId, String msgId) {
        getDao().queryBuilder().where(PwrMsgDao.Properties.OwnerId.eq(ownerId), PwrMsgDao.Properties.MsgId.eq(msgId))
                .buildDelete().executeDeleteWithoutDetachingEntities();
        // The SQL delete leaves entities in the identity scope, and detachAll drops them so a
        // later load cannot return a deleted message.
        getDao().detachAll();
    }

    /**
     * 一个聊天的消息，按发送时间先后
     */
    public List<PwrMsg> getChatMsg(String ownerId, String chatId, int chatType) {
        return getDao().queryBuilder().where(PwrMsgDao.Properties.OwnerId.eq(ownerId), PwrMsgDao.Properties.ChatId.eq(chatId),
                PwrMsgDao.Properties.ChatType.eq(chatType)).orderAsc(PwrMsgDao.Properties.SendTime).list();
    }

    public void clearChatMsg(String ownerId, String chatId, int chatType) {
        getDao().queryBuilder().where(PwrMsgDao.Properties.OwnerId.eq(ownerId), PwrMsgDao.Properties.ChatId.eq(chatId),
                PwrMsgDao.Properties.ChatType.eq(chatType)).buildDelete().executeDeleteWithoutDetachingEntities();
        getDao().detachAll();
    }

    /**
     * 清除用户指定聊天类型的全部消息
     */
    public void clearAllMsg(String ownerId, List<Integer> chatTypes) {
        getDao().queryBuilder().where(PwrMsgDao.Properties.OwnerId.eq(ownerId), PwrMsgDao.Properties.ChatType.in(chatTypes))
                .buildDelete().executeDeleteWithoutDetachingEntities();
        getDao().detachAll();
    }
}

