package cn.zenbedex.android.core.config;

import org.json.JSONException;
import org.json.JSONObject;

class ScrollEvent extends Event {

    final EventBatch outer;

    private int pid;

    private int x;

    private int y;

    private int pressure;

    private int actionType;

    private int dt;

    public ScrollEvent(EventBatch outer, int pid, int x, int y, int pressure, int actionType, int dt) {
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
        JSONObject jSONObject = new JSONObject();
        try {
            if (this.pid != -1) {
                jSONObject.put(EventBatch.decodeString("", 26), this.pid);
            }
            if (this.x != Integer.MAX_VALUE) {
                jSONObject.put(EventBatch.decodeString("", 34), this.x);
            }
            if (this.y != Integer.MAX_VALUE) {
                jSONObject.put(EventBatch.decodeString("", 0), this.y);
            }
            if (this.pressure != 0) {
                jSONObject.put(EventBatch.decodeString("", 91), this.pressure);
            }
            if (this.dt != Integer.MIN_VALUE) {
                jSONObject.put(EventBatch.decodeString("", 31), this.dt);
            }
            jSONObject.put(EventBatch.decodeString("", 46), EventBatch.decodeString("", 41));
            return jSONObject;
        } catch (JSONException e) {
            return null;
        }
    }
}
