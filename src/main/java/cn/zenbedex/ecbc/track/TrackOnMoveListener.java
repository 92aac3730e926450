package cn.zenbedex.ecbc.track;

import android.view.MotionEvent;

import cn.zenbedex.ecbc.collector.InfoCollector;
import cn.zenbedex.ecbc.entity.UploadEventInfo;
import cn.zenbedex.ecbc.upload.UploadHandle;

/**
 * Reports a drag when a touch is lifted more than MINUS_DISTANCE pixels from where it went down.
 * The distance is measured in raw screen coordinates on either axis.
 */
public class TrackOnMoveListener {
    private int mLastX;
    private int mLastY;
    private final long  MINUS_DISTANCE=20;

    public void onTouch(MotionEvent motionEvent){
        int x = (int) motionEvent.getRawX();
        int y= (int) motionEvent.getRawY();
        switch (motionEvent.getAction()){
            case MotionEvent.ACTION_DOWN:
                mLastX =x;
                mLastY=y;
                break;
            case MotionEvent.ACTION_UP:
                // Example: down at (100,100) and up at (100,125) gives a Y change of 25 > 20, so a
                // drag is reported. Movement of exactly 20 is not reported.
                if(Math.abs(x-mLastX)>MINUS_DISTANCE||Math.abs(y-mLastY)>MINUS_DISTANCE){
                    mLastX =x;
                    mLastY=y;
                    UploadEventInfo event = InfoCollector.collect(InfoCollector.TYPE_DRAG);
                    UploadHandle.getInstance().addEvent(event);
                }
                break;
        }
    }

}
