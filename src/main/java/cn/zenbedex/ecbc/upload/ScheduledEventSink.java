package cn.zenbedex.ecbc.upload;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import cn.zenbedex.ecbc.model.TrackEvent;

public class ScheduledEventSink implements EventSink {
    // 每20s触发1次batch发送
    private static final long initialDelayMs = 0;
    private static final long flushPeriodSec = 20;
    private final EventBatcher queue = new EventBatcher();

    private boolean started = false;
    private ScheduledExecutorService executor;

    public ScheduledEventSink() {
    }

    @Override
    public void submit(TrackEvent event) {
        startScheduler();
        queue.enqueue(event);
    }

    @Override
    public void cancel(TrackEvent event) {
        queue.enqueueAndSend(event);
    }

    private void startScheduler() {
        if (started) {
            return;
        }

        started = true;
        executor = Executors.newSingleThreadScheduledExecutor();
        executor.scheduleWithFixedDelay(queue, initialDelayMs, flushPeriodSec, TimeUnit.SECONDS);
    }

    @Override
    public void flush() {
        started = false;

        if (executor != null) {
            executor.shutdown();
        }

        queue.flushNow();
    }
}
