/*
 * Singleton registry holding one listener per key. The lookup in notify holds the lock, but the
 * listener runs outside it, so a listener can call register or notify without blocking on this
 * instance. An unregistered key does nothing.
 */
package com.selmelia.android.powersdk.base.util;

import java.util.HashMap;
import java.util.Map;

/**
 * 模块间按key通知：register登记监听(同key后者替换前者)，notify把参数交给该key的监听
 */
public class PwrNotifyUtil {
    private static final PwrNotifyUtil INSTANCE = new PwrNotifyUtil();
    private final Map<String, NotifyListen> listens = new HashMap<>();

    public static PwrNotifyUtil getInstance() {
        return INSTANCE;
    }

    public synchronized void register(String key, NotifyListen listen) {
        listens.put(key, listen);
    }

    public void notify(String key, Map<String, Object> param) {
        NotifyListen listen;
        synchronized (this) {
            listen = listens.get(key);
        }
        if (listen != null) {
            listen.run(param);
        }
    }

    public interface NotifyListen {
        void run(Map<String, Object> param);
    }
}
