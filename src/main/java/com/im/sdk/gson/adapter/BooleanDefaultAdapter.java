/*
 * Gson adapter that reads a Boolean from the element's string form through ParseUtil.toBoolean,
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

public class BooleanDefaultAdapter implements JsonSerializer<Boolean>, JsonDeserializer<Boolean> {
    @Override
    public Boolean deserialize(JsonElement json, Type type, JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
        try {
            return ParseUtil.toBoolean(json.getAsString());
        } catch (Exception e) {
            LogUtil.e(e.getMessage());
            // Any exception, such as getAsString on a JSON object, is logged and yields false, so
            // the rest of the parse continues.
            return false;
        }
    }

    @Override
    public JsonElement serialize(Boolean src, Type typeOfSrc, JsonSerializationContext context) {
        return new JsonPrimitive(src);
    }
}
