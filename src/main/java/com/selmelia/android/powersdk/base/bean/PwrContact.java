/*
 * Carries one address book entry, which may be a unit, a department or a person, plus a
 * display-only row type and sub-unit JSON that the full constructor leaves unset. The nested
 * Catalog class is one id and name step of the path stored as JSON text in catalogList.
 * getCatalogListDto parses that text with fastjson on each call and can append the entry itself as
 * the last step. Because it extends PwrEmptyDto, entries can sit in one list with section
 * headings.
 */
package com.selmelia.android.powersdk.base.bean;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录条目（表PWR_CONTACT）：单位、部门、人员，按登录用户(ownerId)保存。
 * parentId为上级单位/部门的bookId；catalogList为从单位到上级的路径JSON [{id,name}]；
 * top：1 本单位通讯录，0 上下级单位。type为列表行类型，bookType为条目类型，均见通讯录模块的枚举。
 */
public class PwrContact extends PwrEmptyDto {
    private Long id;
    private String ownerId;
    /**
     * Entry's own id: other entries point at it through parentId, and getCatalogListDto pairs it
     * with bookName as the appended last step.
     */
    private String bookId;
    private String bookName;
    private int bookType;
    private String parentId;
    private String unitId;
    private String unitName;
    private String deptId;
    private String userId;
    private String headUrl;
    private int unitClass;
    /**
     * Raw JSON array text, parsed anew on every getCatalogListDto call, so a value set through
     * setCatalogList shows up in the next call.
     */
    private String catalogList;
    private int top;

    /** 列表行类型（不入库） */
    private int type;
    /** 下属单位列表JSON（不入库） */
    private String downOrgList;

    public PwrContact() {
    }

    /**
     * Sets the fourteen stored fields and leaves type at 0 and downOrgList at null.
     */
    public PwrContact(Long id, String ownerId, String bookId, String bookName, int bookType, String parentId,
                      String unitId, String unitName, String deptId, String userId, String headUrl, int unitClass,
                      String catalogList, int top) {
        this.id = id;
        this.ownerId = ownerId;
        this.bookId = bookId;
        this.bookName = bookName;
        this.bookType = bookType;
        this.parentId = parentId;
        this.unitId = unitId;
        this.unitName = unitName;
        this.deptId = deptId;
        this.userId = userId;
        this.headUrl = headUrl;
        this.unitClass = unitClass;
        this.catalogList = catalogList;
        this.top = top;
    }

    /** 目录路径中的一级 */
    public static class Catalog implements Serializable {
        private String id;
        private String name;

        /**
         * The empty constructor lets the JSON parser create each path step before filling its
         * fields.
         */
        public Catalog() {
        }

        public Catalog(String id, String name) {
            this.id = id;
            this.name = name;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * 目录路径（从单位开始）
     *
     * @param containSelf 是否在末尾加上本条目
     */
    public List<Catalog> getCatalogListDto(boolean containSelf) {
        // Each call builds a new list, so a caller can change the result without touching
        // catalogList.
        List<Catalog> list = new ArrayList<>();
        // Null, empty or blank text such as "  " skips parsing, so the path starts empty instead
        // of the text going to the parser.
        if (catalogList != null && !catalogList.trim().isEmpty()) {
            // Each array element becomes a Catalog, and keys an element lacks leave its fields
            // null. Text that is not valid JSON makes the parser throw, and the exception leaves
            // this method.
            List<Catalog> parsed = JSON.parseArray(catalogList, Catalog.class);
            // The parser may return null, and addAll would fail on it.
            if (parsed != null) {
                list.addAll(parsed);
            }
        }
        // The entry is appended only when it has an id, and a null bookName still adds a step.
        // Example: catalogList [{"id":"u1","name":"Unit"}] with bookId d1 and containSelf true
        // gives u1, then d1.
        if (containSelf && bookId != null) {
            list.add(new Catalog(bookId, bookName));
        }
        return list;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public int getBookType() {
        return bookType;
    }

    public void setBookType(int bookType) {
        this.bookType = bookType;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public String getDeptId() {
        return deptId;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public int getUnitClass() {
        return unitClass;
    }

    public void setUnitClass(int unitClass) {
        this.unitClass = unitClass;
    }

    public String getCatalogList() {
        return catalogList;
    }

    public void setCatalogList(String catalogList) {
        this.catalogList = catalogList;
    }

    public int getTop() {
        return top;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDownOrgList() {
        return downOrgList;
    }

    public void setDownOrgList(String downOrgList) {
        this.downOrgList = downOrgList;
    }
}
