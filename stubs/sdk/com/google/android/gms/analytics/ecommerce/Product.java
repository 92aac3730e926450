// Stand-in for Google Analytics (play-services-analytics): a product's fields for an e-commerce hit.
package com.google.android.gms.analytics.ecommerce;

import java.util.HashMap;
import java.util.Map;

public class Product {
    final Map<String, String> fields = new HashMap<>();

    public Product setId(String value) { fields.put("id", value); return this; }
    public Product setName(String value) { fields.put("nm", value); return this; }
    public Product setCategory(String value) { fields.put("ca", value); return this; }
    public Product setBrand(String value) { fields.put("br", value); return this; }
    public Product setVariant(String value) { fields.put("va", value); return this; }
    public Product setPrice(double value) { fields.put("pr", String.valueOf(value)); return this; }
    public Product setQuantity(int value) { fields.put("qt", String.valueOf(value)); return this; }
    public Product setPosition(int value) { fields.put("ps", String.valueOf(value)); return this; }

    public Map<String, String> build(String prefix) {
        Map<String, String> map = new HashMap<>();
        for (Map.Entry<String, String> e : fields.entrySet()) {
            map.put(prefix + e.getKey(), e.getValue());
        }
        return map;
    }
}
