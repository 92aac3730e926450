package com.valvato.app.gearbest.support.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.valvato.app.gearbest.util.TimeUtils;
import com.valvato.app.gearbest.util.LogUtils;

@SuppressLint("AppCompatCustomView")
public class CountTimeTextView extends TextView {
    public static final String TAG = CountTimeTextView.class.getSimpleName();

    public interface CountTimeListener {
        void onFinish();

        void onTick2(long millisUntilFinished);
    }

    private Context context;
    private CountDownTimer timer;
    private CountTimeListener listener;
    private long remainingTime, pauseTime;

    public CountTimeTextView(Context context) {
        super(context);
        this.context = context;
    }

    public CountTimeTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public CountTimeTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * Restarts from the saved remaining time minus the time since the pause. For example, 10000 ms
     * left and a 3000 ms pause restarts at 7000 ms. If the view was never paused, pauseTime is 0,
     * so nothing is subtracted.
     */
    public void resume() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        long freeze = pauseTime == 0 ? 0 : TimeUtils.now() - pauseTime;
        start2(remainingTime - freeze, listener);
    }

    /***
     * 默认每1s调用一次onTick
     */
    private long interval = 1000;

    /**
     * A null listener keeps the previous one, and the new timer's callbacks report to the kept
     * listener. The interval is read when the timer is created,
     * so call setCountDownInterval before this.
     */
    public void start2(long retainingTime, final CountTimeListener listener) {

        if (listener != null) {
            this.listener = listener;
        }

        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        timer = new CountDownTimer(retainingTime, interval) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Saved on each tick so that onDetachedFromWindow and resume can continue from the
                // last tick.
                remainingTime = millisUntilFinished;
                if (CountTimeTextView.this.listener != null) {
                    CountTimeTextView.this.listener.onTick2(millisUntilFinished);
                }
            }

            @Override
            public void onFinish() {
                LogUtils.logDebugWithTag(TAG, "onFinish");
                remainingTime = 0;
                if (CountTimeTextView.this.listener != null) {
                    CountTimeTextView.this.listener.onFinish();
                }
            }


        };
        timer.start();
    }

    public CountDownTimer getCountDownTimer() {
        return timer;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // This resumes only when no timer is running and some time remains.
        if (timer == null && remainingTime > 0) {
            resume();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LogUtils.logDebugWithTag(TAG, "onDetachedFromWindow hash:" + hashCode());
        if (timer != null) {
            pauseTime = TimeUtils.now();
            timer.cancel();
            timer = null;
        }
    }

    public void setCountDownInterval(long ms){
        interval = ms;
    }
}
