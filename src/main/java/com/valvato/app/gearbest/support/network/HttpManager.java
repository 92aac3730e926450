/*
 * Sends the app's API requests, file uploads and file downloads through OkHttp, and delivers every
 * result to callers on the main thread. request() is the main entry: it completes the URL, moves
 * query and session parameters into a map or a JSON body, signs some requests, and wraps the
 * caller's callback with a caching proxy. It then hands off to doPost or doGet, which build the
 * Request with addHeaders and tag it with the current context string. execute runs the call either
 * blocking or queued, retrying where allowed, and parseResponse or postError sends a Message that
 * dispatchMessage turns into onSuccess or onFailure. Clients are cached per timeout key and share
 * one cookie jar. getInstance(context) must run before a request, because it sets the static tag
 * and MainActivity flag that later requests and callbacks read.
 */
package com.valvato.app.gearbest.support.network;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import com.alibaba.fastjson.JSON;
import com.valvato.app.gearbest.GearbestApplication;
import com.valvato.app.gearbest.MainActivity;
import com.valvato.app.gearbest.common.config.ApiConfig;
import com.valvato.app.gearbest.common.config.AppConfig;
import com.valvato.app.gearbest.base.cookie.PersistentCookieJar;
import com.valvato.app.gearbest.base.cookie.cache.InMemoryCookieCache;
import com.valvato.app.gearbest.base.cookie.persistence.PersistentCookieStore;
import com.valvato.app.gearbest.util.ApiSigner;
import com.valvato.app.gearbest.util.AppSignatureChecker;
import com.valvato.app.gearbest.util.GearbestUtil;
import com.valvato.app.gearbest.util.HeaderValueEncoder;
import com.valvato.app.gearbest.util.LanguageUtils;
import com.valvato.app.gearbest.util.LogUtils;
import com.valvato.app.gearbest.util.Md5Util;
import com.valvato.app.gearbest.util.RatePromptHelper;
import com.valvato.app.gearbest.util.StringUtils;
import com.valvato.app.gearbest.model.account.bean.UploadImgModel;
import com.valvato.app.gearbest.model.home.manager.AuthManager;
import com.valvato.app.gearbest.support.storage.AppPrefs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.Proxy;
import java.net.SocketTimeoutException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Cookie;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Singleton reached through getInstance(Context). Retry counts, timeouts, cached clients and the
 * proxy and trust flags are static and shared by every caller, while the cookie jar and
 * main-thread handler belong to the single instance.
 */
public class HttpManager {

    /**
     * Created lazily inside the synchronized getInstance, so concurrent first calls still produce
     * one instance.
     */
    private static HttpManager instance;

    /**
     * Maps a download URL to its in-flight Call. isCanceled2 treats a missing entry as canceled,
     * so progress updates for a URL stop once its entry is removed.
     */
    private static ConcurrentHashMap<String, Call> pendingCalls = new ConcurrentHashMap<>();
    /**
     * The limit applies only to queued (async) calls, both to IO failures caused by a
     * SocketTimeoutException and to non-2xx responses. With the default 0, the first failure is
     * reported straight away.
     */
    private static int maxRetries = 0;//失败重试次数
    //请求超时时间
    private static int defaultTimeout = 18000;
    //每一个接口的超时时间
    private static HashMap<String, Integer> timeoutByUrl = new HashMap<>();
    /**
     * Read only when a client builder is created, so changing it later does not affect
     * defaultClient or clients already cached in clientsByUrl.
     */
    private static boolean trustAll;
    /**
     * One client per timeoutByUrl key, built on first use and kept for reuse. cancelRequests walks
     * these as well as defaultClient.
     */
    private static HashMap<String, OkHttpClient> clientsByUrl = new HashMap<>();
    /**
     * Built lazily by getClient(null). After that it keeps the proxy, trust and timeout settings
     * that were in force when it was built.
     */
    private static OkHttpClient defaultClient;
    /**
     * When false and no rate prompt is shown, builders force Proxy.NO_PROXY, so any system proxy
     * is ignored.
     */
    private static boolean useProxy;
    /**
     * Persistent store behind the cookie jar. clearCache empties it together with the jar's
     * in-memory layer.
     */
    private PersistentCookieStore cache = new PersistentCookieStore(GearbestApplication.getInstance());
    /**
     * An in-memory cookie cache over the persistent store. Every client from newClientBuilder,
     * including download clients, shares this same jar.
     */
    private PersistentCookieJar cookieJar = new PersistentCookieJar(new InMemoryCookieCache(), cache) {
        @Override
        public synchronized List<Cookie> loadForRequest(HttpUrl httpUrl) {
            // In debug builds where the custom-testing pref reads "0", a secure httpOnly
            // "staging=true" cookie is appended to whatever the jar returns. This requires the
            // list returned by super to accept add. Release builds return the stored cookies
            // unchanged.
            List<Cookie> cookies = super.loadForRequest(httpUrl);
            //正式包不加
            if ("0".equals(AppPrefs.getCustomTesting(GearbestApplication.getInstance())) && AppConfig.DEBUG) {
                String URL = Uri.parse(ApiConfig.getBaseUrl()).getHost();
                // 2.创建cookie
                Cookie cookie = new Cookie.Builder()
                        .domain(URL)// 域名
                        .path("/")
                        .name("staging")// key
                        .value("true")// value
                        .httpOnly()
                        .secure()
                        .build();
                cookies.add(cookie);
            }
            return cookies;
        }
    };
    /**
     * Attempt counter for queued calls, keyed by the original Request's hashCode. Each entry is
     * removed when the call finally succeeds or is reported as failed, so this map only holds
     * calls that are still being retried.
     */
    private static ConcurrentHashMap<Integer, Integer> retryCounts = new ConcurrentHashMap<>();
    /**
     * Serializes addHeaders, so the preference reads and header writes for one builder are not
     * interleaved with another thread's.
     */
    private static Object lock = new Object();
    /**
     * Overwritten on every getInstance call. A success callback therefore sees the value set by
     * the most recent getInstance call, not by the call that issued the request.
     */
    private static boolean mainActivityShown;
    /**
     * The toString() of the last context passed to getInstance. doGet and doPost use it as the
     * request tag, and cancelRequests compares tags against the same string form.
     */
    private static String currentContext;
    /**
     * Path fragments matched with contains, so entries with or without a leading slash both match
     * anywhere in the URL. In visitor mode, a matching URL is sent with the visitor bearer token
     * instead of an empty one.
     */
    private String[] visitorUrls = new String[]{"/user/visitor", "/user/get-default-address", "/user/replace-user-email", "user/address-book",
            "user/add-address", "user/edit-address", "user/delete-address", "/user/visitor-refresh-token", "/user/replace-visitor-email",
            "/checkout/address/save", "/cart/buy", "checkout/list", "order/create", "checkout/tax", "payment/go-pay", "payment/result",
            "/activity/money-bag/order-money-bag", "/checkout/address/validate-user-address", "/checkout/address/get-code-by-city", "checkout/coupon"};
    /**
     * Read from a pref only when the singleton is first created in a debug build. It delays
     * delivery of success and failure messages by this many seconds; 0 delivers immediately.
     */
    private static int delaySeconds = 0;
    /**
     * Bound to the main looper, so dispatchMessage and every callback posted through this handler
     * run on the UI thread, whichever OkHttp thread produced the result.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            HttpManager.this.dispatchMessage(msg);
        }
    };

    /**
     * Private, so the only instance comes from getInstance.
     */
    private HttpManager() {
    }

    /**
     * Affects only builders created afterwards, because cached clients keep the proxy choice they
     * were built with.
     */
    public static void setUseProxy(boolean useProxy) {
        HttpManager.useProxy = useProxy;
    }

    // request headers without the credential headers, for logging
    private static Headers loggableHeaders(Request request) {
        // Works on a copy of the header list, so the request that is actually sent still carries
        // both credential headers.
        return request.headers().newBuilder().removeAll("Authorization").removeAll("x-token").build();
    }

    /**
     * Writes the common headers onto the builder. The type argument doubles as a sentinel:
     * Integer.MAX_VALUE leaves out App-Version, and Integer.MIN_VALUE forces an empty bearer in
     * visitor mode. A tag carrying an API signature switches POST requests to a JSON Content-Type
     * and adds the GBSignature header. Every header goes through setHeader, so a value repeated
     * for the same name replaces the earlier one.
     */
    private void addHeaders(int type, Request.Builder request, String url, RequestTag tag, HttpMethod method) {
        synchronized (lock) {
            String language = LanguageUtils.getSavedLanguage(GearbestApplication.getInstance()).getKey();
            String country = AppPrefs.getStringPrefWithDefault(GearbestApplication.getInstance(), "prefs_country_code", "US");
            String currency = AppPrefs.getStringPrefWithDefault(GearbestApplication.getInstance(), "prefs_currency_code", "USD");
            String pipeline = AppPrefs.getStringPrefWithDefault(GearbestApplication.getInstance(), AppPrefs.pipeline, "GB");
            // A missing application instance or a null session id both end up as an empty
            // sessionId header, not an absent one.
            String sessionId = GearbestApplication.getInstance() == null ? "" : GearbestApplication.getInstance().getSession_id();
            if (sessionId == null) {
                sessionId = "";
            }

            // The x-token value is picked by GearbestUtil.isSupported() on every request.
            // loggableHeaders strips it from the debug log.
            String token = GearbestUtil.isSupported() ? "YOUR_X_TOKEN" : "123456";
            // A non-empty custom user agent from the environment prefs replaces OkHttp's default
            // User-Agent; surrounding whitespace is trimmed.
            String customUA = AppPrefs.getEnvString(GearbestApplication.getInstance(), "prefs_custom_ua", "");
            if (!TextUtils.isEmpty(customUA)) {
                setHeader(request, "User-Agent", customUA.trim());
            }
            // An apiSign is set only by request() for URLs that pass its wrap check. Requests from
            // download() pass a null tag and always get the form Content-Type.
            if (tag != null && tag.getApiSign() != null) {
                if (method == HttpMethod.POST) {
                    setHeader(request, "Content-Type", "application/json");
                } else {
                    setHeader(request, "Content-Type", "application/x-www-form-urlencoded");
                }
                setHeader(request, "GBSignature", tag.getApiSign());
            } else {
                setHeader(request, "Content-Type", "application/x-www-form-urlencoded");
            }


            setHeader(request, "Accept", "application/json");
            // Every shown caller passes either a real request type or 0, so App-Version is sent
            // unless a caller uses Integer.MAX_VALUE.
            if (type != Integer.MAX_VALUE) {
                setHeader(request, "App-Version", "ver7.6.6");
            }
            setHeader(request, "App-Type", "android");
            setHeader(request, "language", language);
            setHeader(request, "country", country);
            setHeader(request, "currency", currency);
            setHeader(request, "pipeline", pipeline);
            setHeader(request, "sessionId", sessionId);
            setHeader(request, "x-token", token);
            // Visitor mode only sends a real token for URLs on the visitor list. Everything else
            // gets the literal "Bearer " so the header is still present.
            if (AppPrefs.isNewVisitor(GearbestApplication.getInstance())) {
                //游客模式
                boolean contain = false;
                if (!StringUtils.isBlankOrNull(url)) {
                    List<String> list = Arrays.asList(visitorUrls);
                    for (String str : list) {
                        if (url.contains(str)) {
                            contain = true;
                            break;
                        }
                    }
                }
                LogUtils.logDebugWithTag("App-HttpManager", "VisitorMode reqCode & ifAuthor & url: " + type + ", " + contain + ", " + url);
                // Example: a visitor request of type 5 to ".../v0_9_0/cart/buy" matches
                // "/cart/buy" and gets the visitor token. The same URL with type
                // Integer.MIN_VALUE, or a URL matching no entry, gets "Bearer ".
                if (contain && type != Integer.MIN_VALUE) {
                    setHeader(request, "Authorization", AuthManager.getVisitorBearerToken());
                } else {
                    setHeader(request, "Authorization", "Bearer ");
                }
            } else {
                // Signed-in users get AuthManager's bearer token on every request, whatever the
                // URL.
                setHeader(request, "Authorization", AuthManager.getBearerToken());
            }
        }
    }

    /**
     * Read when a queued call fails, so a change applies to attempts still in progress as well as
     * to new ones.
     */
    public static void setMaxRetries(int defaultMaxRetries) {
        maxRetries = defaultMaxRetries;
    }

    /**
     * Clamps to at least 6000 ms: 3000 becomes 6000, 20000 stays 20000. Clients already built keep
     * their old timeouts.
     */
    public static void setDefaultTimeout(int timeout) {
        defaultTimeout = timeout < 6000 ? 6000 : timeout;
    }

    public static void setTrustAll(boolean trust) {
        trustAll = trust;
    }

    /**
     * Reads the body once and sends a "what = 1" Message holding an ApiResponse. For String.class
     * the raw text is both content and data; for other classes it is parsed with fastjson. Any
     * exception or OutOfMemoryError instead goes through postError with the HTTP code already
     * read, so a 200 whose body fails to parse is reported as a failure with code 200. The return
     * value is the parsed object, the raw string, or null on failure.
     */
    private <T> T parseResponse(Response response, int type, Object object, Class<T> clazz, ResponseCallback<T> callback) {
        ApiResponse<T> result = null;
        Exception exception = null;
        int code = 0;
        T obj = null;
        try {
            final ResponseBody body = response.body();
            code = response.code();
            // string() consumes the body, so this method must be the only reader of this response.
            String string = body.string();
            obj = (T) string;
            body.close();
            if (clazz.getName().equals(String.class.getName())) {
                // The empty Exception only fills the error slot. dispatchMessage ignores it for
                // "what = 1".
                result = new ApiResponse<T>(type, object, code, new Exception(""), string, (T) string, callback);
            } else {
                obj = JSON.parseObject(string, clazz);
                result = new ApiResponse<T>(type, object, code, new Exception(""), string, obj, callback);
            }
        } catch (final Exception e) {
            obj = null;
            e.printStackTrace();
            exception = e;
        } catch (OutOfMemoryError e) {
            obj = null;
            exception = new Exception("OutOfMemoryError");
            e.printStackTrace();
        }
        if (result == null) {
            postError(type, object, code, exception, callback);
        } else {
            Message msg = handler.obtainMessage();
            msg.obj = result;
            msg.what = 1;
            // With delaySeconds at 0 this is an immediate post; in a debug build set to 3 it waits
            // 3000 ms.
            handler.sendMessageDelayed(msg, delaySeconds * 1000);
        }
        return obj;
    }

    /**
     * In sync mode the call blocks, and the parsed result is both returned and delivered through
     * the handler. In async mode the call is queued and null is returned at once. Only the async
     * path retries; a sync failure is reported on the first error.
     */
    private <T> T execute(final int type, final Object object, final String url, final ArrayMap map, final JSONObject json,
                          boolean sync, final Class<T> clazz, final Request request, final ResponseCallback<T> callback) {
        // The client is chosen by URL, so an endpoint listed in timeoutByUrl runs with its own
        // timeout.
        final OkHttpClient client = getClient(url);
        Call call = client.newCall(request);
        T result = null;
        if (sync) {
            try {
                // Blocks the calling thread. On Android's main thread a network call here throws
                // NetworkOnMainThreadException, which the catch below reports as a failure with
                // code 0.
                Response response = call.execute();
                final int code = response.code();
                if (LogUtils.isEnabled()) {
                    LogUtils.logDebugWithTag("App-HttpManager", "request headers\n" + loggableHeaders(request));
                    LogUtils.logDebugWithTag("App-HttpManager", "request url sync (" + request.method() + "): " + url);
                    LogUtils.logDebugWithTag("App-HttpManager", "request content: " + ((json == null) ? (map == null ? "" : map) : json.toString()));
                    LogUtils.logDebugWithTag("App-HttpManager", "result code: " + code);
                }
                if (response.isSuccessful()) {
                    result = parseResponse(response, type, object, clazz, callback);
                } else {
                    // A non-2xx body is never read, so it is closed here to release the
                    // connection.
                    if (response.body() != null) {
                        response.body().close();
                    }
                    if (callback != null) {
                        // Sync failures are posted straight to the handler. They skip delaySeconds
                        // and the token check in dispatchMessage.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onFailure(type, object, code, new Exception("response code:" + code));
                            }
                        });
                    }
                }
            } catch (final Exception e) {
                e.printStackTrace();
                if (LogUtils.isEnabled()) {
                    LogUtils.logDebugWithTag("App-HttpManager", "request headers\n" + loggableHeaders(request));
                    LogUtils.logDebugWithTag("App-HttpManager", "request url sync (" + request.method() + "): " + url);
                    LogUtils.logDebugWithTag("App-HttpManager", "request content: " + ((json == null) ? (map == null ? "" : map) : json.toString()));
                    LogUtils.logDebugWithTag("App-HttpManager", "result code: 0");
                    LogUtils.logDebugWithTag("App-HttpManager", "result error");
                }
                if (callback != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(type, object, 0, e);
                        }
                    });
                }
            }
        } else {
            final ResponseCallback<T> callback2 = callback;
            call.enqueue(new Callback() {
                // call.request() returns the same Request object on every retry, so retried
                // attempts share this key and the count keeps growing across them.
                Integer callKey = request.hashCode();

                @Override
                public void onFailure(Call call, IOException e) {
                    if (e != null) {
                        e.printStackTrace();
                    }
                    int result = 0;
                    Integer count = retryCounts.get(callKey);
                    if (count == null) {
                        count = new Integer(0);
                    }
                    if (e != null && e.getCause() != null) {
                        if (count.intValue() < HttpManager.maxRetries && e.getCause() instanceof SocketTimeoutException) {
                            count = count.intValue() + 1;
                            retryCounts.put(callKey, count);
                            // Resets the tag's start time, so each attempt is timed from its own
                            // start rather than from the first attempt.
                            if (object != null && object instanceof RequestTag) {
                                ((RequestTag) object).setBeginTime(System.currentTimeMillis());
                            }
                            // Re-enqueues this same Callback so callKey and the captured request
                            // data carry over to the next attempt.
                            client.newCall(call.request()).enqueue(this);
                        } else {
                            //UnknownHostException: No address associated with hostname
                            Throwable error = e.getCause();
                            // A failed host lookup is reported as status 404 so callers can tell
                            // it apart from other network errors, which get 0.
                            if (error != null && error.toString().contains("No address associated with hostname")) {
                                result = 404;
                            } else {
                                result = 0;
                            }
                            if (LogUtils.isEnabled()) {
                                LogUtils.logDebugWithTag("App-HttpManager", "request headers\n" + loggableHeaders(request));
                                LogUtils.logDebugWithTag("App-HttpManager", "request url (" + request.method() + "): " + url);
                                LogUtils.logDebugWithTag("App-HttpManager", "request content: " + ((json == null) ? (map == null ? "" : map) : json.toString()));
                                LogUtils.logDebugWithTag("App-HttpManager", "result code: " + result);
                            }
                            retryCounts.remove(callKey);
                            postError(type, object, result, e, callback2);
                        }
                    } else {
                        if (LogUtils.isEnabled()) {
                            LogUtils.logDebugWithTag("App-HttpManager", "request headers\n" + loggableHeaders(request));
                            LogUtils.logDebugWithTag("App-HttpManager", "request url (" + request.method() + "): " + url);
                            LogUtils.logDebugWithTag("App-HttpManager", "request content: " + ((json == null) ? (map == null ? "" : map) : json.toString()));
                            LogUtils.logDebugWithTag("App-HttpManager", "result code: " + result);
                        }
                        retryCounts.remove(callKey);
                        postError(type, object, result, e, callback2);
                    }
                }

                @Override
                public void onResponse(Call call, Response response) {
                    if (response != null && response.isSuccessful()) {
                        if (LogUtils.isEnabled()) {
                            LogUtils.logDebugWithTag("App-HttpManager", "request headers\n" + loggableHeaders(request));
                            LogUtils.logDebugWithTag("App-HttpManager", "request url (" + request.method() + "): " + url);
                            LogUtils.logDebugWithTag("App-HttpManager", "request content: " + ((json == null) ? (map == null ? "" : map) : json.toString()));
                        }
                        retryCounts.remove(callKey);
                        parseResponse(response, type, object, clazz, callback2);
                    } else {
                        // Unlike onFailure, a non-2xx answer is retried whatever its code, up to
                        // maxRetries, before being reported.
                        if (response != null && response.body() != null) {
                            response.body().close();
                        }

                        Integer count = retryCounts.get(callKey);
                        if (count == null) {
                            count = new Integer(0);
                        }
                        if (count.intValue() < HttpManager.maxRetries) {
                            count = count.intValue() + 1;
                            retryCounts.put(callKey, count);
                            if (object != null && object instanceof RequestTag) {
                                ((RequestTag) object).setBeginTime(System.currentTimeMillis());
                            }
                            client.newCall(call.request()).enqueue(this);
                        } else {
                            // The failure carries the last response's HTTP code, for example 500,
                            // or 0 when no response object arrived.
                            int code = response == null ? 0 : response.code();
                            if (LogUtils.isEnabled()) {
                                LogUtils.logDebugWithTag("App-HttpManager", "request headers\n" + loggableHeaders(request));
                                LogUtils.logDebugWithTag("App-HttpManager", "request url (" + request.method() + "): " + url);
                                LogUtils.logDebugWithTag("App-HttpManager", "request content: " + (json == null ? map : json.toString()));
                                LogUtils.logDebugWithTag("App-HttpManager", "result code: " + code);
                            }
                            retryCounts.remove(callKey);
                            postError(type, object, code, new Exception("response is not successful"), callback2);
                        }
                    }
                }
            });
        }
        return result;
    }

    /**
     * Cancels queued and running calls whose tag equals the given context string. Tags containing
     * "MainActivity" are always skipped, so requests started from that screen survive a cancel.
     */
    private void cancelCalls(OkHttpClient client, String url) {
        for (Call call : client.dispatcher().queuedCalls()) {
            if (call != null && call.request() != null && call.request().tag() != null) {
                //不取消MainActivity的请求
                if (!call.request().tag().toString().contains("MainActivity")) {
                    if (call.request().tag().equals(url)) {
                        call.cancel();
                    }
                }
            }
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (call != null && call.request() != null && call.request().tag() != null) {
                //不取消MainActivity的请求
                if (!call.request().tag().toString().contains("MainActivity")) {
                    if (call.request().tag().equals(url)) {
                        call.cancel();
                    }
                }
            }
        }
    }

    /**
     * Runs on the main thread. what 1 means success, 2 means failure and 3 means download
     * progress. The response content is logged for 1 and 2, and that logging is guarded against
     * OutOfMemoryError for very large bodies.
     */
    private void dispatchMessage(Message msg) {
        switch (msg.what) {
            case 1:
            case 2:
                ApiResponse result = (ApiResponse) msg.obj;
                ResponseCallback callback = result.getCallback();
                String content = result.getContent();
                try {
                    LogUtils.logDebugWithTag("App-HttpManager", "result: " + (content == null ? "" : content));
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }
                if (callback != null) {
                    switch (msg.what) {
                        case 2:
                            LogUtils.logDebugWithTag("App-HttpManager", "result error");
                            callback.onFailure(result.getType(), result.getRequestObj(), result.getStatusCode(), result.getError());
                            break;
                        case 1:
                            // Even a successful HTTP answer is turned into a failure with status 1
                            // and "token expired" when handleTokenInvalid reports that the content
                            // needs a new login.
                            boolean needResetLogin = GearbestApplication.getInstance().getDataIniter().handleTokenInvalid(content);
                            if (!needResetLogin) {
                                callback.onSuccess(result.getType(), result.getRequestObj(), result.getStatusCode(), result.getData());
                            } else {
                                callback.onFailure(result.getType(), result.getRequestObj(), 1, new Exception("token expired"));
                                LogUtils.logDebug("http_proxy result:" + needResetLogin);
                            }
                            break;
                    }
                }
                break;
            case 3:
                ProgressListener listener = (ProgressListener) msg.obj;
                if (listener != null) {
                    long currentLength = msg.getData().getLong("currentLength");
                    long contentLength = msg.getData().getLong("contentLength");
                    long currentInterval = msg.getData().getLong("readLength");
                    boolean finished = msg.getData().getBoolean("finished");
                    boolean success = msg.getData().getBoolean("success");
                    // Progress is reported only when both lengths are known and positive.
                    // Completion is reported separately whenever finished is set, even with zero
                    // lengths.
                    if (contentLength > 0 && currentLength > 0) {
                        listener.onProgress(currentLength, contentLength, currentInterval);
                    }
                    if (finished) {
                        LogUtils.logDebugWithTag("App-HttpManager", "download success:" + success);
                        listener.onCompleted(success);
                    }
                }
                break;
        }
    }

    /**
     * Wraps the error in an ApiResponse with no content or data and sends it as "what = 2", using
     * the same debug delay as success messages.
     */
    private <T> void postError(int type, Object object, int code, Exception exception, ResponseCallback<T> callback) {
        Message msg = handler.obtainMessage();
        msg.obj = new ApiResponse<T>(type, object, code, exception, null, null, callback);
        msg.what = 2;
        handler.sendMessageDelayed(msg, delaySeconds * 1000);
    }

    /**
     * A null key gets defaultTimeout, and a key gets its timeoutByUrl value when positive. The
     * same value is used for read, write and connect timeouts, and the shared cookie jar is
     * attached.
     */
    private OkHttpClient.Builder newClientBuilder(@Nullable String urlKey) {
        OkHttpClient.Builder b = OkHttpClientFactory.create(trustAll);
        // A shown rate prompt also allows the system proxy, even when useProxy is false.
        boolean proxy = useProxy || RatePromptHelper.isPromptShown();
        if (!proxy) {
            b.proxy(Proxy.NO_PROXY);
        }
        b.cookieJar(cookieJar);
        int timeout = getTimeout(urlKey);
        if (urlKey != null) {
            LogUtils.logDebugWithTag("App-HttpManager", "special_timeout getBuild for timeout: " + timeout + ", url is " + urlKey);
        }
        b.readTimeout(timeout, TimeUnit.MILLISECONDS);
        b.writeTimeout(timeout, TimeUnit.MILLISECONDS);
        b.connectTimeout(timeout, TimeUnit.MILLISECONDS);
        return b;
    }

    /**
     * The singleton is created once, but every call also refreshes currentContext and
     * mainActivityShown, which doGet, doPost and the success proxy read later. A non-numeric delay
     * pref leaves delaySeconds at 0.
     */
    public synchronized static HttpManager getInstance(Context context) {
        if (instance == null) {
            instance = new HttpManager();
            if (AppConfig.DEBUG) {
                String sec = AppPrefs.getEnvString(GearbestApplication.getContext(), "prefs_custom_delay", "0");
                try {
                    delaySeconds = Integer.valueOf(sec);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        currentContext = context == null ? null : context.toString();
        Activity activity = GearbestUtil.getActivity(context);
        // True only when the context resolves to a MainActivity; a null context or any other
        // screen clears it.
        mainActivityShown = activity != null && activity instanceof MainActivity;
        return instance;
    }

    /**
     * Example: with timeoutByUrl {"cart/list": 30000}, getTimeout("cart/list") returns 30000,
     * while getTimeout(null), a missing key or a non-positive value returns defaultTimeout. Keys
     * are looked up exactly here, unlike the substring match in getClient.
     */
    public static int getTimeout(String urlKey) {
        if (!TextUtils.isEmpty(urlKey)) {
            Integer key = timeoutByUrl.get(urlKey);
            if (key != null && key > 0) {
                return key.intValue();
            }
        }
        return defaultTimeout;
    }

    /**
     * Intermediate updates are dropped once the URL's call is canceled or gone from pendingCalls,
     * but a finished update is always sent so the listener gets onCompleted.
     */
    final void postProgress(final ProgressListener listener, String urlKey, long currentLength, long contentLength, long readLength, boolean finished, boolean success) {
        if (listener != null) {
            if (!isCanceled2(urlKey) || finished) {
                Message msg = handler.obtainMessage();
                msg.obj = listener;
                msg.what = 3;
                msg.getData().putLong("currentLength", currentLength);
                msg.getData().putLong("contentLength", contentLength);
                msg.getData().putLong("readLength", readLength);
                msg.getData().putBoolean("finished", finished);
                msg.getData().putBoolean("success", success);
                handler.sendMessage(msg);
            }
        }
    }

    /**
     * Posts every file as a "files" part, next to a fixed "site" field, to the upload server
     * chosen by testingServer. It uses the default client and adds no app headers. Results come
     * back with type 0 and a null request object.
     */
    public void upload(List<File> fileList, boolean testingServer, final ResponseCallback<UploadImgModel> callback) {
        // An empty or null list fails at once with status -1 and sends no request.
        if (fileList == null || fileList.size() == 0) {
            LogUtils.logDebugWithTag("App-HttpManager", "result error upload empty file list");
            if (callback != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure(0, null, -1, new Exception("upload empty file list"));
                    }
                });
            }
            return;
        }
        final MediaType MEDIA_TYPE = MediaType.parse("application/octet-stream");
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        builder.addFormDataPart("site", "gearbest");
        int size = fileList.size();
        for (int i = 0; i < size; i++) {
            File file = fileList.get(i);
            builder.addFormDataPart("files", file.getName(), RequestBody.create(MEDIA_TYPE, fileList.get(i)));
        }
        String uploadPath = testingServer ? ApiConfig.UPLOAD_PATH_TESTING : ApiConfig.UPLOAD_PATH;
        // Example: an upload path of "/img/upload" becomes uploadUrl + "/img/upload" rather than a
        // double slash.
        uploadPath = uploadPath.startsWith("/") ? uploadPath.substring(1) : uploadPath;
        final String uploadUrl = ApiConfig.uploadUrl + "/" + uploadPath;
        Request req = new Request.Builder().url(uploadUrl).post(builder.build()).build();
        getDefaultClient().newCall(req).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                LogUtils.logDebugWithTag("App-HttpManager", "request url (POST): " + uploadUrl);
                LogUtils.logDebugWithTag("App-HttpManager", "result error");
                if (callback != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(0, null, 0, e);
                        }
                    });
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    final int code = response.code();
                    final ResponseBody body = response.body();
                    String string = body.string();
                    body.close();
                    LogUtils.logDebugWithTag("App-HttpManager", "request url (POST): " + uploadUrl);
                    try {
                        LogUtils.logDebugWithTag("App-HttpManager", "result content:" + string);
                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                    }
                    // A body that is not valid JSON for UploadImgModel throws into the catch
                    // below. There onFailure(null, null) is called, so the callback gets code 0
                    // and a null exception.
                    final UploadImgModel model = JSON.parseObject(string, UploadImgModel.class);
                    if (callback != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(0, null, code, model);
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(null, null);
                }
            }
        });
    }

    /**
     * Cancels requests whose tag equals this context's toString(), matching the tag doGet and
     * doPost set from getInstance. A null context or one whose string contains "MainActivity"
     * cancels nothing.
     */
    public void cancelRequests(Context context) {
        try {
            if (context == null) {
                return;
            }
            String url = context.toString();
            if (url == null || url.contains("MainActivity")) {
                return;
            }
            if (defaultClient != null) {
                cancelCalls(defaultClient, url);
            }
            Set<String> keys = clientsByUrl.keySet();
            // With no per-URL clients built, only defaultClient has been searched.
            if (keys == null || keys.size() <= 0) {
                return;
            }
            for (String key : keys) {
                OkHttpClient c = clientsByUrl.get(key);
                if (c != null) {
                    cancelCalls(c, url);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the persistent store and then the jar itself, so later requests carry no previously
     * stored cookies.
     */
    public void clearCache() {
        if (cache != null) {
            cache.clear();
        }
        if (cookieJar != null) {
            cookieJar.clear();
        }
    }

    /**
     * Downloads into file on a client built only for this call. With resumable set, data goes to a
     * temporary sibling file, and a Range header resumes from that file's length when it already
     * exists. Failures are reported as a finished, unsuccessful progress event. The call is
     * registered in pendingCalls so progress updates can stop once it is canceled.
     */
    public void download(final String url, final File file, final boolean resumable, boolean loadHeaders, final ProgressListener listener) {
        LogUtils.logDebugWithTag("App-HttpManager", "request url (GET): " + url);
        LogUtils.logDebugWithTag("App-HttpManager", "saveFile: " + file.getAbsolutePath());
        final String urlKey = url == null ? "" : url;
        // A null or non-http URL is reported as a finished, unsuccessful download and no call is
        // made.
        if (!urlKey.toLowerCase().startsWith("http")) {
            postProgress(listener, urlKey, 0, 0, 0, true, false);
            return;
        }
        ProgressWrapper wrapper = new ProgressWrapper(this, listener, urlKey);
        // A fresh client per download, built with no URL key, so it gets defaultTimeout and the
        // shared cookies, plus the progress wrapper as an interceptor.
        OkHttpClient client = newClientBuilder(null).addInterceptor(wrapper).build();
        String md5 = Md5Util.md5(urlKey);
        // Example: file "app.apk" gets the temporary file "app.apk.<md5 of url>" in the same
        // directory, so each URL has its own partial file.
        final File tmpFile = new File(file.getParentFile(), file.getName() + "." + md5);//只是文件名不一样
        Request.Builder builder = new Request.Builder();
        // App headers are added only on request. They are built with type 0 and a null tag, so
        // Content-Type is always form-encoded here.
        if (loadHeaders) {
            addHeaders(0, builder, urlKey, null, HttpMethod.GET);
        }
        // Example: with resumable set and a 1024-byte temporary file, the request carries "RANGE:
        // bytes=1024-". Otherwise any Range header is removed and the whole file is requested.
        final Request request = (!resumable || !tmpFile.exists()) ? builder.url(urlKey).removeHeader("RANGE").get().build()
                : builder.url(urlKey).header("RANGE", "bytes=" + tmpFile.length() + "-").get().build();
        Call call = client.newCall(request);
        // A second download of the same URL replaces this entry. The two-argument remove calls
        // below only remove an entry still mapped to their own call.
        pendingCalls.put(urlKey, call);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (e != null) {
                    e.printStackTrace();
                }
                postProgress(listener, urlKey, 0, 0, 0, true, false);
                pendingCalls.remove(urlKey, call);
            }

            @Override
            public void onResponse(Call call, Response response) {
                InputStream is = null;
                FileOutputStream fos = null;
                RandomAccessFile raf = null;
                long currentLength = 0;
                // contentLength is -1 when the server sends no length; that value is passed on to
                // the failure progress.
                long contentLength = response.body().contentLength();
                try {
                    int code = response.code();
                    LogUtils.logDebugWithTag("App-HttpManager", "download response_code " + code + ", for " + urlKey);
                    if (code == 200) {
                        // 50 KiB read buffer shared by both write paths.
                        final byte[] buf = new byte[50 * 1024];
                        int len = 0;
                        is = response.body().byteStream();
                        file.getParentFile().mkdirs();
                        // Any existing target file is deleted before writing, so a failed download
                        // leaves no stale file under the target name.
                        file.delete();
                        // In resumable mode a 200 answer holds the whole body, so the temporary
                        // file is emptied, written and then renamed to the target name; "rwd"
                        // makes every write reach storage before returning.
                        if (resumable) {
                            tmpFile.getParentFile().mkdirs();
                            if (!tmpFile.exists()) {
                                tmpFile.createNewFile();
                            }
                            raf = new RandomAccessFile(tmpFile, "rwd");
                            raf.setLength(0);
                            while ((len = is.read(buf)) != -1) {
                                raf.write(buf, 0, len);
                            }
                            tmpFile.renameTo(file);
                            raf.close();
                        } else {
                            // The non-resumable path writes straight to the target file and counts
                            // bytes, so an error report can include how far it got.
                            file.createNewFile();
                            fos = new FileOutputStream(file);
                            while ((len = is.read(buf)) != -1) {
                                fos.write(buf, 0, len);
                                currentLength += len;
                            }
                            fos.flush();
                            fos.close();
                        }
                        is.close();
                    } else {
                        // Any status other than 200 is reported as a finished, unsuccessful
                        // download; the body is closed in finally.
                        postProgress(listener, urlKey, 0, 0, 0, true, false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Only the non-resumable path has advanced currentLength, so a resumable
                    // failure reports 0 bytes.
                    postProgress(listener, urlKey, currentLength, contentLength, 0, true, false);
                } finally {
                    try {
                        if (raf != null) {
                            raf.close();
                        }
                        if (fos != null) {
                            fos.close();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Runs on every outcome, so isCanceled2 returns true for this URL after the
                    // download ends.
                    pendingCalls.remove(urlKey, call);
                    try {
                        response.body().close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Equivalent to getClient(null). Synchronized on the instance so the lazy build runs only
     * once.
     */
    public synchronized OkHttpClient getDefaultClient() {
        return getClient(null);
    }

    /**
     * Uses the first timeoutByUrl key contained in the URL, in HashMap iteration order, so when
     * keys overlap which one wins is not fixed. Example: with {"cart/": 30000},
     * ".../v0_9_0/cart/list" gets a cached 30-second client, and a URL with no match gets
     * defaultClient.
     */
    public synchronized OkHttpClient getClient(@Nullable String url) {
        if (!TextUtils.isEmpty(url)) {
            Set<String> keys = timeoutByUrl.keySet();
            String newKey = null;
            for (String key : keys) {
                if (url.contains(key)) {
                    newKey = key;
                    break;
                }
            }
            if (!TextUtils.isEmpty(newKey)) {
                Integer key = timeoutByUrl.get(newKey);
                if (key != null && key > 0) {
                    OkHttpClient c = clientsByUrl.get(newKey);
                    if (c == null) {
                        c = newClientBuilder(newKey).build();
                        clientsByUrl.put(newKey, c);
                    }
                    LogUtils.logDebugWithTag("App-HttpManager", "special_timeout getClient for timeout: " + key + ", url is " + url);
                    return c;
                }
            }
        }
        if (defaultClient == null) {
            defaultClient = newClientBuilder(null).build();
        }
        return defaultClient;
    }

    /**
     * Rejects empty or non-http URLs with status -1. Non-empty map values are appended as encoded
     * query parameters, headers are added, the request is tagged with currentContext, and execute
     * runs it. execute gets no map or JSON here, so logs show empty request content.
     */
    public <T> T doGet(final int type, final RequestTag object, String url, ArrayMap map, boolean sync, final Class<T> clazz, final ResponseCallback<T> callback) {
        T result = null;
        if (url == null || url.trim().length() == 0 || !url.toLowerCase().startsWith("http")) {
            LogUtils.logDebugWithTag("App-HttpManager", "request url (GET): " + url);
            LogUtils.logDebugWithTag("App-HttpManager", "request content: " + (map == null ? "" : map));
            LogUtils.logDebugWithTag("App-HttpManager", "result error");
            if (callback != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure(type, object, -1, new Exception("request url error"));
                    }
                });
            }
            return result;
        }
        StringBuilder params = new StringBuilder();
        if (map != null) {
            Set<String> keys = map.keySet();
            String value;
            for (String key : keys) {
                Object val = map.get(key);
                if (val == null) {
                    continue;
                }
                value = val.toString();
                // Null and empty values are left out of the query; keys and values are URL-encoded.
                if (TextUtils.isEmpty(value)) {
                    continue;
                }
                params.append("&").append(Uri.encode(key)).append("=").append(Uri.encode(value));
            }
        }
        if (params.length() > 0 && !TextUtils.isEmpty(url)) {
            if (url.contains("?")) {
                url = url + params.toString();
            } else {
                url = url + "?" + params.toString().substring(1);
            }
        }
        Request.Builder builder = new Request.Builder();
        // Headers are set before the URL, and addHeaders reads the final URL (query included) for
        // the visitor-list match.
        addHeaders(type, builder, url, object, HttpMethod.GET);
        builder = builder.url(url).get();
        //用当前context标记请求，便于取消
        if (!TextUtils.isEmpty(currentContext)) {
            builder = builder.tag(currentContext);
        }
        final Request request = builder.build();
        return execute(type, object, url, null, null, sync, clazz, request, callback);
    }

    public enum HttpMethod {
        GET,
        POST,
    }

    /**
     * Runs every value through HeaderValueEncoder, and a null result is sent as an empty header.
     * Removing the header first leaves exactly one value for the name.
     */
    public void setHeader(Request.Builder builder, String key, String value) {
        value = HeaderValueEncoder.encode(value);
        if (value == null) {
            value = "";
        }
        builder.removeHeader(key);
        builder.header(key, value);
    }

    /**
     * An unknown URL counts as canceled, so progress for a download not in pendingCalls is
     * suppressed until its final event.
     */
    public boolean isCanceled2(String urlKey) {
        Call call = pendingCalls.get(urlKey);
        if (call != null) {
            return call.isCanceled();
        }
        return true;
    }

    /**
     * A map holding any File or File[] becomes a multipart form, any other non-empty map becomes a
     * url-encoded form, and otherwise the JSON object is sent as a UTF-8 JSON body, or an empty
     * one when json is null. The body is built before the URL is validated, and a bad URL then
     * fails with status -1.
     */
    public <T> T doPost(final int type, final RequestTag object, String url, ArrayMap map, JSONObject json, boolean sync, final Class<T> clazz, final ResponseCallback<T> callback) {
        T result = null;
        RequestBody requestBody = null;
        if (map != null && map.keySet().size() > 0) {
            Set<String> keys = map.keySet();
            boolean multiParts = false;
            for (String key : keys) {
                Object o = map.get(key);
                // One file value anywhere in the map switches the whole request to multipart, so
                // plain fields are then sent as form-data parts.
                if (o != null && (o instanceof File || o instanceof File[])) {
                    multiParts = true;
                    break;
                }
            }
            if (multiParts) {
                MultipartBody.Builder builder = new MultipartBody.Builder();
                builder.setType(MultipartBody.FORM);
                for (String key : keys) {
                    Object o = map.get(key);
                    if (o != null) {
                        if (o instanceof File) {
                            File file = (File) o;
                            // Files that do not exist are skipped without error, so a File[] of
                            // missing files adds no part for its key.
                            if (file.exists()) {
                                RequestBody temp = RequestBody.create(MediaType.parse("application/octet-stream"), file);
                                builder.addFormDataPart(key, file.getName(), temp);
                            }
                        } else if (o instanceof File[]) {
                            File[] files = (File[]) o;
                            for (File file : files) {
                                if (file.exists()) {
                                    RequestBody temp = RequestBody.create(MediaType.parse("application/octet-stream"), file);
                                    builder.addFormDataPart(key, file.getName(), temp);
                                }
                            }
                        } else {
                            builder.addFormDataPart(key, o.toString());
                        }
                    } else {
                        // A null value still adds its key as an empty part, unlike doGet, which
                        // drops null values.
                        builder.addFormDataPart(key, "");
                    }
                }
                requestBody = builder.build();
            } else {
                FormBody.Builder builder = new FormBody.Builder();
                for (String key : keys) {
                    Object o = map.get(key);
                    if (o == null) {
                        o = "";
                    }
                    builder.add(key, o.toString());
                }
                requestBody = builder.build();
            }
        } else {
            // Reached when the map is null or empty, so an empty map does not make a form body.
            String content = json != null ? json.toString() : "";
            requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), content);
        }
        if (url == null || url.trim().length() == 0 || !url.toLowerCase().startsWith("http")) {
            LogUtils.logDebugWithTag("App-HttpManager", "request url (POST): " + url);
            LogUtils.logDebugWithTag("App-HttpManager", "request content: " + (json != null ? json.toString() : (map != null ? map : "")));
            LogUtils.logDebugWithTag("App-HttpManager", "result error");
            if (callback != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure(type, object, -1, new Exception("request url error"));
                    }
                });
            }
            return result;
        }
        Request.Builder builder = new Request.Builder();
        // For a signed request this sets a JSON Content-Type header, while the body's own media
        // type comes from the branch above.
        addHeaders(type, builder, url, object, HttpMethod.POST);
        builder = builder.url(url).post(requestBody);
        //用当前context标记请求，便于取消
        if (!TextUtils.isEmpty(currentContext)) {
            builder = builder.tag(currentContext);
        }
        final Request request = builder.build();
        return execute(type, object, url, map, json, sync, clazz, request, callback);
    }

    /**
     * Completes a relative URL with the API version prefix, and for URLs passing the wrap check
     * moves query parameters into the map or JSON. It can add sessionId and decides whether map
     * parameters travel as JSON. It then signs wrapped requests and sends them with doPost or
     * doGet behind a callback proxy that may cache results. Nothing is sent when
     * AppSignatureChecker rejects the install.
     */
    public <T> T request(int type,
                      String url, ArrayMap map, JSONObject json,
                      boolean sync,
                      Class<T> clazz, boolean addSession, ApiConfig.ApiVersion apiVersion, HttpMethod method, final ResponseCallback<T> callback) {
        final String originalUrl = url;
        // These refer to the same map and JSON objects that are mutated below. Query parameters
        // and sessionId added to them later are therefore part of the cache key too, unless a new
        // map is created.
        final ArrayMap originalMap = map;
        final JSONObject originalJson = json;
        if (url != null && !url.toLowerCase().startsWith("http")) {
            // Example: "/cart/list" with API_0_9_5 becomes base URL + "v0_9_5/cart/list". Any
            // other version, including null, gets "v0_9_0/".
            url = (ApiConfig.ApiVersion.API_0_9_5 == apiVersion ? "v0_9_5/" : "v0_9_0/") + (url.startsWith("/") ? url.substring(1) : url);
            url = ApiConfig.getBaseUrl() + url;
        }
        // Only URLs containing this marker get their query parameters moved into the body, get
        // forced to a JSON body below, and get an API signature.
        boolean wrap = url != null && url.contains("appapi.gearbest");
        if (wrap && url != null) {
            Uri uri = Uri.parse(url);
            Set<String> set = uri.getQueryParameterNames();
            // Parameters go into the map when one exists, otherwise into the JSON, otherwise into
            // a new map. A name already in the map is overwritten by the query value.
            if (set.size() > 0) {
                for (String name : set) {
                    if (map != null) {
                        map.put(name, uri.getQueryParameter(name));
                    } else {
                        if (json != null) {
                            try {
                                json.put(name, uri.getQueryParameter(name));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            map = new ArrayMap();
                            map.put(name, uri.getQueryParameter(name));
                        }
                    }
                }
                // Only reached when at least one query parameter was found, so "?" exists and the
                // URL keeps only the part before it.
                url = url.substring(0, url.indexOf("?"));
            }
        }
        // The session id goes into whichever container exists, preferring the map, and a new map
        // is created when neither exists.
        if (addSession) {
            if (map != null) {
                map.put("sessionId", GearbestApplication.getInstance().getSession_id());
            } else {
                if (json != null) {
                    try {
                        json.put("sessionId", GearbestApplication.getInstance().getSession_id());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    map = new ArrayMap();
                    map.put("sessionId", GearbestApplication.getInstance().getSession_id());
                }
            }

        }
        // Decides whether map parameters are sent as JSON. The map is converted when any value is
        // a List, when no value parses as a JSON object or array, or when the URL is wrapped.
        // Example: unwrapped {page: "1"} becomes JSON {"page":"1"}, while unwrapped {filter:
        // "{\"a\":1}"} stays a map. The keys "aff_mss_info" and "postbackid" are never examined.
        if (map != null) {
            boolean clear = false;
            boolean ifArray = false;
            Set<String> keys = map.keySet();
            ArrayMap childMap = new ArrayMap();
            Iterator<String> it = keys.iterator();
            while (it.hasNext()) {
                String key = it.next();
                if (!"aff_mss_info".equals(key) && !"postbackid".equals(key)) {
                    Object obj = map.get(key);
                    if (obj != null) {
                        if (obj instanceof List) {//含有List参数时，整体转换成json
                            clear = true;
                            break;
                        }
                        try {
                            // A value that parses as a JSON object or array is kept in parsed
                            // form, so after conversion it is nested JSON rather than a quoted
                            // string.
                            JSONObject child = new JSONObject(obj.toString());
                            try {
                                childMap.put(key, child);
                            } catch (Exception e) {

                            }
                            ifArray = true;
                        } catch (Exception e) {
                        }

                        try {
                            JSONArray child = new JSONArray(obj.toString());
                            try {
                                childMap.put(key, child);
                            } catch (Exception e) {

                            }
                            ifArray = true;
                        } catch (Exception e) {
                        }
                    }
                }
            }
            if (clear || !ifArray || wrap) {
                JSONObject object = null;
                try {
                    // On success the map is replaced by JSON and set to null. If conversion
                    // throws, both keep their earlier values and the request goes out as before.
                    object = new JSONObject(JSON.toJSON(map).toString());
                    json = object;
                    map = null;
                    if (childMap.size() > 0) {
                        keys = childMap.keySet();
                        for (String key : keys) {
                            object.put(key, childMap.get(key));
                        }
                        childMap.clear();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        final RequestTag object = new RequestTag();
        object.setBeginTime(System.currentTimeMillis());
        object.setRequestObj(null);
        object.setRequestUrl(url);
        if (wrap) {
            // The signature is computed over the final JSON (after query and session merging) and
            // the method. addHeaders sends it as GBSignature.
            String apiSign = ApiSigner.sign(json, method);
            object.setApiSign(apiSign);
        }
        // Wraps the caller's callback. A success is cached only while mainActivityShown is set and
        // ApiCache lists the original path, keyed by the original URL, map and JSON. Exceptions
        // thrown by the caller's callbacks are caught and logged, so they never reach the handler.
        final ResponseCallback<T> callbackProxy = new ResponseCallback<T>() {

            @Override
            public void onSuccess(int type, @Nullable Object object, int statusCode, T result) {
                long start = System.currentTimeMillis();
                if ((mainActivityShown) && ApiCache.getInstance().isCachedPath(originalUrl)) {
                    ApiCache.getInstance().saveCache(originalUrl, originalMap, originalJson, result);
                    long end = System.currentTimeMillis();
                    LogUtils.logDebugWithTag("CacheHelper", originalUrl + " cost:" + (end - start));
                }
                if (callback != null) {
                    try {
                        callback.onSuccess(type, object, statusCode, result);
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int type, @Nullable Object object, int statusCode, @Nullable Exception e) {
                if (e != null) {
                    LogUtils.logDebugWithTag("App-HttpManager", e.getMessage());
                }
                if (callback != null) {
                    try {
                        // A null exception becomes an empty one, so callers can always read the
                        // error's message.
                        callback.onFailure(type, object, statusCode, e == null ? new Exception("") : e);
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }
            }
        };
        // When the install check fails, no request is made: the proxy fails with status -1 on the
        // main thread and request returns null.
        if (AppSignatureChecker.isGenuineInstall(GearbestApplication.getInstance())) {
            if (HttpMethod.POST == method) {
                return doPost(type, object, url, map, json, sync, clazz, callbackProxy);
            } else {
                // For GET, JSON fields are copied into the map with optString, so nested objects
                // are sent as their JSON text in the query string.
                if (json != null) {
                    if (map == null) {
                        map = new ArrayMap();
                    }
                    Iterator<String> it = json.keys();
                    while (it.hasNext()) {
                        String key = it.next();
                        map.put(key, json.optString(key));
                    }
                }
                return doGet(type, object, url, map, sync, clazz, callbackProxy);
            }
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callbackProxy.onFailure(0, object, -1, new Exception(""));
                }
            });
        }
        // Reached only on the rejected-install path. Both send paths return directly from doPost
        // or doGet above.
        return null;
    }

}
