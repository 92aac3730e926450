/*
 * Gson adapter that reads a Float from the element's string form through ParseUtil.toFloat, and
 * writes it back as a JSON primitive.
 */
package com.im.sdk.gson.adapter;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.im.sdk.log.LogUtil;
import com.im.sdk.utils.ParseUtil;

import java.lang.reflect.Type;

/**
 * Float类型: 解析错误默认为0
 */
public class FloatDefault0Adapter implements JsonSerializer<Float>, JsonDeserializer<Float> {
    @Override
    public Float deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        try {
            return ParseUtil.toFloat(json.getAsString());
        } catch (Exception e) {
            LogUtil.e(e.getMessage());
            // Any exception, such as getAsString on a JSON object, is logged and turns into 0 so
            // that one bad field does not abort the parse.
            return 0f;
        }
    }

    @Override
    public JsonElement serialize(Float src, Type typeOfSrc, JsonSerializationContext context) {
        return new JsonPrimitive(src);
    }
}
