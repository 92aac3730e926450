/*
 * Gson adapter that reads any JSON element into a String and keeps structured values as JSON text;
 * strings are written back as JSON primitives.
 */
package com.im.sdk.gson.adapter;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class StringDefaultAdapter implements JsonSerializer<String>, JsonDeserializer<String> {
    @Override
    public String deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        try {
            if(json == null){
                return null;
            }
            // Arrays and objects become their compact JSON text, for example [1,2] gives "[1,2]",
            // because getAsString would throw for objects.
            if(json.isJsonArray()){
                return json.getAsJsonArray().toString();
            }
            if(json.isJsonObject()){
                return json.getAsJsonObject().toString();
            }
            // Primitives give their plain text, so the number 5 yields "5".
            return json.getAsString();
        } catch (Exception e) {
            e.printStackTrace();
            // JsonNull, whose getAsString throws, and any other failure end here as null.
            return null;
        }
    }

    @Override
    public JsonElement serialize(String src, Type typeOfSrc, JsonSerializationContext context) {
        return new JsonPrimitive(src);
    }
}
