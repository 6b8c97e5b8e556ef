/*
 * Sorts a list in place by reading named fields through reflection, with one
 * ascending-or-descending flag per field. Fields are compared in the given order, and the first
 * one that differs decides the result. Collections.sort is stable, so elements equal on every
 * field keep their original order.
 */
package com.selmelia.android.powersdk.im.utils;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 按对象的字段排序(反射读取字段值)
 */
public class ListSortUtils {

    /**
     * @param asc   是否升序
     * @param field 排序字段
     */
    public static <T> void sort(List<T> list, boolean asc, String field) {
        sort(list, new String[]{field}, new boolean[]{asc});
    }

    /**
     * 依次按多个字段排序，asc与fields一一对应
     */
    public static <T> void sort(List<T> list, String[] fields, boolean[] asc) {
        // A null list, an empty list or a one-element list is left untouched.
        if (list == null || list.size() < 2) {
            return;
        }
        Collections.sort(list, new Comparator<T>() {
            @Override
            public int compare(T a, T b) {
                for (int i = 0; i < fields.length; i++) {
                    int result = compareValue(value(a, fields[i]), value(b, fields[i]));
                    if (result != 0) {
                        // A descending flag flips the sign. asc must have at least as many entries
                        // as fields.
                        return asc[i] ? result : -result;
                    }
                }
                return 0;
            }
        });
    }

    @SuppressWarnings("unchecked")
    private static int compareValue(Object a, Object b) {
        if (a == null || b == null) {
            // Null sorts before any non-null value. For example, comparing (null, 5) gives -1
            // before the asc flip.
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        if (a instanceof Comparable) {
            // Comparable values use their own compareTo, while other values are compared by their
            // toString text.
            return ((Comparable<Object>) a).compareTo(b);
        }
        return a.toString().compareTo(b.toString());
    }

    private static Object value(Object object, String fieldName) {
        if (object == null) {
            return null;
        }
        // Walks up the class chain so that fields declared in superclasses are found too. A field
        // found nowhere, or one that cannot be read, yields null, which then sorts first.
        for (Class<?> c = object.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field.get(object);
            } catch (NoSuchFieldException e) {
                // 在父类中继续找
            } catch (IllegalAccessException e) {
                return null;
            }
        }
        return null;
    }
}
