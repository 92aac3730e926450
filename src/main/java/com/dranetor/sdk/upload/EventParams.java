package com.dranetor.sdk.upload;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One event's fields, posted as a JSON object; the same JSON text is cached until the upload
 * succeeds.
 */
public class EventParams {

    private final JSONObject params = new JSONObject();

    public EventParams put(String key, Object value) {
        try {
            params.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    /** The JSON text that is posted. */
    public String getJsonParams() {
        return params.toString();
    }

    /** The JSON text that is cached for a later upload: the same as the posted one. */
    public String getRequestJsonParams() {
        return getJsonParams();
    }
}
