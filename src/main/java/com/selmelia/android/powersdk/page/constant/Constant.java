/*
 * Holds one public string constant whose text is is-simple.
 */
package com.selmelia.android.powersdk.page.constant;

public class Constant {

    public static final String IS_SIMPLE = "is-simple";
}
