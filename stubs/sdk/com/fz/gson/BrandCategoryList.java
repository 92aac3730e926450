// Stand-in for the vendor gson module: its shared Gson instance.
package com.fz.gson;

import com.google.gson.Gson;

public class BrandCategoryList {
    private static final Gson GSON = new Gson();

    public static Gson getGson() {
        return GSON;
    }
}
