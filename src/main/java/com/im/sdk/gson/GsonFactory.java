package com.im.sdk.gson;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.im.sdk.gson.adapter.BooleanDefaultAdapter;
import com.im.sdk.gson.adapter.DoubleDefault0Adapter;
import com.im.sdk.gson.adapter.FloatDefault0Adapter;
import com.im.sdk.gson.adapter.IntegerDefault0Adapter;
import com.im.sdk.gson.adapter.LongDefault0Adapter;
import com.im.sdk.gson.adapter.StringDefaultAdapter;

/**
 * Gson of the SDK: values the server sends in another form than a field's type (a number as
 * text, an object for a string) are read leniently instead of failing the whole answer.
 */
public final class GsonFactory {
    public static final Gson GSON = createGson();

    public static GsonBuilder defaultBuilder() {
        return new GsonBuilder()
                .registerTypeAdapter(Integer.class, new IntegerDefault0Adapter())
                .registerTypeAdapter(int.class, new IntegerDefault0Adapter())
                .registerTypeAdapter(Long.class, new LongDefault0Adapter())
                .registerTypeAdapter(long.class, new LongDefault0Adapter())
                .registerTypeAdapter(Double.class, new DoubleDefault0Adapter())
                .registerTypeAdapter(double.class, new DoubleDefault0Adapter())
                .registerTypeAdapter(Float.class, new FloatDefault0Adapter())
                .registerTypeAdapter(float.class, new FloatDefault0Adapter())
                .registerTypeAdapter(Boolean.class, new BooleanDefaultAdapter())
                .registerTypeAdapter(boolean.class, new BooleanDefaultAdapter())
                .registerTypeAdapter(String.class, new StringDefaultAdapter());
    }

    /**
     * A new Gson.
     */
    public static Gson createGson() {
        return defaultBuilder().create();
    }

    /**
     * The shared Gson.
     */
    public static Gson create() {
        return GSON;
    }
}
