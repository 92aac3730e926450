/*
 * Records timing spans for the page load of the current screen and posts them as a JSON trace to a
 * collector. forActivity or forFragment sets the current screen, and the other methods act on it
 * through one shared instance. A page trace runs in order: trackInit opens a root span and a load
 * span and returns the load span's id. trackLoad adds request spans, and trackRender or
 * trackRequest sends the spans gathered so far and marks the screen as reported. trackRpc sends a
 * separate root-and-request pair right away, and each collector reply can switch errorOnly on or
 * off.
 */
package com.valvato.app.gearbest.analytics;

import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valvato.app.gearbest.GearbestApplication;
import com.valvato.app.gearbest.common.config.ApiConfig;
import com.valvato.app.gearbest.common.net.NetworkUtils;
import com.valvato.app.gearbest.util.GearbestUtil;
import com.valvato.app.gearbest.util.LogUtils;
import com.valvato.app.gearbest.model.base.activity.BaseActivity;
import com.valvato.app.gearbest.model.base.fragment.BaseFragment;
import com.valvato.app.gearbest.support.network.HttpManager;
import com.valvato.app.gearbest.support.network.RequestClient;
import com.valvato.app.gearbest.support.network.ResponseCallback;
import com.valvato.app.gearbest.support.sdks.bean.GovernBean;
import com.valvato.app.gearbest.support.storage.AppPrefs;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Spans are kept per screen key in spansByKey, which is guarded by lock and emptied by a delayed
 * main-thread message.
 */
public class TraceReporter {
    /**
     * Created lazily by forActivity or forFragment; all screens share this one instance and its
     * span map.
     */
    private static TraceReporter instance;
    // Held weakly, so a closed screen can be freed.
    private static WeakReference<BaseActivity> activityRef = new WeakReference<>(null);
    private static WeakReference<BaseFragment> fragmentRef = new WeakReference<>(null);

    /**
     * Maps the current screen's key to its spans in the order they were cached; this includes the
     * root, load, request and render spans of one page trace.
     */
    private HashMap<String, ArrayList<GovernBean>> spansByKey = new HashMap<>();
    /**
     * Guards spansByKey, both for the public track methods and for the cleanup handler running on
     * the main looper.
     */
    private Object lock = new Object();
    private String logTag = "GovernUtils";
    // Set from the collector's response; when true only reports with an exception are sent.
    public static boolean errorOnly;
    // Drops the cached spans of a key once the delayed message posted in cacheSpan arrives.
    private Handler cleanupHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            synchronized (lock) {
                // A null obj would come from a null screen key; that message is skipped instead of
                // removing the null entry.
                if (msg != null && msg.obj != null) {
                    String key = msg.obj.toString();
                    spansByKey.remove(key);
                }
            }
        }
    };

    private TraceReporter() {
    }

    /**
     * Makes the activity the current screen and clears the fragment reference, so later calls act
     * on this activity only until the next forActivity or forFragment call.
     */
    public static synchronized TraceReporter forActivity(BaseActivity activity) {
        if (instance == null) {
            instance = new TraceReporter();
        }
        activityRef = new WeakReference<>(activity);
        fragmentRef = new WeakReference<>(null);
        return instance;
    }
    /**
     * Makes the fragment the current screen and clears the activity reference; the getters check
     * the activity first, so clearing it is what lets the fragment be used.
     */
    public static synchronized TraceReporter forFragment(BaseFragment fragment) {
        if (instance == null) {
            instance = new TraceReporter();
        }
        activityRef = new WeakReference<>(null);
        fragmentRef = new WeakReference<>(fragment);
        return instance;

    }

    /**
     * Callers hold lock while calling this. It appends to the current key's list, or starts one,
     * and returns the live list. Each call posts its own 30000 ms removal message, so the first
     * message posted for a key drops the whole list 30 s after its first span, even if spans were
     * added later.
     */
    private ArrayList<GovernBean> cacheSpan(GovernBean bean) {
        ArrayList<GovernBean> beans = spansByKey.get(getTrackKey());
        if (beans == null) {
            beans = new ArrayList<>();
        }
        beans.add(bean);
        String key = getTrackKey();
        spansByKey.put(key, beans);

        Message msg = cleanupHandler.obtainMessage();
        msg.obj = key;
        cleanupHandler.sendMessageDelayed(msg, 30000);

        return beans;
    }
    /**
     * Gives the id used as parent for spans that have no explicit parent. It returns an empty
     * string when neither screen is still reachable.
     */
    private String getTrackId() {
        BaseActivity activity = activityRef.get();
        BaseFragment fragment = fragmentRef.get();
        if (activity != null) {
            return activity.getBaseTrackId();
        }
        else if (fragment != null) {
            return fragment.getPageId();
        }
        return "";
    }

    /**
     * Returns null when no screen is reachable; the public methods check it with TextUtils.isEmpty
     * and return early.
     */
    private String getTrackKey() {
        BaseActivity activity = activityRef.get();
        BaseFragment fragment = fragmentRef.get();
        if (activity != null) {
            return activity.getKey();
        }
        else if (fragment != null) {
            return fragment.getInstanceTag();
        }
        return null;
    }

    /**
     * Reports whether this screen's trace was already sent; for a fragment the flag read is
     * isNeedRefresh, the same one markRendered sets.
     */
    private boolean isRenderTracked() {
        BaseActivity activity = activityRef.get();
        BaseFragment fragment = fragmentRef.get();
        if (activity != null) {
            return activity.isTrackedRender();
        }
        else if (fragment != null) {
            return fragment.isNeedRefresh();
        }
        return false;
    }

    /**
     * Setting the flag makes every later screen-bound track call on this screen return early, so
     * each screen sends at most one page trace per flag reset.
     */
    private void markRendered() {
        BaseActivity activity = activityRef.get();
        BaseFragment fragment = fragmentRef.get();
        if (activity != null) {
            activity.setTrackedRender(true);
        }
        else if (fragment != null) {
            fragment.setNeedRefresh(true);
        }
    }
    /**
     * Picks the collector endpoint based on GearbestUtil.isSupported().
     */
    private String getTraceUrl() {
        if (GearbestUtil.isSupported()) {
            return "https://trace-collector.example/collector/topic/trace";
        }
        return "http://10.40.2.59/collector/topic/trace";
    }

    /**
     * Turns a request URL into a span name of at most 50 characters. For example, "/cart/list"
     * with a null version becomes getBaseUrl() + "v0_9_0/cart/list" and is then cut down to its
     * path. Only API_0_9_5 selects the "v0_9_5/" folder.
     */
    private String getRequestName(String url, ApiConfig.ApiVersion version) {
        if (!url.toLowerCase().startsWith("http")) {
            String path = ApiConfig.getBaseUrl() + (ApiConfig.ApiVersion.API_0_9_5 == version ? "v0_9_5/" : "v0_9_0/");
            if (url.startsWith("/")) {
                url = url.substring(1);
            }
            url = path + url;
        }

        // If the URL has no path, or only "/", the full URL is kept as the name.
        String path = Uri.parse(url).getPath();
        if (!TextUtils.isEmpty(path) && !path.equals("/")) {
            url = path;
        }

        // Keeps the tail, where the distinctive part of the path sits; a 62-character path loses
        // its first 12 characters.
        if (url.length() > 50) {
            url = url.substring(url.length() - 50);
        }

        return url;
    }

    /**
     * Returns null when building fails, or when errorOnly is set and no span has a cause. The
     * report's traceId is always a fresh newTraceId(), not the traceId argument. That argument
     * only goes into serviceId as type-traceId, or type alone when it is empty.
     */
    private JSONObject buildReport(String type, String traceId, ArrayList<GovernBean> beans) {
        JSONObject report = new JSONObject();
        boolean hasError = false;
        try {
            report.put("traceId", newTraceId());
            report.put("siteName", AppPrefs.getString(GearbestApplication.getInstance(), AppPrefs.pipelineName,"GB"));
            report.put("appName", "gearbest-m-app");
            report.put("serviceId", !TextUtils.isEmpty(traceId) ? type + "-" + traceId : type);
            report.put("ip", NetworkUtils.getIpAddress(GearbestApplication.getContext()));

            JSONObject tagObj = new JSONObject();
            tagObj.put("netType", GearbestUtil.isWifiConnected(GearbestApplication.getContext()) ? "wifi" : "mobile");
            tagObj.put("platform", "android");
            tagObj.put("osVerCode", Build.VERSION.SDK_INT);
            tagObj.put("appVerName", "7.6.6");
            report.put("tags", tagObj);

            JSONArray array = new JSONArray();
            if (beans != null) {
                // The root's duration becomes the sum of all other spans: load 120 ms, request 300
                // ms and render 80 ms give a root of 500 ms. If several root spans exist, only the
                // last one gets the total.
                long total = 0;
                GovernBean lastBean = null;
                for (GovernBean bean : beans) {
                    if ("root".equalsIgnoreCase(bean.getType())) {
                        lastBean = bean;
                        continue;
                    }
                    total += bean.getDuration();
                }
                if (lastBean != null) {
                    lastBean.setDuration(total);
                }

                // Any span with a non-empty cause gets an exception annotation and makes the whole
                // report count as an error.
                for (GovernBean bean : beans) {
                    JSONObject spanObj = new JSONObject();
                    spanObj.put("id", bean.getId());
                    spanObj.put("parentId", bean.getParentId());
                    spanObj.put("methodName", bean.getMethodName());
                    spanObj.put("type", bean.getType());
                    spanObj.put("duration", bean.getDuration());
                    spanObj.put("timestamp", bean.getTimestamp());
                    if (!TextUtils.isEmpty(bean.getCause())) {
                        JSONObject causeObj = new JSONObject();
                        causeObj.put("value", bean.getCause());
                        causeObj.put("type", "exception");
                        spanObj.put("binaryAnnotations", causeObj);
                        hasError = true;
                    }

                    array.put(spanObj);
                }
            }
            report.put("spans", array);
        } catch (Exception e) {
            e.printStackTrace();
            report = null;
        }

        // Checked after a failed build too, where report is already null.
        if (errorOnly && !hasError) {
            return null;
        }
        return report;
    }

    /**
     * Nothing is posted when buildReport returns null. A successful reply sets errorOnly from
     * entry.errorOnly; a reply that can't be parsed or has no entry sets it to false. A failed
     * request leaves errorOnly unchanged.
     */
    private void sendReport(String type, String traceId, ArrayList<GovernBean> beans) {
        JSONObject report = buildReport(type, traceId, beans);
        if (report == null) {
            return;
        }
        RequestClient.getInstance(GearbestApplication.getContext())
                .postJson(getTraceUrl(), report, false, new ResponseCallback<String>() {
                    @Override
                    public void onSuccess(int requestId, @Nullable Object tag, int code, String result) {
                        boolean opt = false;
                        try {
                            opt = new JSONObject(result).optJSONObject("entry").optBoolean("errorOnly");
                        } catch (Exception e) {
                        }
                        errorOnly = opt;
                    }

                    @Override
                    public void onFailure(int requestId, @Nullable Object tag, int code, @Nullable Exception result) {

                    }
                });
    }

    /**
     * Gives "app-" followed by the first 24 hex digits of a random UUID with its dashes removed,
     * 28 characters in all.
     */
    private String newTraceId() {
        String uuid = UUID.randomUUID().toString();
        return "app-" + uuid.replace("-", "").substring(0, 24).toLowerCase();
    }

    /**
     * Span ids are millisecond timestamps, so spans made in the same millisecond share an id.
     */
    private String getTimestamp() {
        return String.valueOf(System.currentTimeMillis());
    }

    /**
     * Ends the current page trace with a request span and sends every span cached for the screen.
     * Unlike trackLoad, it only cuts the URL to its path and last 50 characters and adds no base
     * URL. The checks run outside lock.
     */
    public void trackRequest(@NonNull String traceId, long timestamp, @NonNull String url) {
        if (TextUtils.isEmpty(getTrackKey()) || traceId == null || url == null) {
            return;
        }

        if (isRenderTracked()) {
            return;
        }

        String path = Uri.parse(url).getPath();
        if (!TextUtils.isEmpty(path) && !path.equals("/")) {
            url = path;
        }

        if (url.length() > 50) {
            url = url.substring(url.length() - 50);
        }

        GovernBean bean = new GovernBean();
        bean.setId(getTimestamp());
        bean.setParentId(getTrackId());
        bean.setMethodName(url);
        bean.setType("rpc");
        bean.setTimestamp(timestamp);
        bean.setDuration(System.currentTimeMillis() - timestamp);

        ArrayList<GovernBean> beans;
        // Caching and then removing the key hands the full list, earlier init and load spans
        // included, to this report and leaves the next trace to start empty.
        synchronized (lock) {
            beans = cacheSpan(bean);
            spansByKey.remove(getTrackKey());
        }

        // The traceId is passed as the type, so serviceId ends up as just the traceId.
        sendReport(traceId, null, beans);

        markRendered();
    }

    /**
     * Sends a root span and one request span at once, without caching them and without checking
     * the current screen. A failed request is tagged as a timeout cause, so its report is still
     * sent when errorOnly is set.
     */
    public void trackRpc(@NonNull String type, @NonNull String traceId, long timestamp, @NonNull String url, @javax.annotation.Nullable ApiConfig.ApiVersion version, boolean success) {
        synchronized (lock) {
            if (type == null || traceId == null || url == null) {
                return;
            }

            long duration = System.currentTimeMillis() - timestamp;
            // Calls that took longer than the HTTP timeout are dropped and produce no report.
            if (duration > HttpManager.getTimeout(null)) {
                return;
            }

            GovernBean root = new GovernBean();
            root.setId(getTimestamp());
            root.setParentId("");
            root.setMethodName("");
            root.setType("root");
            root.setTimestamp(timestamp);
            root.setDuration(duration);
            root.setCause("");

            GovernBean bean = new GovernBean();
            bean.setId(getTimestamp());
            bean.setParentId(root.getId());
            bean.setMethodName(getRequestName(url, version));
            bean.setType("rpc");
            bean.setTimestamp(timestamp);
            bean.setDuration(duration);
            if (!success) {
                bean.setCause("request timeout");
            }

            ArrayList<GovernBean> beans = new ArrayList<>();
            beans.add(root);
            beans.add(bean);

            sendReport(type, traceId, beans);
        }
    }
    /**
     * Starts a new page trace for the current screen. It drops earlier cached spans, caches a root
     * span and a load span timed from timestamp, and returns the load span's id for use as parent
     * in trackLoad or trackRender. It returns null when there is no screen or its trace was
     * already sent.
     */
    public String trackInit(long timestamp) {
        synchronized (lock) {
            if (TextUtils.isEmpty(getTrackKey())) {
                return null;
            }

            if (isRenderTracked()) {
                return null;
            }

            spansByKey.remove(getTrackKey());

            GovernBean root = new GovernBean();
            root.setId(getTimestamp());
            root.setParentId("");
            root.setMethodName("");
            root.setType("root");
            root.setTimestamp(timestamp);
            // Zero for now; buildReport replaces it with the sum of the other spans' durations.
            root.setDuration(0);
            root.setCause("");
            cacheSpan(root);

            GovernBean bean = new GovernBean();
            bean.setId(getTimestamp());
            bean.setParentId(root.getId());
            bean.setMethodName("load");
            bean.setType("load");
            bean.setTimestamp(timestamp);
            bean.setDuration(System.currentTimeMillis() - timestamp);
            bean.setCause("");

            cacheSpan(bean);

            LogUtils.logDebugWithTag(logTag, "trackInit key " + getTrackKey() + " bean " + bean);

            return bean.getId();
        }
    }

    /**
     * Caches one request span for the current page trace and returns its id. It returns null when
     * there is no screen or its trace was already sent, and an empty string when the request took
     * longer than the HTTP timeout. Without a parent, the span hangs off getTrackId().
     */
    public String trackLoad(long timestamp, @NonNull String url, @javax.annotation.Nullable ApiConfig.ApiVersion version, String parent, boolean success) {
        synchronized (lock) {
            if (TextUtils.isEmpty(getTrackKey()) || url == null) {
                return null;
            }

            if (isRenderTracked()) {
                return null;
            }

            long duration = System.currentTimeMillis() - timestamp;
            if (duration > HttpManager.getTimeout(null)) {
                return "";
            }

            GovernBean bean = new GovernBean();
            bean.setId(getTimestamp());
            bean.setParentId(TextUtils.isEmpty(parent) ? getTrackId() : parent);
            bean.setMethodName(getRequestName(url, version));
            bean.setType("rpc");
            bean.setTimestamp(timestamp);
            bean.setDuration(duration);
            if (!success) {
                bean.setCause("request timeout");
            }

            cacheSpan(bean);
            LogUtils.logDebugWithTag(logTag, "trackLoad key " + getTrackKey() + " bean " + bean);

            return bean.getId();
        }
    }

    /**
     * Closes the current page trace with a render span, sends all cached spans and marks the
     * screen. A render measured at 4200 ms is kept; one at 5001 ms is dropped with no report and
     * no mark, so a later call can still close the trace.
     */
    public void trackRender(@NonNull String traceId, long timestamp, @NonNull String parent) {
        synchronized (lock) {
            if (TextUtils.isEmpty(getTrackKey()) || traceId == null) {
                return;
            }

            if (isRenderTracked()) {
                return;
            }

            long duration = System.currentTimeMillis() - timestamp;
            if (duration > 5000) {
                return;
            }

            GovernBean bean = new GovernBean();
            bean.setId(getTimestamp());
            bean.setParentId(parent);
            bean.setMethodName("render");
            bean.setType("render");
            bean.setTimestamp(timestamp);
            bean.setDuration(duration);
            bean.setCause("");

            ArrayList<GovernBean> beans = cacheSpan(bean);
            LogUtils.logDebugWithTag(logTag, "trackRender key " + getTrackKey() + " bean " + bean);

            spansByKey.remove(getTrackKey());

            sendReport(traceId, null, beans);

            markRendered();
        }

    }
}
