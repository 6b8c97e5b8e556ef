/*
 * A static map, filled once when the class loads, turns role codes 1 to 3 into display names.
 */
package com.selmelia.android.powersdk.base.bean;

import java.util.HashMap;
import java.util.Map;

/**
 * 群成员角色名称：1群主 2管理员 3成员
 */
public class PwrRoleHelper {

    public static final Map<Integer, String> roleNameMap = new HashMap<>();

    static {
        roleNameMap.put(1, "群主");
        roleNameMap.put(2, "管理员");
        roleNameMap.put(3, "成员");
    }
}
