package cn.zenbedex.android.core.config;

import org.json.JSONObject;

abstract class Event {
    final EventBatch batch;

    Event(EventBatch batch) {
        this.batch = batch;
    }

    abstract JSONObject toJsonObject();
}
