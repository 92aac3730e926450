package cn.zenbedex.android.core.config;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Event holding six integer readings, serialized to JSON.
 */

class HookRecord extends Event {
    final EventBatch probe;
    private int level;
    private int count;
    private int total;
    private int rangeStart;
    private int rangeEnd;
    private int floor;

    public HookRecord(EventBatch session, int hookType, int appMemory, int deviceTotal, int appUsedMemory, int deviceUsedMemory, int hookCount) {
        super(session);
        this.probe = session;
        this.level = hookType;
        this.count = appMemory;
        this.total = deviceTotal;
        this.rangeStart = appUsedMemory;
        this.rangeEnd = deviceUsedMemory;
        this.floor = hookCount;
    }

    @Override
    JSONObject toJsonObject() {
        JSONObject json = new JSONObject();
        try {
            json.put(EventBatch.decodeString("", 19), this.level);
            json.put(EventBatch.decodeString("", 38), this.count);
            json.put(EventBatch.decodeString("", 100), this.total);
            if (this.rangeStart != Integer.MAX_VALUE && this.rangeEnd != Integer.MAX_VALUE) {
                json.put(EventBatch.decodeString("", 11), this.rangeStart);
                json.put(EventBatch.decodeString("", 117), this.rangeEnd);
            }
            if (this.floor != Integer.MIN_VALUE) {
                json.put(EventBatch.decodeString("", 120), this.floor);
            }
            json.put(EventBatch.decodeString("", 47), EventBatch.decodeString("", 41));
            return json;
        } catch (JSONException e) {
            return null;
        }
    }

}
