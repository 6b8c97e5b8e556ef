package com.selmelia.android.powersdk.component.monitor;

import com.selmelia.android.powersdk.component.log.PWRLogUtil;

/**
 * 网络请求过程监控记录(写入日志)
 */
public class PWRMonitorUtil {
    public static void write(String msg) {
        PWRLogUtil.debug("PWRMonitor", msg);
    }
}
