/*
 * Looks up one stored link-preview row by its URL through the greenDAO session that PwrDbManager
 * currently holds; the shared instance keeps no state of its own.
 */
package com.selmelia.android.powersdk.base.database.greendao;

import com.selmelia.android.powersdk.base.bean.PwrLink;
import com.selmelia.android.powersdk.base.database.greendao.dao.PwrLinkDao;

import java.util.List;

/**
 * 表PwrLink(链接预览)的读写
 */
public class PwrLinkDb {
    private static final PwrLinkDb instance = new PwrLinkDb();

    public static PwrLinkDb getInstance() {
        return instance;
    }

    private PwrLinkDao getDao() {
        return PwrDbManager.getInstance().getDaoSession().getPwrLinkDao();
    }

    public PwrLink getLink(String url) {
        // limit(1) keeps only the first match when several rows share a URL, and no ordering
        // decides which one that is.
        List<PwrLink> list = getDao().queryBuilder().where(PwrLinkDao.Properties.Url.eq(url)).limit(1).list();
        return list.isEmpty() ? null : list.get(0);
    }
}

