/*
 * Callback through which each start path reports a status and message.
 */
package com.selmelia.android.powersdk.pelbezo;

public interface PelbezoCallBack {
    void run(String status, String message);
}
