package cn.zenbedex.ecbc.upload;

import cn.zenbedex.ecbc.model.TrackEvent;

public interface EventSink {
    void submit(TrackEvent event);
    void cancel(TrackEvent event);
    void flush();
}
