package com.selmelia.android.powersdk.web.nav;

/**
 * Parts of the web header, as bits that are or-ed together.
 */
public enum NavTypeOption {
    Phone_NoHeader(0),
    Phone_Back(1),
    Phone_Title(1 << 1),
    Phone_Close(1 << 2);

    private final int value;

    NavTypeOption(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public boolean in(int navType) {
        return (navType & value) != 0;
    }
}
