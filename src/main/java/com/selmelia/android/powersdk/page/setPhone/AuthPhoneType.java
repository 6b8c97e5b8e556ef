package com.selmelia.android.powersdk.page.setPhone;

/**
 * Why the phone page was opened ("type" extra).
 */
public enum AuthPhoneType {
    AUTH_PHONE_BY_MODIFY_PWD(1);

    private final int value;

    AuthPhoneType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
