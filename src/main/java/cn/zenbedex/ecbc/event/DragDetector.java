package cn.zenbedex.ecbc.event;

import android.view.MotionEvent;

import cn.zenbedex.ecbc.factory.EventFactory;
import cn.zenbedex.ecbc.model.TrackEvent;
import cn.zenbedex.ecbc.upload.EventRecorder;

public class DragDetector {
    private int downX;
    private int downY;
    private final long dragThreshold;

    public DragDetector() {
        dragThreshold = 20L;
    }

    public void trackDrag(MotionEvent event) {
        int x = (int) event.getRawX();
        int y = (int) event.getRawY();
        int action = event.getAction();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                break;
            case MotionEvent.ACTION_UP:
                if (Math.abs(x - downX) > dragThreshold || Math.abs(y - downY) > dragThreshold) {
                    downX = x;
                    downY = y;
                    TrackEvent behavior = EventFactory.createEvent("drag");
                    EventRecorder.getInstance().record(behavior);
                }
                break;
        }
    }
}
