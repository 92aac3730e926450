package com.valvato.app.gearbest.support.service;

import android.content.Context;

import com.valvato.app.gearbest.support.sdks.bean.AppFlyerSendBaseModel;

/**
 * Static entry points that pass work to the AppFlyerBatchService singleton. None of the Context
 * parameters are used.
 */
public class AppsFlyerHelper {

    /**
     * Clears the named group in the batch service.
     */
    public static void trackEvent(String group){
        AppFlyerBatchService.getInstance().clearGroup(group);
    }

    public static void trackModel(Context applicationContext,AppFlyerSendBaseModel model) {
        AppFlyerBatchService.getInstance().addModel(model);
    }

    /**
     * Only calls cancelTimer.
     */
    public static void flush(Context applicationContext) {
        AppFlyerBatchService.getInstance().cancelTimer();
    }
}
