package com.dranetor.sdk.upload;

/**
 * Static endpoint URLs. The fields are not final, so any code can reassign them.
 */
public class Endpoints {
    //获取ip归属地接口
    public static String ipLookupUrl = "http://ip-api.com/json/";

    public static String appUrl = "https://app.example/";
}
