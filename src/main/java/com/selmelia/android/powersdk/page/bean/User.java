package com.selmelia.android.powersdk.page.bean;

import androidx.databinding.BaseObservable;

/**
 * The signed-in user as the me tab shows it: name and unit.
 */
public class User extends BaseObservable {
    private final String name;
    private final String unit;

    public User(String name, String unit) {
        this.name = name;
        this.unit = unit;
    }

    public String getName() {
        return name;
    }

    public String getUnit() {
        return unit;
    }
}
