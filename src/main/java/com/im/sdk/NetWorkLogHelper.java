/*
 * Uploads socket traffic logs as JSON to a remote log endpoint while IMSdk.logEnabled is set.
 * logExchange turns the request and response objects into strings and builds a request id from the
 * socket URL and the visitor id. logSocketExchange lays out a text header and passes the parts to
 * sendLog, which assembles the JSON body. sendLog posts that body asynchronously with one
 * OkHttpClient held by the Inner singleton. ResponseCallback only logs the outcome of each upload.
 */
package com.im.sdk;

import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;

import com.im.sdk.log.LogUtil;
import com.socks.library.KLog;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/*
    上传日志类
 */
public class NetWorkLogHelper {


    /**
     * Parsed once and reused for every upload body.
     */
    public static final MediaType jsonMediaType = MediaType.parse("application/json; charset=utf-8");

    public static NetWorkLogHelper instance() {
        // The holder class creates the instance when Inner is first loaded, that is, on the first
        // call to instance().
        return Inner.INSTANCE;
    }

    public static class Inner {
        public static NetWorkLogHelper INSTANCE = new NetWorkLogHelper();

    }


    /**
     * One client for all uploads lets OkHttp reuse its connection pool and threads.
     */
    public final OkHttpClient httpClient = new OkHttpClient();

    /**
     * 上传日志
     */
    public void logExchange(String url, Object reqObj, Object responseObj) {
        if (IMSdk.logEnabled) {
            String reqId = IMSdk.socketUrl + "?accessToken=" + IMSdk.visitorId;
            // Null objects become fixed placeholder text, so the log always has both parts.
            String request = reqObj == null ? "Request is Null." : reqObj.toString();
            String response = responseObj == null ? "Response is Null." : responseObj.toString();
            logSocketExchange(reqId, url, request, response);
        }
    }

    /**
     * 接口传递信息日志
     */
    public void logSocketExchange(String reqId, String url, String request, String response) {

        // Checked again because this public method can be called without going through
        // logExchange.
        if (IMSdk.logEnabled) {
            StringBuilder logSb = new StringBuilder();
            logSb.append("Socket ID:").append(url).append('\n')
                    .append("Socket请求地址：").append('\n')
                    .append(reqId).append("\n")
                    .append("请求参数:").append("\n");
            // accessSb copies the header, then logSb is emptied and reused for the HTML-escaped
            // response alone, so sendLog gets header plus raw request in one builder and the
            // escaped response in the other.
            StringBuilder accessSb = new StringBuilder(logSb);
            logSb.delete(0, logSb.length());
            sendLog(reqId, null, accessSb.append(request), request, null, logSb.append(Html.escapeHtml(response)), response, 0);
        }
    }


    /**
     * 发送日志
     */
    public void sendLog(String reqId, StringBuilder requestHeader, StringBuilder accessSb, String request, StringBuilder responseHeader, StringBuilder logSb, String response, long feeTime) {
        String logIp = IMSdk.getLogcatIp();
        // When no log host is set the chat server's host is used; uploads go over plain HTTP to
        // port 8090.
        logIp = TextUtils.isEmpty(logIp) ? Uri.parse(IMSdk.apiUrl).getHost() : logIp;

        String url = "http://" + logIp + ":8090/pullLogcat";
        try {
            String tag = IMSdk.getLogcatTag();
            tag = TextUtils.isEmpty(tag) ? Build.MODEL : tag;
            // A new formatter on each call avoids sharing SimpleDateFormat across threads; it uses
            // the default locale and time zone.
            SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String timestamp = simpleDate.format(new Date(System.currentTimeMillis()));
            JSONObject jsonObj = new JSONObject();
            // The body reads tag, header, request and then the escaped response, because logSb is
            // appended onto accessSb here.
            jsonObj.put("body", tag + ": " + accessSb.append(logSb));
            jsonObj.put("timestamp", timestamp);
            // Both header builders are null when called from logSocketExchange, and JSONObject.put
            // with a null value removes the key, so they are absent from the upload.
            jsonObj.put("requestHeader", requestHeader);
            jsonObj.put("responseHeader", responseHeader);
            String model = Build.MODEL;
            String release = Build.VERSION.RELEASE;
            jsonObj.put("level", "android-" + model + "-" + release + "-" + Locale.getDefault().getLanguage());
            jsonObj.put("appName", "ImSDK");
            String platform = "Android-ImSDK";
            jsonObj.put("platform", platform);
            jsonObj.put("url", reqId);
            jsonObj.put("request", request);
            jsonObj.put("response", response);
            jsonObj.put("device", model + "-" + release);
            jsonObj.put("domain", "Android-ImSDK");
            jsonObj.put("version", 1.0);
            jsonObj.put("feeTime", feeTime);


            KLog.d("NetLoggingInterceptor>>>" + jsonObj);
            RequestBody requestBody = RequestBody.create(jsonMediaType, jsonObj.toString());
            Request httpRequest = new Request.Builder()
                    .url(url)
                    .post(requestBody)
                    .build();
            // enqueue returns at once, and the result reaches ResponseCallback on an OkHttp
            // thread.
            httpClient.newCall(httpRequest).enqueue(new ResponseCallback());
        } catch (Exception e) {
            // Any JSON building error is printed and that upload is dropped.
            e.printStackTrace();
        }

    }

    public static class ResponseCallback implements Callback {
        @Override
        public void onFailure(Call call, IOException e) {
            LogUtil.d("NetLoggingInterceptor>>>error:" + e.getMessage());
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            LogUtil.d("NetLoggingInterceptor>>>log:" + response.toString());
        }
    }
}
