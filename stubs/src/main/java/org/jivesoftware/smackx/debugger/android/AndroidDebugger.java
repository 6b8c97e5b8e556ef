package org.jivesoftware.smackx.debugger.android;

import android.util.Log;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.debugger.AbstractDebugger;

/**
 * Stand-in for smack-android's AndroidDebugger (smack-android 4.4 is not served): writes Smack's
 * debug lines to android.util.Log under the tag "SMACK".
 */
public class AndroidDebugger extends AbstractDebugger {

    public AndroidDebugger(XMPPConnection connection) {
        super(connection);
    }

    @Override
    protected void log(String logMessage) {
        Log.d("SMACK", logMessage);
    }

    @Override
    protected void log(String logMessage, Throwable throwable) {
        Log.d("SMACK", logMessage, throwable);
    }
}
