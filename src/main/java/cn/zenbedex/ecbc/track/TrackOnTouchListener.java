package cn.zenbedex.ecbc.track;

import android.view.MotionEvent;
import android.view.View;

import cn.zenbedex.ecbc.SDKInfo;

/**
 * Wraps a view's existing touch listener. It records drags when sampled, then delegates to the
 * wrapped listener.
 */
public class TrackOnTouchListener implements View.OnTouchListener {
    private final View.OnTouchListener mRealListener;
    private TrackOnMoveListener mMoveListener;

    public TrackOnTouchListener(View.OnTouchListener listener) {
        mRealListener = listener;
        mMoveListener = new TrackOnMoveListener();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (SDKInfo.isSampled) {
            mMoveListener.onTouch(event);
        }
        // With no wrapped listener, returns false so the view's default touch handling still runs.
        return mRealListener != null && mRealListener.onTouch(v, event);
    }
}
