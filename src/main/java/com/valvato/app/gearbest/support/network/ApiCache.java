/*
 * Disk cache of serialized API responses. saveCache writes a Serializable result to a file named
 * by an MD5 of the path plus its sorted, non-blank parameters, and loadCache returns it only when
 * the stored object's class matches the requested one exactly. Both find the file through
 * buildCacheKey and cacheFile, so the same path, parameters and body give the same file. The
 * single shared instance also keeps the paths registered through addCachedPath, which isCachedPath
 * checks.
 */
package com.valvato.app.gearbest.support.network;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import com.valvato.app.gearbest.GearbestApplication;
import com.valvato.app.gearbest.util.LogUtils;
import com.valvato.app.gearbest.util.Md5Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONObject;

public class ApiCache {

    /**
     * Exact path strings; a repeated add keeps a duplicate, which does not change contains checks.
     */
    private ArrayList<String> cachedPaths = new ArrayList<>();

    private static ApiCache instance;

    private ApiCache() {

    }

    private File cacheDirectory() {
        File file = new File(GearbestApplication.getContext().getCacheDir(), "image_cache");
        return new File(file, "api_cache");
    }

    private File cacheFile(@NonNull String path, @Nullable ArrayMap params, @Nullable JSONObject content) {
        String cacheKey = buildCacheKey(path, params, content);
        File cacheDirectory = cacheDirectory();
        // Created on each lookup, so a deleted directory is rebuilt before the next write; if
        // mkdirs fails, opening the stream fails and that exception is caught.
        if (!cacheDirectory.exists()){
            cacheDirectory.mkdirs();
        }
        return new File(cacheDirectory, cacheKey);
    }

    private Object readCache(@NonNull String path, @Nullable ArrayMap params, @Nullable JSONObject content) {
        File cacheFile = cacheFile(path, params, content);
        // A missing or zero-length file is a miss and returns null without opening a stream.
        if (cacheFile.exists() && cacheFile.length() != 0) {
            ObjectInputStream objectInputStream = null;
            FileInputStream fileInputStream = null;
            Object o = null;
            try {
                fileInputStream = new FileInputStream(cacheFile);
                objectInputStream = new ObjectInputStream(fileInputStream);
                // Any read or deserialization failure is printed and leaves o null, so an
                // unreadable entry also reads as a miss.
                o = objectInputStream.readObject();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Closing the object stream closes the file stream beneath it, so the file stream
                // is closed directly only when the object stream was never built.
                if (objectInputStream != null) {
                    try {
                        objectInputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else if (fileInputStream != null) {
                    try {
                        fileInputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return o;
        }
        return null;
    }

    public static synchronized ApiCache getInstance() {
        if (instance == null) {
            instance = new ApiCache();
        }
        return instance;
    }


    private String buildCacheKey(@NonNull String path, @Nullable ArrayMap params, @Nullable JSONObject content) {
        String cacheKey = null;
        // A null params gets a fresh map, but a non-null one is changed in place: the body's
        // entries are put into it and sessionId is removed, and the caller sees both changes.
        if (params == null) {
            params = new ArrayMap();
        }
        // 合并json对象的内容到参数中
        if (content != null) {
            Iterator<String> iterator = content.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                // optString turns every JSON value into text, and a body key overwrites a param of
                // the same name.
                String value = content.optString(key);
                params.put(key, value);
            }
        }

        if (params.size() > 0) {
            // sessionId不计入缓存key
            params.remove("sessionId");

            StringBuilder sb = new StringBuilder();
            // 按字段名升序排列参数
            TreeMap<String, String> treeMap = new TreeMap<>(params);
            Set<Map.Entry<String, String>> entrySet = treeMap.entrySet();
            for (Map.Entry<String, String> entry : entrySet) {
                // Null or blank values are skipped, so a parameter sent empty gives the same key
                // as one not sent.
                if (entry.getValue() != null && entry.getValue().trim().length() != 0) {
                    sb.append(entry.getKey()).append("=")
                            .append(entry.getValue())
                            .append("&");
                }
            }
            if (sb.length() > 0) {
                cacheKey = sb.substring(0, sb.length() - 1);
            }
        }
        // Example: path /video/list with {page=1, sessionId=x, cat=""} gives cacheKey page=1 once
        // the trailing & is dropped, and the file name is the lowercase MD5 of /video/listpage=1.
        // If every value is blank, cacheKey stays null and only the path is hashed.
        if (TextUtils.isEmpty(cacheKey)) {
            return Md5Util.md5(path).toLowerCase();
        }
        return Md5Util.md5(path + cacheKey).toLowerCase();
    }

    protected void addCachedPath(String path) {
        cachedPaths.add(path);
    }

    /**
     * Reads with a null body, so it finds only entries keyed by path and params alone. The class
     * test is exact: a cached ArrayList asked for as List.class returns null.
     */
    public <T> T loadCache(@NonNull String path, @Nullable ArrayMap params, Class<T> clazz) {
        Object cache = readCache(path, params, null);
        if (cache != null && cache.getClass().toString().equals(clazz.toString())) {
            return (T) cache;
        }
        return null;
    }

    protected boolean isCachedPath(String path) {
        return !TextUtils.isEmpty(path) && cachedPaths.contains(path);
    }

    protected void saveCache(@NonNull String path, @Nullable ArrayMap params, @Nullable JSONObject content, @Nullable Object data) {
        // Null or non-Serializable data is only logged; nothing is written and any older file for
        // the key stays.
        if (data != null && data instanceof Serializable) {
            // /recommend 只保存第一页缓存
            if (path.equals("/recommend")){
                try {
                    int page = Integer.valueOf(params.get("page").toString());
                    if (page > 1){
                        return;
                    }
                }catch (Exception e){
                }
            }
            // /index/recommend/cate 只保存第一页缓存
            if (path.equals("/index/recommend/cate")){
                try {
                    int page = Integer.valueOf(params.get("page").toString());
                    if (page > 1){
                        return;
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            // /video/list 只保存第一页缓存
            if (path.equals("/video/list")){
                try {
                    int page = Integer.valueOf(params.get("page").toString());
                    if (page > 1){
                        return;
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            // The key uses params after buildCacheKey's changes. Opening the stream replaces any
            // older file, and a write error is printed only.
            File cacheFile = cacheFile(path, params, content);
            ObjectOutputStream objectOutputStream = null;
            FileOutputStream fileOutputStream = null;
            try {
                fileOutputStream = new FileOutputStream(cacheFile);
                objectOutputStream = new ObjectOutputStream(fileOutputStream);
                objectOutputStream.writeObject(data);
                objectOutputStream.flush();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (objectOutputStream != null) {
                    try {
                        objectOutputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }else {
            LogUtils.logDebugWithTag("CacheHelper","saveCache failure, NotSerializableException: "+data);
        }
    }
}
