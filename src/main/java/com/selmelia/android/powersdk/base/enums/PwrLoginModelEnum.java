/*
 * Login modes numbered 1 to 8. Values 6 to 8 name combinations of the single modes, drawn from 1,
 * 2, 3 and 4.
 */
package com.selmelia.android.powersdk.base.enums;

/**
 * 登录方式，配置中的loginMode由这些值的数字组成
 */
public enum PwrLoginModelEnum {
    AccountLogin(1),//账号
    PhoneLogin(2),//手机号
    EmailLogin(3),//邮箱
    IdCardLogin(4),//身份证
    VCodeLogin(5),//验证码
    AcPhIdEmLogin(6),//账号/手机号/身份证/邮箱
    AcPhEmLogin(7),//账号/手机号/邮箱
    AcPhIdLogin(8);//账号/手机号/身份证

    private final int value;

    PwrLoginModelEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
