/*
 * Gson adapter that reads a Long from the element's string form through ParseUtil.toLong, and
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

public class LongDefault0Adapter implements JsonSerializer<Long>, JsonDeserializer<Long> {
    @Override
    public Long deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        try {
            return ParseUtil.toLong(json.getAsString());
        } catch (Exception e) {
            LogUtil.e(e.getMessage());
            // Any exception, such as getAsString on a JSON object, is logged and gives 0 so that
            // one bad field does not abort the parse.
            return 0L;
        }
    }

    @Override
    public JsonElement serialize(Long src, Type typeOfSrc, JsonSerializationContext context) {
        return new JsonPrimitive(src);
    }
}
