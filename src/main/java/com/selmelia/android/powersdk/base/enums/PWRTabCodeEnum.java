/*
 * Bottom-tab codes, each stored as a string equal to the constant's own name. getByCode maps a
 * configured code back to its constant.
 */
package com.selmelia.android.powersdk.base.enums;

/**
 * 底部菜单tab的编码(配置中tab的tabNo)
 */
public enum PWRTabCodeEnum {
    WANG_YE("WANG_YE"),//网页
    XIAO_XI("XIAO_XI"),//消息
    TONG_XUN_LU("TONG_XUN_LU"),//通讯录
    WO_DE("WO_DE");//我的

    private final String code;

    PWRTabCodeEnum(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public static PWRTabCodeEnum getByCode(String code) {
        for (PWRTabCodeEnum value : values()) {
            // equals is called on the constant's code, so a null argument matches nothing and the
            // method returns null instead of throwing.
            if (value.code.equals(code)) {
                return value;
            }
        }
        return null;
    }
}
