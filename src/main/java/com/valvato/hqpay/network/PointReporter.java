/*
 * Sends analytics reports without waiting for a result. Each method fills a JSONObject and sends
 * it with HttpApi.doSpecialPost, whose callbacks here ignore both results and errors. actionEvent,
 * loadTime and sendNativiePayEvent post to HostUtils.getPointHost() with the order token and a
 * "traceId". firstStartSDK posts to HostUtils.getPoint2Host(). On the way, postSoaRequest also
 * adds sid, version and url. A failing put is only printed, and the report is still sent with the
 * fields set before the failure.
 */
package com.valvato.hqpay.network;

import android.content.Context;

import com.valvato.hqpay.HQPay;
import com.valvato.hqpay.config.HQPayConfig;
import com.valvato.hqpay.model.BaseRequest;
import com.valvato.hqpay.model.NativePayEvent;
import com.valvato.hqpay.utils.HostUtils;
import com.socks.library.KLog;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class PointReporter {


    /**
     * 用户动作事件发送
     */
    public static void actionEvent(Context context,JSONObject params){
        // params must be non-null, because only JSONException is caught; the caller's object is
        // changed in place.
        String token = HQPay.getOrderToken();
        try {
            params.put("token", token);
            params.put("traceId", HQPay.getUUID());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Empty callbacks: neither success nor failure of the report is observed.
        HttpApi.doSpecialPost(HostUtils.getPointHost(),params, new ResultCallback<String>() {
            @Override
            public void onResult(BaseRequest result, String t) {

            }

            @Override
            public void onError(IOException error) {

            }
        });
    }

    public static void firstStartSDK(long startTime){
        JSONObject params = new JSONObject();
        try {
            params.put("token",HQPay.getOrderToken());
            params.put("platform", 6);
            // The caller's timestamp is sent unchanged; unlike the other reports, no traceId is
            // added.
            params.put("requestTime",startTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpApi.doSpecialPost(HostUtils.getPoint2Host(),params, new ResultCallback<String>() {
            @Override
            public void onResult(BaseRequest result, String t) {

            }

            @Override
            public void onError(IOException error) {

            }
        });
    }


    /**
     * 上报加载时间
     */
    public static void loadTime(long s){
        String token = HQPay.getOrderToken();

        KLog.d("load time (s):" + s);

        JSONObject timeObj = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            // The same value is sent twice, as "actionValue" and as "time.total".
            timeObj.put("total",s);

            params.put("token", token);
            params.put("traceId", HQPay.getUUID());
            params.put("actionCode", "load");
            params.put("actionValue", s);
            //加载时间
            params.put("time", timeObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpApi.doSpecialPost(HostUtils.getPointHost(),params, new ResultCallback<String>() {
            @Override
            public void onResult(BaseRequest result, String String) {

            }

            @Override
            public void onError(IOException error) {

            }
        });
    }

    public static void sendNativiePayEvent(Context context, NativePayEvent nativePayEvent){
        // A null event sends nothing.
        if(nativePayEvent == null){
            return;
        }
        JSONObject params = new JSONObject();
        try {
            params.put("actionCode", "nativeEvent");
            HQPayConfig hqConfig = HQPay.getHQConfig();
            if(hqConfig != null){
                // The current config's FPS fields overwrite those on the caller's event object
                // before toJson reads it.
                nativePayEvent.Highest_FPS = hqConfig.highestFPS;
                nativePayEvent.Lowest_FPS = hqConfig.lowestFPS;
                nativePayEvent.FPS_start_time = hqConfig.startTimeFPS;
                nativePayEvent.fpsNum = hqConfig.fpsNum;
                nativePayEvent.fpsCounter = hqConfig.fpsCounter;
            }
            params.put("nativePayEvent",nativePayEvent.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Sent through actionEvent, so token and traceId are added too; context must be non-null
        // for getApplicationContext.
        actionEvent(context.getApplicationContext(),params);
    }
}
