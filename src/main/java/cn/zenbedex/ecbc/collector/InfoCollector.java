package cn.zenbedex.ecbc.collector;

import cn.zenbedex.ecbc.entity.UploadEventInfo;

/**
 * Static entry point for creating events. The TYPE_* constants are the only titles the shown code
 * uses.
 */
public abstract class InfoCollector {
    /**
     * 事件类型：应用进入前台,打开
     */
    public static final String TYPE_LAUNCH = "app_active";
    /**
     * 事件类型：应用进入后台，暂停
     */

    public static final String TYPE_HIDE = "app_pause";
    /**
     * 事件类型：应用输入
     */

    public static final String TYPE_TYPING = "typing";
    /**
     * 事件类型：拖动事件
     */

    public static final String TYPE_DRAG = "drag";
    /**
     * 事件类型：复制粘贴
     */

    public static final String TYPE_PAST = "clipboard";

    /**
     * Creates a new event stamped with the current time. The name becomes the event title.
     */
    public static UploadEventInfo collect( String name){
        return UploadEventInfo.obtainEvent(name);
    }
}
