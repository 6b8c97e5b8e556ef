/*
 * Stand-in for the device helper of the danmaku library's native part (not served by any
 * registry): whether the device supports an ABI, from the ABIs the platform reports.
 */
package tv.cjump.jni;

import android.os.Build;

public class DeviceUtils {
    public static boolean supportABI(String abi) {
        for (String supported : Build.SUPPORTED_ABIS) {
            if (supported.equals(abi))
                return true;
        }
        return false;
    }
}
