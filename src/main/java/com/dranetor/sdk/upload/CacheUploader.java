/*
 * Uploads the cached events stored in the local database. A timer started by startTimer calls
 * uploadAllCache at intervals, which reads every CacheEntity on a worker thread and passes each
 * one to uploadEntity. uploadEntity posts the entry's cache_data through the CloudReporter and
 * removes the row once the response is accepted; entries already flagged as uploaded are simply
 * deleted. The single instance keeps the SdkConfig read from EventTracker and one CloudReporter,
 * and uses them for every post.
 */
package com.dranetor.sdk.upload;

import com.dranetor.sdk.core.EventTracker;
import com.dranetor.sdk.core.SdkConfig;
import com.dranetor.sdk.net.HttpCallback;
import com.dranetor.sdk.util.DebugLog;
import com.dranetor.sdk.util.WorkerExecutor;
import com.dranetor.sdk.gla.cache.CacheEntity;
import com.dranetor.sdk.gla.cache.CacheManager;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 上报逻辑-客户端使用
 * 从数据库读取缓存数据并上报
 */

public class CacheUploader {
    private CloudReporter uploader;
    private static CacheUploader instance;
    /**
     * Set only by startTimer and never cleared, so each instance starts at most one timer.
     */
    private boolean timerStarted=false;
    /**
     * Field initializers run before the constructor body, so config is already set when the
     * constructor builds the CloudReporter.
     */
    private SdkConfig config = EventTracker.getInstance().getConfig();

    private CacheUploader() {
        if (uploader == null) {
            uploader = new CloudReporter(config);
        }
    }

    public static CacheUploader getInstance() {
        // Every call takes the class lock, so concurrent first calls still create only one
        // instance.
        synchronized (CacheUploader.class) {
            if (instance == null) {
                instance = new CacheUploader();
            }
        }
        return instance;
    }

    private void onTimerTick(Long aLong) throws Exception {
        uploadAllCache();
    }

    /**
     * 上报数据-核心方法
     */
    public void uploadAllCache() {
        WorkerExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // The loop works from this list, and the count below is only logged, so rows added
                // after this query wait for the next pass.
                List<CacheEntity> cacheEntities = (List<CacheEntity>) CacheManager.getInstance(config.application).queryAll(CacheEntity .class);
                long size = CacheManager.getInstance(config.application).queryCount(CacheEntity.class);
                DebugLog.log(config.debug,"GlaDataPost_1.1.0","当前查询数据库缓存数据大小:"+((cacheEntities!=null)? (""+cacheEntities.size()):"0"));
                DebugLog.log(config.debug,"GlaDataPost_1.1.0","查询数据库缓存大小:"+size);
                if(cacheEntities!=null && cacheEntities.size()>0){
                    for(CacheEntity cacheEntity:cacheEntities){
                        // post only enqueues the request, so this loop finishes before any
                        // response arrives.
                        uploadEntity(cacheEntity);
                    }
                }
            }
        });
    }

    public void uploadEntity(CacheEntity entity) {
        DebugLog.log(config.debug,"GlaDataPost_1.1.0","开始上传缓存数据1！");
        if (config != null && entity!=null) {
            if(!entity.isUpload){
                DebugLog.log(config.debug,"GlaDataPost_1.1.0","开始上传缓存数据2！");
                //上报本次-收到响应之后 删除上传缓存 以及修改相应本次数据
                uploader.post(entity.cache_data,  new HttpCallback() {

                    @Override
                    public void onResponse(Call call, Response response) {
                        //打印查询
                        DebugLog.log(config.debug,"GlaDataPost_1.1.0","上传缓存数据成功!");
                        // Reached only for a response that CloudReporter judged successful and
                        // whose body it could read. A failed post leaves the row in place, so the
                        // next pass sends it again.
                        CacheManager.getInstance(config.application).delete(entity);
                        // Rows that still share this data_md_value after the delete are looked up.
                        // If exactly one remains, it is flagged as uploaded, and a later pass
                        // deletes it without posting.
                        List<CacheEntity> list1 = CacheManager.getInstance(config.application).queryByWhere(CacheEntity.class, "data_md_value", new String[]{entity.data_md_value});
                        DebugLog.log(config.debug,"GlaDataPost_1.1.0","查询本次上传缓存是否删除成功："+((list1!=null)? (""+list1.size()):"0"));
                        if (list1 != null && list1.size() == 1) {
                            CacheEntity cacheEntity = list1.get(0);
                            // 标记为已上传
                            cacheEntity.setUpload(true);
                            //更新缓存数据
                            CacheManager.getInstance(config.application).update(cacheEntity);
                            DebugLog.log(config.debug,"GlaDataPost_1.1.0","更新缓存数据成功!");
                        }

                    }
                    @Override
                    public void onFailure(Call call, IOException e) {

                    }
                });

            }else{
                // 删除缓存
                CacheManager.getInstance(config.application).delete(entity);
            }
        }
    }

    public void startTimer(final long frequency) {
        // 缓存数据发送定时器
        DebugLog.log(config.debug,"GlaDataPost_1.1.0","缓存数据发送定时器开启....."+timerStarted);
        if (config != null && !timerStarted) {
            // Set before the timer starts, so later startTimer calls do not start a second timer.
            timerStarted=true;
            // The first tick comes after 5 seconds, then one every frequency minutes: frequency 2
            // gives 2 * 60 = 120 seconds. Ticks arrive on the main thread, and uploadAllCache
            // moves the work to the worker executor.
            Flowable.interval(5, frequency * 60, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(aLong -> {
                        onTimerTick(aLong);
                    });

        }
    }

}
