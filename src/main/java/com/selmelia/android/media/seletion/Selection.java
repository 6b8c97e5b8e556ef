/*
 * Eagerly created singleton that wraps one mutable list. getSelectArray returns the live list
 * itself, so every caller's edits are shared.
 */
package com.selmelia.android.media.seletion;

import java.util.ArrayList;

/**
 * 当前选中的图片（本地路径），选择页与调用方共用
 */
public class Selection {
    private static final Selection INSTANCE = new Selection();
    private final ArrayList<String> selectArray = new ArrayList<>();

    public static Selection getInstance() {
        return INSTANCE;
    }

    public ArrayList<String> getSelectArray() {
        return selectArray;
    }
}
