/*
 * Measures frame rate by re-posting itself to the Choreographer on every frame and counting frames
 * in roughly one-second windows of frame timestamps. At each window end it updates the running
 * max, the min (never below 1), the sum and the window count, writing them into the HQPayConfig
 * captured at construction, so the average is fpsCounter divided by fpsNum.
 */
package com.valvato.hqpay;

import android.os.Build;
import android.view.Choreographer;

import androidx.annotation.RequiresApi;

import com.valvato.hqpay.config.HQPayConfig;

/**
 * 用于统计页面帧率（FPS）的回调类，实现了Choreographer.FrameCallback接口，
 * 统计结果写入HQPayConfig
 */
@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
public class FpsFrameCounter implements Choreographer.FrameCallback {

    /**
     * 上一帧的时间戳
     */
    private long lastFrameTime = 0;

    /**
     * 窗口剩余时间，用于计算每秒的帧率，以毫秒为单位
     */
    private long windowRemainingMs = 1000;

    /**
     * 当前时间窗口内的帧数，用于计算每秒的帧率
     */
    private long frameCount;

    /**
     * 已统计的每秒帧率之和，和fpsNum相除后取平均值
     */
    private long fpsSum = 0;

    /**
     * 已统计帧率的次数
     */
    private long fpsNum = 0;

    /**
     * 最大帧率
     */
    private long maxFps = 0;

    /**
     * 最小帧率
     */
    private long minFps = Integer.MAX_VALUE;


    private HQPayConfig config;



    /**
     * 构造方法
     *
     * @param startTime 初始化时间戳
     */
    public FpsFrameCounter(long startTime) {
        //设定最后一帧时间
        this.lastFrameTime = startTime;
        config = HQPay.getHQConfig();

    }

    /**
     * 实现 Choreographer.FrameCallback 接口的回调方法，每一帧回调一次
     *
     * @param frameTimeNanos 当前帧开始绘制的时间戳（纳秒）
     */
    @Override
    public void doFrame(long frameTimeNanos) {
        if (lastFrameTime == 0) {
            lastFrameTime = frameTimeNanos;
        }
        // The start time is recorded once, on the first frame before any window has been counted.
        if (fpsNum == 0 && frameCount == 0) {
             //记录开始统计帧率的时间
            if (config != null){
                config.startTimeFPS = System.currentTimeMillis();
            }
        }

        // Checked before this frame's interval is subtracted, so the frame that crosses the
        // boundary counts toward the old window. Milliseconds are taken from the timestamps
        // themselves, so truncation does not build up across frames.
        if (windowRemainingMs < 1) {
            windowRemainingMs = 1000;

            long currentFps = frameCount;
            frameCount = 0;

            if (currentFps > maxFps) {
                maxFps = currentFps;
                //最高帧率
                if (config != null) {
                    config.highestFPS = currentFps;
                }
            }

            if (currentFps < minFps) {
                minFps = currentFps;
                // A window with zero frames is recorded as a minimum of 1.
                if (currentFps < 1) {
                    minFps = 1;
                }
                //最低帧率
                if (config != null){
                    config.lowestFPS = minFps;
                }

            }
            fpsSum += currentFps;
            fpsNum++;

            if (config != null){
                config.fpsCounter = fpsSum;
                config.fpsNum = fpsNum;
            }
        }

        // 从时间窗口剩余时间中减去与上一帧的间隔（毫秒）
        windowRemainingMs -= frameTimeNanos / 1000_000 - lastFrameTime / 1000_000;

        // 更新当前时间窗口内的帧数
        frameCount += 1;

        // 最后一帧时间等于当前帧时间
        lastFrameTime = frameTimeNanos;

        if (Build.VERSION.SDK_INT >= 16) {
            // Re-registering keeps the counter running on every frame until it is removed from the
            // Choreographer.
            Choreographer.getInstance().postFrameCallback(this);
        }
    }

}
