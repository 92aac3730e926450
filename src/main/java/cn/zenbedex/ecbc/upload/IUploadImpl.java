/*
 * Starts a single-thread scheduler on the first added event; it runs the shared task with no
 * initial delay and then 20 seconds after each run ends. Added and forced events go to the same
 * task, which batches them. Stopping shuts the scheduler down and flushes whatever batch remains.
 */
package cn.zenbedex.ecbc.upload;

import cn.zenbedex.ecbc.entity.UploadEventInfo;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

//Handler同步上传,开始延迟0s，间隔20s被叫醒上传
public class IUploadImpl implements IUploadData {
    private static final long PERIOD = 20;

    private static final long DELAY = 0;

    private final UploadTask mTask = new UploadTask();
    private ScheduledExecutorService mScheduledExecutorService;

    /**
     * Makes repeated addData calls create only one scheduler; stop clears it, so a later addData
     * starts a new executor.
     */
    private boolean mIsStart = false;

    private void start() {

        if(mIsStart) {
            return;
        }

        mIsStart = true;
        mScheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        mScheduledExecutorService
                .scheduleWithFixedDelay(mTask, DELAY, PERIOD, TimeUnit.SECONDS);

    }

    public void addData(final UploadEventInfo info){
        start();
        mTask.addItem(info);
    }

    public void stop(){
        mIsStart = false;
        if(mScheduledExecutorService!=null)
        mScheduledExecutorService.shutdown();
        // The flush still happens after shutdown because the task runs it on the handler thread,
        // not on the scheduler.
        mTask.forceUpload();
    }

    public void upload(final UploadEventInfo info){
        mTask.forceUpload(info);
    }

}
