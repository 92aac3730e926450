/*
 * Turns objects into strings and back in two ways. JSON through fastjson handles lists and single
 * objects; those helpers log errors and return "" or null instead of throwing. Java serialization
 * maps each byte to one character with ISO-8859-1 and then URL-encodes the result, so serialize
 * and deserialize work only as a pair, and both throw on failure.
 */
package com.valvato.app.gearbest.util;

import com.alibaba.fastjson.JSON;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.List;

public class SerializationUtils
{
    public static <T> String toJsonString(List<T> datas)
    {
        try
        {
            // Returns "" rather than throwing if conversion fails.
            return JSON.toJSONString(datas);
        }
        catch (Throwable e)
        {
            LogUtils.logDebug(e);
        }
        return "";
    }

    @SuppressWarnings("unchecked")
    public static <T> T deserialize(String string) throws IOException,
            ClassNotFoundException
    {
        // This reverses serialize: URL-decoding comes first, then ISO-8859-1 turns each character
        // back into one byte.
        string = URLDecoder.decode(string, "UTF-8");
        ByteArrayInputStream bais = new ByteArrayInputStream(string.getBytes("ISO-8859-1"));
        ObjectInputStream   ois   = new ObjectInputStream(bais);
        // The cast is unchecked, so a wrong T surfaces as ClassCastException where the caller uses
        // the result; an unknown class throws ClassNotFoundException.
        T obj = (T) ois.readObject();
        ois.close();
        bais.close();
        return obj;
    }

    public static <T> List<T> parseList(String jsonStr, Class<T> clazz) {
        try {
            // Returns null on any parse failure, so callers must check for null.
            return JSON.parseArray(jsonStr, clazz);
        } catch (Throwable e) {
            LogUtils.logDebug(e);
        }
        return null;
    }

    public static <T> T parseObject(String jsonStr, Class<T> clazz) {
        try {
            return JSON.parseObject(jsonStr, clazz);
        } catch (Throwable e) {
            if (LogUtils.isEnabled()) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static <T> String serialize(T obj) throws IOException
    {
        // 获得字节数组输出流
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream    oos  = new ObjectOutputStream(baos);
        // 将对象放到流中
        oos.writeObject(obj);
        // ISO-8859-1 maps every byte value 0–255 to one character, so the bytes survive the trip
        // through a String before URL-encoding.
        String serialized = baos.toString("ISO-8859-1");
        serialized = URLEncoder.encode(serialized, "UTF-8");
        baos.flush();
        oos.flush();
        oos.close();
        baos.close();
        LogUtils.logDebugWithTag("serial", "serialize str =" + serialized);
        return serialized;
    }
}
