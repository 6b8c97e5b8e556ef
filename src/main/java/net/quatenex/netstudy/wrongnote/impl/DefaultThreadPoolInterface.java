/*
 * Hands each scheduled Runnable to the pool returned by
 * ThreadPoolProxyFactory.getNormalThreadPoolProxy() for execution.
 */
package net.quatenex.netstudy.wrongnote.impl;

import net.quatenex.netstudy.wrongnote.interfaces.ThreadPoolInterface;
import net.quatenex.netstudy.wrongnote.util.ThreadPoolProxyFactory;

/**
 * Description: 线程池默认实现类
 */

public class DefaultThreadPoolInterface implements ThreadPoolInterface {
    @Override
    public void schedule(Runnable runnable) {
        ThreadPoolProxyFactory.getNormalThreadPoolProxy().execute(runnable);
    }
}
