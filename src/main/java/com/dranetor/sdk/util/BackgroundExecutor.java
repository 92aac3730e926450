package com.dranetor.sdk.util;

import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 使用单例模式构造的后台线程池，线程池关闭或未创建时会重新创建。
 * */
public class BackgroundExecutor {
	
	/**Use Singleton pattern*/
	private static ExecutorWrapper instance; 
	
	/**@Return the Executor Instance of current pool*/
	public static ExecutorWrapper getInstance(){
		// Lazy singleton with 3 core threads, 6 max and a 1 s keep-alive; it is separate from
		// WorkerExecutor's pool.
		synchronized (ExecutorWrapper.class) {
			if (instance==null) {
				instance = new ExecutorWrapper(3, 6, 1000);
			}
		}
		return instance;
	}
	
	public static class ExecutorWrapper {
		private ThreadPoolExecutor pool; 
		private int corePoolSize, maxPoolSize;
		private long keepAliveTime;
		
		/**create a Executor with coreSize, maxSize and alive time*/
		public ExecutorWrapper(int corePoolSize, int maxPoolSize, long keepAliveTime){
			this.corePoolSize = corePoolSize;
			this.maxPoolSize = maxPoolSize;
			this.keepAliveTime = keepAliveTime;
		}
		
		public synchronized void execute(Runnable runnable){
			// Built on first use and rebuilt after shutdown. This check runs under the wrapper's lock.
			if (pool==null || pool.isShutdown()) {
				// Queued tasks never push the thread count past the core size, because the queue
				// is unbounded and is never full.
				pool = new ThreadPoolExecutor(corePoolSize, maxPoolSize, keepAliveTime, TimeUnit.MILLISECONDS, 
						new LinkedBlockingQueue<Runnable>(), Executors.defaultThreadFactory());
			}
			pool.execute(runnable);
		}
	}
}
