/*
 * Stores group member rows per roomId through the shared DaoSession and searches them. addMembers
 * keeps one row per room and user by deleting the old row before each insert, and
 * deleteAndAddMembers clears the room before doing the same. Each bulk delete is followed by
 * detachAll so cached entities do not outlive their rows. searchMemberByKeyWord matches names or
 * pinyin across the given rooms and turns each hit into a PwrSearchGroupDto.
 */
package com.selmelia.android.powersdk.base.database.greendao;

import com.selmelia.android.powersdk.base.bean.PwrGroupMember;
import com.selmelia.android.powersdk.base.bean.PwrRoomInfo;
import com.selmelia.android.powersdk.base.bean.PwrSearchGroupDto;
import com.selmelia.android.powersdk.base.database.greendao.dao.PwrGroupMemberDao;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * 表PwrGroupMember(群成员)的读写
 */
public class PwrGroupMemberDb {
    private static final PwrGroupMemberDb instance = new PwrGroupMemberDb();

    public static PwrGroupMemberDb getInstance() {
        return instance;
    }

    private PwrGroupMemberDao getDao() {
        return PwrDbManager.getInstance().getDaoSession().getPwrGroupMemberDao();
    }

    /**
     * 群主、管理员在前
     */
    public List<PwrGroupMember> getMembers(String roomId) {
        // Sorted by RoleType ascending, then PinYin, so owners and admins come first only when
        // their RoleType values are the lowest.
        return getDao().queryBuilder().where(PwrGroupMemberDao.Properties.RoomId.eq(roomId))
                .orderAsc(PwrGroupMemberDao.Properties.RoleType, PwrGroupMemberDao.Properties.PinYin).list();
    }

    /**
     * 同一群的同一用户只保留一行
     */
    public void addMembers(List<PwrGroupMember> members) {
        // Each member is deleted by room and user, then inserted with a cleared id so the database
        // assigns a new key; the passed objects are mutated. Every delete also detaches all cached
        // entities, once per member.
        for (PwrGroupMember member : members) {
            deleteMemberById(member.getRoomId(), member.getUserId());
            member.setId(null);
            getDao().insert(member);
        }
    }

    public void deleteAndAddMembers(String roomId, List<PwrGroupMember> members) {
        // Clearing first makes members absent from the new list disappear from the room.
        deleteMemberByGroupId(roomId);
        addMembers(members);
    }

    public void deleteMemberByGroupId(String roomId) {
        getDao().queryBuilder().where(PwrGroupMemberDao.Properties.RoomId.eq(roomId)).buildDelete().executeDeleteWithoutDetachingEntities();
        getDao().detachAll();
    }

    public void deleteMemberById(String roomId, String userId) {
        getDao().queryBuilder().where(PwrGroupMemberDao.Properties.RoomId.eq(roomId), PwrGroupMemberDao.Properties.UserId.eq(userId))
                .buildDelete().executeDeleteWithoutDetachingEntities();
        getDao().detachAll();
    }

    /**
     * Removes the listed users from one room in a single delete, then clears the session cache.
     */
    public void deleteMemberByIds(String roomId, Collection<String> userIds) {
        getDao().queryBuilder().where(PwrGroupMemberDao.Properties.RoomId.eq(roomId), PwrGroupMemberDao.Properties.UserId.in(userIds))
                .buildDelete().executeDeleteWithoutDetachingEntities();
        getDao().detachAll();
    }

    /**
     * 在给定的群里按成员名字或拼音查找
     *
     * @param roomInfoMap roomId -> 群，用来填群名
     */
    public List<PwrSearchGroupDto> searchMemberByKeyWord(String keyWord, List<String> groupIds, Map<String, PwrRoomInfo> roomInfoMap) {
        List<PwrSearchGroupDto> result = new ArrayList<>();
        if (groupIds == null || groupIds.isEmpty()) {
            return result;
        }
        // Wraps the keyword for substring matching, so "li" matches both "Li Ming" and "wangli";
        // SQLite's LIKE ignores ASCII case.
        String like = "%" + keyWord + "%";
        // The OR groups the name and pinyin conditions, and they are joined to the room filter by
        // AND. A member matching both conditions is still one row.
        List<PwrGroupMember> members = getDao().queryBuilder().where(PwrGroupMemberDao.Properties.RoomId.in(groupIds),
                getDao().queryBuilder().or(PwrGroupMemberDao.Properties.Name.like(like), PwrGroupMemberDao.Properties.PinYin.like(like))).list();
        for (PwrGroupMember member : members) {
            // One result per matching member, so a room with two hits appears twice. A room
            // missing from roomInfoMap gets an empty group name.
            PwrRoomInfo room = roomInfoMap.get(member.getRoomId());
            PwrSearchGroupDto dto = new PwrSearchGroupDto();
            dto.setGroupId(member.getRoomId());
            dto.setGroupName(room != null ? room.getRoomName() : "");
            // highLightWord holds the member's full name, even when the match came from pinyin.
            dto.setHighLightWord(member.getName());
            dto.setIcon(member.getHeadUrl());
            result.add(dto);
        }
        return result;
    }
}

