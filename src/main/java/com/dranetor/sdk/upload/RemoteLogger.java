/*
 * Posts a record of one HTTP exchange to a log server reached at a given IP address. sendLog
 * checks the address and builds an HTML fragment of the exchange with buildLogHtml. It wraps that
 * fragment in a JSON object with a timestamp, device details and the user id from shared
 * preferences, then sends it asynchronously and ignores the outcome. The single instance keeps the
 * first Context and the preference cache, while the OkHttp client is static.
 */
package com.dranetor.sdk.upload;

import android.content.Context;
import android.text.TextUtils;

import com.dranetor.sdk.util.DeviceInfo;
import com.dranetor.sdk.util.IpLocationUtils;
import com.dranetor.sdk.util.StringUtils;
import com.dranetor.sdk.gla.cache.SharePreCacheManager;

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

public class RemoteLogger {

    private static volatile RemoteLogger instance;
    private SharePreCacheManager prefCache;
    /**
     * Static, yet reassigned by each constructor call; sendLog creates a client if this is still
     * null.
     */
    private static OkHttpClient client;
    private Context context;
    public static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");

    private RemoteLogger(Context context) {
        this.context=context;
        client = new OkHttpClient();
        prefCache=SharePreCacheManager.getInstance(context);
    }

    /**
     * Gives the event_name from a JSON payload for the HTML heading. It falls back to fixed text
     * when the field is missing or the input is not JSON.
     */
    private String extractEventName(String jsonStr){
        try{
            JSONObject jsonObject=new JSONObject(jsonStr);
            return jsonObject.optString("event_name","EventName UnKnow");
        }catch (Exception e){}
        return "EventName UnKnow";
    }

    /**
     * Double-checked locking on a volatile field. The context from the first call is kept, and later
     * arguments are ignored.
     */
    public static RemoteLogger getInstance(Context context) {
        if (instance == null) {
            synchronized (RemoteLogger.class) {
                if (instance == null) {
                    instance = new RemoteLogger(context);
                }
            }
        }
        return instance;
    }

    //创建日志的HTML格式body
    private String buildLogHtml(String url, String params, String respond){
        // Holds the HTML output: a coloured heading and value for each of the URL, event name,
        // request and response, closed by a horizontal rule.
        StringBuilder logMsg = new StringBuilder();
        String key="";
        if(!TextUtils.isEmpty("GLA")){
            key="GLA";
        }else{
            key=prefCache.getString("_user_id","0");
        }
        try {
            logMsg.append("<br/><font color='#FF00FF'>"+"GLA开始请求 (key="+key+")</font><br/>");
            logMsg.append("<font   face=\"arial\" color=\"#6897bb\">"+url);
            logMsg.append("<br/><font color='#FF00FF'>"+"事件名称："+"</font><br/>");
            logMsg.append("<font color='#cc7832'>"+extractEventName(params)+"</font>");
            logMsg.append("<br/><font color='#FF00FF'>"+"GLA请求参数"+"</font><br/>");
            logMsg.append("<font color='#cc7832'>"+params+"</font>");
            logMsg.append("<br/><font color='#FF00FF'>"+"GLA返回结果"+"</font><br/>");
            logMsg.append(" <font color='#A8B6C5'>"+respond+"</font>");
            logMsg.append("<hr/>");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return  logMsg.toString();
    }

    //发送到日志服务器
    public void sendLog(String url, String params, String result, String localhost){
        // Nothing is sent unless the address is non-blank and IpLocationUtils accepts it as an IP.
        // The address then becomes the host of a fixed port and path.
        if(StringUtils.isBlank(localhost) || !IpLocationUtils.isValidIp(localhost)){
            return;
        }
        if(client==null){
            client = new OkHttpClient();
        }
        String SERVICE_URL="http://"+localhost+":8090/pullLogcat";
        try {
            String hybridUrlPath=buildLogHtml(url, params, result);
            String userId=prefCache.getString("_user_id","0");
            // A new formatter is made on each call, so no SimpleDateFormat is shared between
            // threads. Locale.US keeps the year-month-day hour:minute:second text in ASCII digits.
            SimpleDateFormat sdf= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            String timestamp= sdf.format(new Date(System.currentTimeMillis()));
            JSONObject jsonbody = new JSONObject();
            jsonbody.put("body",hybridUrlPath);
            jsonbody.put("timestamp",timestamp);
            // Joins the OS version, device model and default country code with hyphens after the
            // android prefix.
            jsonbody.put("level","android-"+ DeviceInfo.getSystemVersion()+"-"+DeviceInfo.getDeviceModel()+"-"+ Locale.getDefault().getCountry());
            jsonbody.put("userId",userId);
            jsonbody.put("platform",DeviceInfo.getDomain(context)+"_Android");
            jsonbody.put("url",url);
            jsonbody.put("request",params);
            jsonbody.put("response",result);
            jsonbody.put("domian",DeviceInfo.getDomain(context));
            //接口本身的版本号
            jsonbody.put("version","1.0");
            // Both the HTML fragment and the raw url, request and response fields are sent, so the
            // server gets each value in two forms.
            RequestBody body = RequestBody.create(JSON_MEDIA_TYPE, jsonbody.toString());
            Request request = new Request.Builder().url(SERVICE_URL).post(body).build();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    e.printStackTrace();
                }
                @Override
                public void onResponse(Call call, Response response) {
                    // Closing the response releases the connection; the reply's content is never
                    // read.
                    response.close();
                }
            });
        }catch (Exception e){
            // Errors while building the JSON are printed, and this log entry is dropped.
            e.printStackTrace();
        }
    }

}
