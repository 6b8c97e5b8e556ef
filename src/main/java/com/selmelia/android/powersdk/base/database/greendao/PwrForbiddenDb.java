/*
 * Answers whether a conversation is on the do-not-disturb list by counting rows that match the
 * owner, session id and session type.
 */
package com.selmelia.android.powersdk.base.database.greendao;

import com.selmelia.android.powersdk.base.database.greendao.dao.PwrForbiddenDao;

/**
 * 表PwrForbidden(免打扰的会话)的读写
 */
public class PwrForbiddenDb {
    private static final PwrForbiddenDb instance = new PwrForbiddenDb();

    public static PwrForbiddenDb getInstance() {
        return instance;
    }

    private PwrForbiddenDao getDao() {
        return PwrDbManager.getInstance().getDaoSession().getPwrForbiddenDao();
    }

    public boolean existData(String ownerId, String sessionId, int sessionType) {
        // With count() > 0, one matching row or many both give true, so duplicate rows do not
        // change the answer.
        return getDao().queryBuilder().where(PwrForbiddenDao.Properties.OwnerId.eq(ownerId), PwrForbiddenDao.Properties.SessionId.eq(sessionId),
                PwrForbiddenDao.Properties.SessionType.eq(sessionType)).count() > 0;
    }
}

