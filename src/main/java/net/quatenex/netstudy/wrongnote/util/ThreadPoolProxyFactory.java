package net.quatenex.netstudy.wrongnote.util;

/**
 * 线程池工厂
 */
public class ThreadPoolProxyFactory {
    private static ThreadPoolProxy mNormalThreadPoolProxy;

    /**
     * 普通线程池（单例）
     */
    public static ThreadPoolProxy getNormalThreadPoolProxy() {
        synchronized (ThreadPoolProxyFactory.class) {
            if (mNormalThreadPoolProxy == null) {
                mNormalThreadPoolProxy = new ThreadPoolProxy(5, 5);
            }
        }
        return mNormalThreadPoolProxy;
    }
}
