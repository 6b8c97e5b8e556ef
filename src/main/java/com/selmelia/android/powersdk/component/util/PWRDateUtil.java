/*
 * Formats dates with SimpleDateFormat patterns in the default locale. The other two methods only
 * swap the arguments or turn epoch milliseconds into a Date, so getYYYYMMdd uses whatever format
 * it is given.
 */
package com.selmelia.android.powersdk.component.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期格式化
 */
public class PWRDateUtil {
    public static String date2Str(String format, Date date) {
        // A new formatter is made on each call because SimpleDateFormat is not thread-safe.
        return new SimpleDateFormat(format, Locale.getDefault()).format(date);
    }

    public static String date2String(Date date, String format) {
        return date2Str(format, date);
    }

    public static String getYYYYMMdd(String format, long millis) {
        return date2Str(format, new Date(millis));
    }
}
