/*
 * Parses JSON text into objects, lists or string maps with Gson and turns every parse failure into
 * a logged null, so callers test for null rather than catch exceptions. Most methods use the Gson
 * from GsonUtils. jsonToObject2 uses the one from BrandCategoryList, so its results follow that
 * instance's settings.
 */
package com.valvato.hqpay.utils;

import android.text.TextUtils;

import com.fz.gson.BrandCategoryList;
import com.google.gson.reflect.TypeToken;
import com.socks.library.KLog;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

/**
 * 使用gson 解析json 类
 */
public class JSONUtil
{

    /**
     * JSON串转换为对象
     */
    public static <T> T jsonToObject(String json, Class<T> elementType)
    {
        try
        {
            // Catching Throwable absorbs errors such as malformed JSON or a mismatched type. Empty
            // input also makes Gson return null.
            return GsonUtils.getGson().fromJson(json, elementType);
        }
        catch(Throwable th)
        {
            KLog.d(th);
            return null;
        }
    }


    /**
     * JSON串转换为对象
     */
    public static <T> T jsonToObject2(String json, Class<T> elementType)
    {
        try
        {
            return BrandCategoryList.getGson().fromJson(json, elementType);
        }
        catch(Throwable th)
        {
            KLog.d(th);
            return null;
        }
    }

    /**
     * JSON串转换为数组对象
     */
    public static <T> List<T> jsonToArray(String json, Class<T> elementType)
    {
        try
        {
            // The list type is built from elementType at runtime so elements deserialize as elementType.
            Type type = TypeToken.getParameterized(List.class, elementType).getType();
            return (List<T>)GsonUtils.getGson().fromJson(json, type);
        }
        catch(Throwable th)
        {
            KLog.d(th);
            return null;
        }
    }

    /**
     * JSON串转换为Map
     */
    public static Map<String, String> jsonToMap(String json)
    {
        try
        {
            // Null or empty text skips parsing and returns null.
            if(!TextUtils.isEmpty(json))
            {
                // The anonymous TypeToken subclass keeps the Map<String, String> type arguments at
                // runtime, so Gson knows the key and value types.
                Type type = new TypeToken<Map<String, String>>()
                {
                }.getType();
                return GsonUtils.getGson().fromJson(json, type);
            }
        }
        catch(Exception e)
        {
            KLog.d(e);
        }
        return null;
    }
}
