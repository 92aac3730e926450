package cn.zenbedex.ecbc.http;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class HttpClient {
    private static ExecutorService mThreadPool;
    private static final String THREAD_POOL_NAME = "td_http";

    /**
     * Must run before post(). Calling it again replaces the pool without shutting down the old
     * one. Because the queue is unbounded, the pool never grows past 3 threads, so the limit of 10
     * is never reached.
     */
    public static void init (){
        mThreadPool = new ThreadPoolExecutor(3, 10, 8, TimeUnit.SECONDS,
                new LinkedBlockingDeque<Runnable>(),
                new ThreadFactory() {
                    @Override
                    public Thread newThread(Runnable r) {
                        return new Thread(r, THREAD_POOL_NAME);
                    }
                });
    }

    /**
     * Throws IllegalStateException if init() has not run. The request itself runs asynchronously.
     */
    public static void post(String url,String params,HttpCallBack back){
        if (mThreadPool==null){
            throw new IllegalStateException("please init HttpClient first!");
        }
        HttpPost post =  new HttpPost(url,params,back);
        mThreadPool.submit(post);
    }
}
