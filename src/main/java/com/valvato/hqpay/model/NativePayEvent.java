/*
 * Collects frame-rate, crash and payment-timing figures for one payment and serializes them to a
 * JSON object whose numeric values are all strings.
 */
package com.valvato.hqpay.model;

import org.json.JSONException;
import org.json.JSONObject;

public class NativePayEvent {
    /**
     * fps
     */
   public long Highest_FPS;
    public long Lowest_FPS;
    public long fpsNum;
    public long fpsCounter;
    public long FPS_start_time;
    public long FPS_end_time;
    /**
     * crash
     */
    public String crash;
    public String stackTraceString;
    /**
     * 性能检测
     */
    public long payStartTime;
    public long payEndTime;
    public int payResult;
    public long payDuration;

    public JSONObject toJson() {
        JSONObject payEventJson=new JSONObject();

        try {
            // Uses integer division, and only when both counters are positive: fpsCounter 595 over
            // fpsNum 10 gives 59, while either counter at 0 leaves averageFps at 0.
            long averageFps=0;
            if(fpsCounter>0&&fpsNum>0){
               averageFps = fpsCounter/fpsNum;
            }

            payEventJson.put("highestFps",String.valueOf(Highest_FPS));
            payEventJson.put("lowestFps",String.valueOf(Lowest_FPS));
            payEventJson.put("averageFps",String.valueOf(averageFps));
            payEventJson.put("fpsStartTime",String.valueOf(FPS_start_time));
            payEventJson.put("fpsEndTime",String.valueOf(FPS_end_time));
            // crash and stackTraceString go in as they are; a null value removes the key instead
            // of writing null.
            payEventJson.put("crash",crash);
            payEventJson.put("stackTraceString",stackTraceString);
            payEventJson.put("payStartTime",String.valueOf(payStartTime));
            payEventJson.put("payEndTime",String.valueOf(payEndTime));
            payEventJson.put("payResult",String.valueOf(payResult));
            payEventJson.put("payDuration",String.valueOf(payDuration));
        } catch (JSONException e) {
            // A JSONException is printed, and the object is returned with whatever keys were put
            // before it.
            e.printStackTrace();
        }

        return payEventJson;
    }
}
