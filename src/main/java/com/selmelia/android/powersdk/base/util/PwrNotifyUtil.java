package com.selmelia.android.powersdk.base.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 按key注册的通知：模块之间传递进度等数据，后注册的替换先注册的
 */
public class PwrNotifyUtil {
    private static final PwrNotifyUtil instance = new PwrNotifyUtil();
    private final Map<String, NotifyListen> listeners = new ConcurrentHashMap<>();

    public interface NotifyListen {
        void run(Map<String, Object> param);
    }

    public static PwrNotifyUtil getInstance() {
        return instance;
    }

    public void register(String key, NotifyListen listen) {
        listeners.put(key, listen);
    }

    public void unregister(String key) {
        listeners.remove(key);
    }

    public void notify(String key, Map<String, Object> param) {
        NotifyListen listen = listeners.get(key);
        if (listen != null) {
            listen.run(param);
        }
    }
}
