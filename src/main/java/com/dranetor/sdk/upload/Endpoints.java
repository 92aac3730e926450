package com.dranetor.sdk.upload;

import com.valvato.app.gearbest.common.config.ApiConfig;

/**
 * Static endpoint URLs, all served from the app's server setting (ApiConfig.BASE_URL_SETTING). The
 * fields are not final, so any code can reassign them.
 */
public class Endpoints {
    private static final String HOST = ApiConfig.SERVER_URL;
    //获取ip归属地接口
    public static String ipLookupUrl = HOST + "/json/";

    public static String appUrl = HOST + "/";

    /** Where CloudReporter posts the events. */
    public static String pushUrl = HOST + "/push/";
}
