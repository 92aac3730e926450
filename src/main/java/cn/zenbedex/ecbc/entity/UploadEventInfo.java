package cn.zenbedex.ecbc.entity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 当前版本{'app_active','app_pause','typing','clipboard','drag'}
 * 拖动事件行为
 * 输入行为
 */

public class UploadEventInfo {
    private long timestamp;
    private String title="";
    private UploadEventInfo(){}
    /**
     * Instances are created only through this factory, so every event carries its creation time.
     */
    public static UploadEventInfo obtainEvent(String title){
        UploadEventInfo info = new UploadEventInfo();
        info.timestamp=System.currentTimeMillis();
        info.title=title;
        return info;
    }

    /**
     * Serialises to an object with two keys: timestamp (epoch milliseconds) and title.
     */
    public JSONObject toJson(){
        Map<String,Object> map = new HashMap<>(2);
        map.put("timestamp",timestamp);
        map.put("title",title);
        return new JSONObject(map);
    }

}
