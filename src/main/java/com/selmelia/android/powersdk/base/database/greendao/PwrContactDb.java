/*
 * Caches the address book per signed-in user. Each PwrContact row is tagged with ownerId and an
 * int top scope, and identified within that scope by bookId, bookType and parentId.
 * replaceContacts wipes one scope and then calls saveContacts, which deletes any row with the same
 * identity before inserting; both writes are synchronized on the singleton. Reads filter by owner
 * plus parent, ids, type or scope. The user and department queries drop repeats, because one entry
 * can be stored under several parents.
 */
package com.selmelia.android.powersdk.base.database.greendao;

import com.selmelia.android.powersdk.base.bean.PwrContact;
import com.selmelia.android.powersdk.base.database.greendao.dao.PwrContactDao;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 表PwrContact(通讯录)的读写：按登录用户(ownerId)保存单位、部门和人员
 */
public class PwrContactDb {
    private static final PwrContactDb instance = new PwrContactDb();
    /** 条目类型：人员（同通讯录模块的PwrBookTypeEnum.USER） */
    private static final int USER = 3;

    public static PwrContactDb getInstance() {
        return instance;
    }

    private PwrContactDao getDao() {
        return PwrDbManager.getInstance().getDaoSession().getPwrContactDao();
    }

    /**
     * 以新数据替换该用户某范围(top)的全部条目
     */
    public synchronized void replaceContacts(String ownerId, int top, List<PwrContact> contacts) {
        // Deleting the whole scope first makes entries absent from the new list disappear. The
        // delete and the insert are separate steps, not one transaction.
        getDao().queryBuilder().where(PwrContactDao.Properties.OwnerId.eq(ownerId), PwrContactDao.Properties.Top.eq(top))
                .buildDelete().executeDeleteWithoutDetachingEntities();
        saveContacts(ownerId, top, contacts);
    }

    /**
     * 保存条目：同一上级下同类型同id的旧条目被替换
     */
    public synchronized void saveContacts(String ownerId, int top, List<PwrContact> contacts) {
        // The per-contact delete makes a repeated save replace rather than duplicate, so saving
        // user u1 under dept d1 twice leaves one row.
        for (PwrContact contact : contacts) {
            getDao().queryBuilder().where(PwrContactDao.Properties.OwnerId.eq(ownerId), PwrContactDao.Properties.Top.eq(top),
                    PwrContactDao.Properties.BookId.eq(contact.getBookId()), PwrContactDao.Properties.BookType.eq(contact.getBookType()),
                    PwrContactDao.Properties.ParentId.eq(contact.getParentId())).buildDelete().executeDeleteWithoutDetachingEntities();
            // Clearing id forces a fresh key on insert. ownerId and top are overwritten so rows
            // land in the requested scope whatever the caller set, and the caller's objects are
            // mutated.
            contact.setId(null);
            contact.setOwnerId(ownerId);
            contact.setTop(top);
        }
        getDao().insertInTx(contacts);
    }

    public PwrContact getContactByIdAndType(String ownerId, String bookId, int bookType) {
        // orderDesc on Top with limit(1) returns the copy from the highest top value when the same
        // entry is stored in several scopes.
        List<PwrContact> list = getDao().queryBuilder().where(PwrContactDao.Properties.OwnerId.eq(ownerId),
                PwrContactDao.Properties.BookId.eq(bookId), PwrContactDao.Properties.BookType.eq(bookType))
                .orderDesc(PwrContactDao.Properties.Top).limit(1).list();
        return list.isEmpty() ? null : list.get(0);
    }

    public List<PwrContact> getAddressBookListByOwnerIdParentIdType(String ownerId, String parentId, int bookType) {
        return getDao().queryBuilder().where(PwrContactDao.Properties.OwnerId.eq(ownerId),
                PwrContactDao.Properties.ParentId.eq(parentId), PwrContactDao.Properties.BookType.eq(bookType))
                .orderAsc(PwrContactDao.Properties.Id).list();
    }

    public List<PwrContact> getAddressBookListByOwnerIdParentIdTop(String ownerId, String parentId, int bookType, int top) {
        return getDao().queryBuilder().where(PwrContactDao.Properties.OwnerId.eq(ownerId),
                PwrContactDao.Properties.ParentId.eq(parentId), PwrContactDao.Properties.BookType.eq(bookType),
                PwrContactDao.Properties.Top.eq(top)).orderAsc(PwrContactDao.Properties.Id).list();
    }

    /**
     * 单位下某部门(含下级部门)的全部人员，每人一条
     */
    public List<PwrContact> getAllUserIdsByDeptIdAndUnitId(String ownerId, String deptId, String unitId) {
        // CatalogList is matched as text with deptId wrapped in double quotes, so dept "12"
        // matches a stored "12" but not "123"; this depends on the column holding quoted ids.
        List<PwrContact> list = getDao().queryBuilder().where(PwrContactDao.Properties.OwnerId.eq(ownerId),
                PwrContactDao.Properties.UnitId.eq(unitId), PwrContactDao.Properties.BookType.eq(USER),
                PwrContactDao.Properties.CatalogList.like("%\"" + deptId + "\"%")).list();
        return distinctUsers(list);
    }

    /**
     * 按人员id取条目，同一人在多个部门时只取一条
     */
    public List<PwrContact> getContactsByOwnerIdUserIds(String ownerId, Set<String> userIds, int bookType) {
        // An empty set returns at once instead of running an IN clause with no values.
        if (userIds == null || userIds.isEmpty()) {
            return new ArrayList<>();
        }
        return distinctUsers(getDao().queryBuilder().where(PwrContactDao.Properties.OwnerId.eq(ownerId),
                PwrContactDao.Properties.UserId.in(userIds), PwrContactDao.Properties.BookType.eq(bookType)).list());
    }

    public List<PwrContact> getDeptList(String ownerId, Collection<String> bookIds, int bookType) {
        if (bookIds == null || bookIds.isEmpty()) {
            return new ArrayList<>();
        }
        List<PwrContact> result = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        for (PwrContact contact : getDao().queryBuilder().where(PwrContactDao.Properties.OwnerId.eq(ownerId),
                PwrContactDao.Properties.BookId.in(bookIds), PwrContactDao.Properties.BookType.eq(bookType)).list()) {
            // HashSet.add returns false for a bookId already seen, so only the first row for each
            // department is kept, in query order.
            if (seen.add(contact.getBookId())) {
                result.add(contact);
            }
        }
        return result;
    }

    /**
     * Keeps the first row per userId in list order. For example, rows (u1,d1), (u2,d1), (u1,d2)
     * give u1 from d1, then u2. A null userId counts as one value.
     */
    private static List<PwrContact> distinctUsers(List<PwrContact> list) {
        List<PwrContact> result = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        for (PwrContact contact : list) {
            if (seen.add(contact.getUserId())) {
                result.add(contact);
            }
        }
        return result;
    }
}
