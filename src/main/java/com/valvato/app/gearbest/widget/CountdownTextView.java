/*
 * TextView that counts down once per second, showing textBack followed by the TimeFormatter
 * output. startTimer creates a java.util.Timer whose task decrements time on the timer thread and
 * posts to the Handler. The Handler sets the text and calls onTick. When time reaches 0, the task
 * calls onFinish on the timer thread and stops its own timer. setTime stops any running timer, so
 * startTimer must follow it.
 */
package com.valvato.app.gearbest.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.TextView;

import com.valvato.app.gearbest.util.Logger;
import com.valvato.app.gearbest.util.TimeFormatter;

import java.util.Timer;
import java.util.TimerTask;

public class CountdownTextView extends TextView {

	private Timer timer;
	private long time;
	private String timeText;
	private CountdownListener listener;
	private String textBack = "";
	private boolean showDays = true;

	public void setTextBack(String textBack) {
		this.textBack = textBack;
	}

	/**
	 * Created without a Looper argument, so messages run on the thread that built the view, and
	 * setText happens there rather than on the timer thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			setText(textBack + timeText);
			if (listener != null) {
				// The value passed is always 1.
				listener.onTick(1);
			}
		}
	};

	public CountdownTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public CountdownTextView(Context context) {
		this(context, null);
	}

	public CountdownTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public void setCountdownTimerListener(CountdownListener l) {
		this.listener = l;
	}

	public synchronized void cancelTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	public void setTime(long milliSecondTime) {
		this.time = milliSecondTime;
		cancelTimer();
	}

	public void setShowDays(boolean showDays) {
		this.showDays = showDays;
	}

	/**
	 * Does nothing while a timer exists. The first text shows at once, and the task first runs one
	 * second later. Example: time 3 shows 3, then 2, 1 and 0 a second apart, and the next run
	 * calls onFinish.
	 */
	public synchronized void startTimer() {
		if (timer == null) {
			timer = new Timer();
			// Captured so the task cancels and clears only its own timer; if the field has since
			// been replaced, the newer timer is left alone.
			final Timer ownTimer = timer;

			timeText = TimeFormatter.format(time, showDays);
			Logger.log("CountdownTextView(0)>>>mTimeText:" + timeText + ",milliSecondTime:" + time);
			handler.sendEmptyMessage(0);

			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					if (time > 0) {
						time--;
						timeText = TimeFormatter.format(time, showDays);
						handler.sendEmptyMessage(0);
					} else {
						if (listener != null) {
							listener.onFinish();
						}
						ownTimer.cancel();
						// Takes the same monitor as the synchronized methods before checking the
						// field.
						synchronized (CountdownTextView.this) {
							if (timer == ownTimer) {
								timer = null;
							}
						}
					}
				}
			}, 1000, 1000);
		}
	}

	public interface CountdownListener {
		public void onTick(int hour);

		public void onFinish();
	}
}
