package cn.zenbedex.android.core.config;

import org.json.JSONException;
import org.json.JSONObject;

class TouchEvent extends Event {

    final EventBatch outer;

    private int pid;

    private int x;

    private int y;

    private int pressure;

    private int actionType;

    private int dt;

    public TouchEvent(EventBatch outer, int pid, int x, int y, int pressure, int actionType, int dt) {
        super(outer);
        this.outer = outer;
        this.pid = pid;
        this.x = x;
        this.y = y;
        this.pressure = pressure;
        this.actionType = actionType;
        this.dt = dt;
    }

    @Override
    JSONObject toJsonObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            if (this.pid != -1) {
                jsonObject.put(EventBatch.decodeString("", 18), this.pid);
            }
            jsonObject.put(EventBatch.decodeString("", 72), this.x);
            jsonObject.put(EventBatch.decodeString("", 68), this.y);
            if (this.pressure != 0) {
                jsonObject.put(EventBatch.decodeString("", 39), this.pressure);
            }
            if (this.actionType != 0) {
                jsonObject.put(EventBatch.decodeString("", 118), this.actionType);
            }
            if (this.dt != Integer.MIN_VALUE) {
                jsonObject.put(EventBatch.decodeString("", 30), this.dt);
            }
            jsonObject.put(EventBatch.decodeString("", 10), EventBatch.decodeString("", 43));
            return jsonObject;
        } catch (JSONException e) {
            return null;
        }
    }
}
