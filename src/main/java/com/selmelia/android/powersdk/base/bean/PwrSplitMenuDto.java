/*
 * Immutable list header carrying only a title; it extends PwrEmptyDto so it can sit in the same
 * lists as that type.
 */
package com.selmelia.android.powersdk.base.bean;

/**
 * 列表中的分隔标题
 */
public class PwrSplitMenuDto extends PwrEmptyDto {
    private String name;

    public PwrSplitMenuDto(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
