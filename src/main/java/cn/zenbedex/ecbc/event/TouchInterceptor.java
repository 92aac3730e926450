package cn.zenbedex.ecbc.event;

import android.view.MotionEvent;
import android.view.View;

import cn.zenbedex.ecbc.Settings2;

public class TouchInterceptor implements View.OnTouchListener {
    private final View.OnTouchListener delegate;
    private DragDetector dragDetector;

    public TouchInterceptor(View.OnTouchListener original) {
        this.delegate = original;
        dragDetector = new DragDetector();

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (Settings2.trackingEnabled) {
            dragDetector.trackDrag(event);
        }
        return delegate != null && delegate.onTouch(v, event);
    }
}
