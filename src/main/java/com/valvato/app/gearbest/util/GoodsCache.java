/*
 * Holds process-wide mutable state in static fields, so the goods list, filter maps, URLs, search
 * key and analytics products are shared by any code that reads or replaces them.
 */
package com.valvato.app.gearbest.util;

import com.valvato.app.gearbest.model.home.bean.GoodsModel;
import com.google.android.gms.analytics.ecommerce.Product;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GoodsCache {
    public static List<GoodsModel> goods = new ArrayList<>();
    public static List<Map<String,String>> filterMaps = new ArrayList<>();
    public static String[] urls;
    public static String searchKey = "";
    public static List<Product> products = new ArrayList<>();
}
