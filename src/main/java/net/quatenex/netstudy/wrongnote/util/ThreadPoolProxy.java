/*
 * Holds one ThreadPoolExecutor that is built lazily on the first task call and rebuilt once it is
 * shut down or terminated. Each public task method calls initThreadPoolExecutor before delegating,
 * using double-checked locking on the volatile field.
 */
package net.quatenex.netstudy.wrongnote.util;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 线程池
 */
public class ThreadPoolProxy {

	// corePoolSize 核心池的大小
	// maximumPoolSize 最大线程数
	// keepAliveTime 保持时间 线程数大于corePoolSize 所保持的时间
	// unit 时间单位
	// workQueue 任务队列 存放任务
	// threadFactory 线程工厂 线程的创建工厂，一般用默认即可
	// handler 拒绝任务时的处理策略

	volatile ThreadPoolExecutor mExecutor;
	private int mMaximumPoolSize;
	private int mCorePoolSize;

	/**
	 * The argument order is maximum first, then core. If core exceeds maximum, ThreadPoolExecutor
	 * throws IllegalArgumentException on the first task call, not here.
	 */
	public ThreadPoolProxy(int maximumPoolSize, int corePoolSize) {
		this.mMaximumPoolSize = maximumPoolSize;
		this.mCorePoolSize = corePoolSize;
	}

	public void initThreadPoolExecutor() {
		if (mExecutor == null || mExecutor.isShutdown() ||mExecutor.isTerminated()) {
			// The lock is the class object, so it is shared by every ThreadPoolProxy instance.
			synchronized (ThreadPoolProxy.class) {
				if (mExecutor == null || mExecutor.isShutdown()||mExecutor.isTerminated()) {
					long keepAliveTime = 0;
					//毫秒
					TimeUnit unit = TimeUnit.MILLISECONDS;
					// An unbounded queue never fills, so extra tasks wait in it instead of
					// starting threads beyond corePoolSize.
					BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>();
					ThreadFactory threadFactory = Executors.defaultThreadFactory();
					// DiscardPolicy drops rejected tasks without an exception; with this queue,
					// rejection happens only during shutdown.
					RejectedExecutionHandler handler = new ThreadPoolExecutor.DiscardPolicy();
					mExecutor = new ThreadPoolExecutor(mCorePoolSize, mMaximumPoolSize, keepAliveTime, unit, workQueue,
							threadFactory, handler);
				}
			}
		}
	}
	
	/**
	 * 提交任务
	 */
	public Future submit(Callable task) {
		initThreadPoolExecutor();
		return mExecutor.submit(task);
	}
	
	/**
	 * 提交任务
	 */
	public Future submit(Runnable task) {
		initThreadPoolExecutor();
		return mExecutor.submit(task);
	}
	
	/**
	 * 执行任务
	 */
	public void execute(Runnable task) {
		initThreadPoolExecutor();
		mExecutor.execute(task);
	}
	
	/**
	 * 从线程池中移除指定的任务
	 */
	public void remove(Runnable task) {
		// remove only finds tasks still waiting in the queue, and submit wraps tasks in a
		// FutureTask, so only unstarted tasks passed to execute can be removed.
		initThreadPoolExecutor();
		mExecutor.remove(task);
	}
}
