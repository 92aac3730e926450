/*
 * Gson adapter that reads an Integer from the element's string form through ParseUtil.toInteger,
 * and writes it back as a JSON primitive.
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
 * Integer类型: 解析错误默认为0
 */
public class IntegerDefault0Adapter implements JsonSerializer<Integer>, JsonDeserializer<Integer> {
    @Override
    public Integer deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        try {
            return ParseUtil.toInteger(json.getAsString());
        } catch (Exception e) {
            LogUtil.e(e.getMessage());
            // Any exception, such as getAsString on a JSON object, is logged and turns into 0 so
            // that one bad field does not abort the parse.
            return 0;
        }
    }

    @Override
    public JsonElement serialize(Integer src, Type typeOfSrc, JsonSerializationContext context) {
        return new JsonPrimitive(src);
    }
}
