package com.dranetor.sdk.util;

import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**单例线程池*/
public class WorkerExecutor {
	/** Use Singleton pattern */
	private static ExecutorHolder instance; 
	
	/**@Return the Executor Instance of current pool*/
	public static ExecutorHolder getInstance(){
		// The lock guards creation only, so all callers share one holder with 3 core threads, 6
		// max and a 1 s keep-alive.
		synchronized (ExecutorHolder.class) {
			if (instance==null) {
				instance = new ExecutorHolder(3, 6, 1000);
			}
		}
		return instance;
	}
	
	public static class ExecutorHolder {
		private ThreadPoolExecutor pool; 
		private int corePoolSize, maxPoolSize;
		private long keepAliveTime;
		
	    /**create a Executor with coreSize, maxSize and alive time*/
		public ExecutorHolder(int corePoolSize, int maxPoolSize, long keepAliveTime){
			this.corePoolSize = corePoolSize;
			this.maxPoolSize = maxPoolSize;
			this.keepAliveTime = keepAliveTime;
		}
		
		public synchronized void execute(Runnable runnable) {
			// Lazily creates the pool, or recreates it after a shutdown. The check is
			// synchronized, so concurrent first calls share one pool.
			if (pool==null || pool.isShutdown()) {
				// The queue is unbounded, so the pool never grows past 3 threads and never rejects
				// tasks.
				pool = new ThreadPoolExecutor(corePoolSize, maxPoolSize, keepAliveTime, TimeUnit.MILLISECONDS, 
						new LinkedBlockingQueue<Runnable>(), Executors.defaultThreadFactory());
			}
			pool.execute(runnable);
		}
	}
}
