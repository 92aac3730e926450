package cn.zenbedex.ecbc.upload;

import cn.zenbedex.ecbc.model.TrackEvent;
import cn.zenbedex.ecbc.util.Logger;

public class EventRecorder {
    private static class SingletonHolder {
        static final EventRecorder instance = new EventRecorder();
    }

    public static EventRecorder getInstance() {
        return SingletonHolder.instance;
    }

    private final EventSink sink;

    private EventRecorder() {
        sink = new ScheduledEventSink();
    }

    public void record(TrackEvent behavior) {
        Logger.debug(behavior.toJson().toString());
        sink.submit(behavior);
    }

    public void cancel(TrackEvent behavior) {
        Logger.debug(behavior.toJson().toString());
        sink.cancel(behavior);

    }

    public void flush() {
        sink.flush();
    }
}
