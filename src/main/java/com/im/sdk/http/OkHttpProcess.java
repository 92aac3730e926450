/*
 * Sends HTTP GET and POST requests and multipart uploads through one OkHttp client, and reports
 * each outcome to an IHttpCallback as either a response string or an error. Each public request
 * method starts a Request.Builder and attaches a body from buildFormBody, buildFormBodyFromObject,
 * buildMultipartBody or Gson JSON. It then passes the builder through buildRequest to add headers.
 * The asynchronous methods enqueue the call, so the callback runs on an OkHttp worker thread,
 * while the Sync variants execute on the caller's thread and call back before returning. The
 * client and the Gson instance are created once per object and shared by all calls.
 */
package com.im.sdk.http;

import android.net.Uri;

import com.google.gson.Gson;
import com.im.sdk.IMSdk;
import com.im.sdk.gson.GsonFactory;
import com.im.sdk.utils.ImUtils;
import com.im.sdk.utils.ParseUtil;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 描    述：使用OkHttp处理网络请求
 */
public final class OkHttpProcess implements IHttpProcess {
    /**
     * Shared by every request, so its interceptors and timeouts apply to all calls made through
     * this object.
     */
    public final OkHttpClient client;
    /**
     * Serializes JSON request bodies and every non-String value placed into form or multipart
     * fields.
     */
    public final Gson gson;

    public OkHttpProcess(OkHttpClient client) {
        this.client = client;
        gson = GsonFactory.createGson();
    }

    /**
     * Default setup: request logging switched on or off by IMSdk.logEnabled, with 15-second
     * connect and read timeouts.
     */
    public OkHttpProcess() {
        this(new OkHttpClient.Builder()
                .addInterceptor(new NetLoggingInterceptor(IMSdk.logEnabled))
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .build());
    }

    /**
     * A null or empty argument falls back to application/json, so callers that omit the type send
     * JSON.
     */
    public MediaType parseMediaType(String mediaType) {
        return MediaType.parse(ImUtils.isEmpty(mediaType) ? "application/json" : mediaType);
    }

    @Override
    public void get(String url, Map<String, Object> params, IHttpCallback callback) {
        get(url, params, null, callback);
    }

    @Override
    public void get(String url, Map<String, Object> params, Map<String, String> headers, IHttpCallback callback) {
        Request.Builder builder = new Request.Builder();
        builder.url(appendQueryParams(url, params));
        builder.get();
        Request request = buildRequest(builder, headers);
        // The callback runs on an OkHttp thread, and onResponse receives the body for any HTTP
        // status, including 4xx and 5xx, so only transport failures reach onError.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onError(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                callback.onResponse(response.body().string());
            }
        });
    }

    @Override
    public void getSync(String url, Map<String, Object> params, IHttpCallback callback) {
        getSync(url, params, null, callback);
    }

    @Override
    public void getSync(String url, Map<String, Object> params, Map<String, String> headers, IHttpCallback callback) {
        Request.Builder builder = new Request.Builder();
        builder.url(appendQueryParams(url, params));
        builder.get();
        Request request = buildRequest(builder, headers);
        boolean isSuccess = false;
        // Set when an IOException is caught, so the finally block does not report the same call
        // again; for example, a 2xx whose body read throws leaves isSuccess true but failed true,
        // and only onError runs.
        boolean failed = false;
        String body = null;
        try {
            Response response = client.newCall(request).execute();
            isSuccess = response != null && response.isSuccessful();
            if (isSuccess) {
                body = response.body().string();
            } else {
                // For a non-2xx status the status message becomes the error text, and the response
                // is closed without its body being read.
                body = response.message();
                response.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            failed = true;
            callback.onError(e);
        } finally {
            if (isSuccess && !failed) {
                callback.onResponse(body);
            } else if (!failed) {
                callback.onError(new Exception(body));
            }
        }
    }

    @Override
    public void postSync(String url, String mediaType, Map<String, Object> params, IHttpCallback callback) {

    }

    @Override
    public void post(String url, String mediaType, Map<String, Object> params, Map<String, String> headers, IHttpCallback callback) {
        RequestBody requestBody = null;
        MediaType _mediaType = parseMediaType(mediaType);
        // The switch compares the exact string, so only a bare "application/x-www-form-urlencoded"
        // selects a form body; a value with a parameter such as "; charset=utf-8" falls to the
        // default branch, and the map is sent as JSON under that type.
        switch (_mediaType.toString()) {
            case "application/x-www-form-urlencoded":
                requestBody = buildFormBody(params);
                break;
            default:
                requestBody = RequestBody.create(_mediaType, gson.toJson(params));
                break;
        }

        Request.Builder builder = new Request.Builder();
        builder.url(url);
        builder.post(requestBody);
        Request request = buildRequest(builder, headers);
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onError(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                callback.onResponse(response.body().string());
            }
        });
    }

    @Override
    public void post(String url, String mediaType, Object body, Map<String, String> headers, IHttpCallback callback) {
        RequestBody requestBody = null;
        MediaType _mediaType = parseMediaType(mediaType);
        switch (_mediaType.toString()) {
            case "application/x-www-form-urlencoded":
                requestBody = buildFormBodyFromObject(body);
                break;
            default:
                requestBody = RequestBody.create(_mediaType, gson.toJson(body));
                break;
        }

        Request.Builder builder = new Request.Builder();
        builder.url(url);
        builder.post(requestBody);
        Request request = buildRequest(builder, headers);
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onError(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                callback.onResponse(response.body().string());
            }
        });
    }

    @Override
    public void post(String url, String mediaType, Map<String, Object> params, IHttpCallback callback) {
        post(url, mediaType, params, null, callback);
    }

    @Override
    public void postSync(String url, String mediaType, Map<String, Object> params, Map<String, String> headers, IHttpCallback callback) {
        RequestBody requestBody = null;
        MediaType _mediaType = parseMediaType(mediaType);
        switch (_mediaType.toString()) {
            case "application/x-www-form-urlencoded":
                requestBody = buildFormBody(params);
                break;
            default:
                requestBody = RequestBody.create(_mediaType, gson.toJson(params));
                break;
        }

        Request.Builder builder = new Request.Builder();
        builder.url(url);
        builder.post(requestBody);
        Request request = buildRequest(builder, headers);
        boolean isSuccess = false;
        String body = null;
        try {
            Response response = client.newCall(request).execute();
            isSuccess = response != null && response.isSuccessful();
            if (isSuccess) {
                body = response.body().string();
            } else {
                body = response.message();
                response.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            // The IOException is reduced to its message, so the callback receives neither the
            // original exception type nor its cause.
            callback.onError(new Exception(e.getMessage()));
            return;
        } catch (Throwable e) {
            if (isSuccess) {
                callback.onResponse(null);
            } else {
                callback.onError(new Exception((String) null));
            }
            throw e;
        }
        if (isSuccess) {
            callback.onResponse(body);
        } else {
            callback.onError(new Exception(body));
        }
    }

    @Override
    public void uploadFile(String url, String mediaType, Map<String, Object> files, IHttpCallback callback) {
        uploadFile(url, mediaType, files, null, callback);
    }

    @Override
    public void uploadFile(String url, String mediaType, Map<String, Object> files, Map<String, String> headers, IHttpCallback callback) {
        // Unlike post, the media type is parsed without the JSON default, and it becomes the
        // content type of each File part.
        RequestBody requestBody = buildMultipartBody(MediaType.parse(mediaType), files);
        Request request = buildRequest(new Request.Builder().url(url).post(requestBody), headers);
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onError(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                callback.onResponse(response.body().string());
            }
        });
    }

    /**
     * Each map entry becomes one form-data part: a File is streamed under its file name, a String
     * is sent as plain text, and any other value is sent as its Gson JSON text.
     */
    public final RequestBody buildMultipartBody(MediaType mediaType, Map<String, Object> files) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        Iterator<String> iterator = files.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            Object value = files.get(key);
            if (value instanceof File) {
                File file = (File) value;
                RequestBody body = RequestBody.create(mediaType, file);
                builder.addFormDataPart(key, file.getName(), body);
            } else if (value instanceof String) {
                builder.addFormDataPart(key, value.toString());
            } else {
                builder.addFormDataPart(key, gson.toJson(value));
            }
        }
        return builder.build();
    }

    /**
     * A null or empty map yields an empty form. String values are added as they are and all others
     * go through Gson, so 5 becomes "5", a list of 1 and 2 becomes "[1,2]", and a null value
     * becomes "null".
     */
    public RequestBody buildFormBody(Map<String, Object> params) {
        FormBody.Builder builder = new FormBody.Builder();
        if (null != params && !params.isEmpty()) {
            for (String key : params.keySet()) {
                Object value = params.get(key);
                if (value instanceof String) {
                    builder.add(key, value.toString());
                } else {
                    builder.add(key, gson.toJson(value));
                }
            }
        }
        return builder.build();
    }

    /**
     * A Map is delegated to buildFormBody. Otherwise each field declared directly on the object's
     * class, private and static ones included but inherited ones not, is added under its field
     * name, and a field that cannot be read is logged and skipped.
     */
    public RequestBody buildFormBodyFromObject(Object body) {
        if (body instanceof Map) {
            return buildFormBody((Map<String, Object>) body);
        }
        FormBody.Builder builder = new FormBody.Builder();
        if (null != body) {
            Class<?> bodyClass = body.getClass();
            Field[] fields = bodyClass.getDeclaredFields();
            for (Field field : fields) {
                try {
                    field.setAccessible(true);
                    Object value = field.get(body);
                    builder.add(field.getName(), ParseUtil.toString(value));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return builder.build();
    }

    /**
     * Copies every header entry onto the builder and builds the request; null or empty headers add
     * nothing.
     */
    public Request buildRequest(Request.Builder builder, Map<String, String> headers) {
        if (null != headers && !headers.isEmpty()) {
            Iterator<String> iterator = headers.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                builder.addHeader(key, headers.get(key));
            }
        }
        return builder.build();
    }

    public String appendQueryParams(String url, Map<String, Object> params) {
        if (null != params && !params.isEmpty()) {
            StringBuilder builder = new StringBuilder(url);
            if (builder.indexOf("?") <= 0) {
                builder.append("?");
            } else if (builder.charAt(builder.length() - 1) != '?' && builder.charAt(builder.length() - 1) != '&') {
                builder.append("&");
            }
            for (String key : params.keySet()) {
                builder.append(Uri.encode(key)).append("=").append(Uri.encode(String.valueOf(params.get(key)))).append("&");
            }
            builder.deleteCharAt(builder.length() - 1);
            url = builder.toString();
        }
        return url;
    }
}
