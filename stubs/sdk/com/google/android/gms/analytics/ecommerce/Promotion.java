// Stand-in for Google Analytics (play-services-analytics): an internal promotion for an e-commerce hit.
package com.google.android.gms.analytics.ecommerce;

import java.util.HashMap;
import java.util.Map;

public class Promotion {
    public static final String ACTION_CLICK = "click";
    public static final String ACTION_VIEW = "view";

    final Map<String, String> fields = new HashMap<>();

    public Promotion setId(String value) { fields.put("id", value); return this; }
    public Promotion setName(String value) { fields.put("nm", value); return this; }
    public Promotion setCreative(String value) { fields.put("cr", value); return this; }
    public Promotion setPosition(String value) { fields.put("ps", value); return this; }

    public Map<String, String> build(String prefix) {
        Map<String, String> map = new HashMap<>();
        for (Map.Entry<String, String> e : fields.entrySet()) {
            map.put(prefix + e.getKey(), e.getValue());
        }
        return map;
    }
}
