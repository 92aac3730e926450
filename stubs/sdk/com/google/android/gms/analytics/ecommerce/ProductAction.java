// Stand-in for Google Analytics (play-services-analytics): what was done with the hit's products.
package com.google.android.gms.analytics.ecommerce;

import java.util.HashMap;
import java.util.Map;

public class ProductAction {
    public static final String ACTION_ADD = "add";
    public static final String ACTION_CHECKOUT = "checkout";
    public static final String ACTION_CLICK = "click";
    public static final String ACTION_DETAIL = "detail";
    public static final String ACTION_PURCHASE = "purchase";

    final Map<String, String> fields = new HashMap<>();

    public ProductAction(String action) {
        fields.put("&pa", action);
    }

    public ProductAction setProductActionList(String value) { fields.put("&pal", value); return this; }
    public ProductAction setCheckoutStep(int value) { fields.put("&cos", String.valueOf(value)); return this; }
    public ProductAction setCheckoutOptions(String value) { fields.put("&col", value); return this; }
    public ProductAction setTransactionId(String value) { fields.put("&ti", value); return this; }
    public ProductAction setTransactionRevenue(double value) { fields.put("&tr", String.valueOf(value)); return this; }

    public Map<String, String> build() {
        return new HashMap<>(fields);
    }
}
