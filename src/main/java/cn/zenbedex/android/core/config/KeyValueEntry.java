package cn.zenbedex.android.core.config;

import org.json.JSONException;
import org.json.JSONObject;

public class KeyValueEntry {

    final EntryList outer;
    private String key;
    private String value;
    private int type;

    public KeyValueEntry(EntryList entryList, String key, String value, int type) {
        this.outer = entryList;
        this.key = "";
        this.value = "";
        this.key = key;
        this.value = value;
        this.type = type;
    }

    public JSONObject toJsonObject() {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put(EntryList.decodeString("", 107), this.key);
            jSONObject.put(EntryList.decodeString("", 18), this.type);
            jSONObject.put(EntryList.decodeString("", 55), this.value);
            return jSONObject;
        } catch (JSONException e) {
            return null;
        }
    }
}
