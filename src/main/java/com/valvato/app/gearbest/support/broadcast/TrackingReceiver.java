/*
 * Handles a broadcast carrying a "referrer" extra. It logs the referrer, reads its utm_source and
 * utm_content values when the referrer is present, and then forwards the same intent to Google
 * Analytics' CampaignTrackingReceiver. The forwarding happens even when the referrer is null.
 */
package com.valvato.app.gearbest.support.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.valvato.app.gearbest.util.GearbestUtil;
import com.valvato.app.gearbest.util.LogUtils;
import com.google.android.gms.analytics.CampaignTrackingReceiver;

public class TrackingReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String referrer = intent == null ? null : intent.getStringExtra("referrer");
        Log.d("ga_referrer", String.valueOf(referrer == null ? "null" : referrer));
        if (referrer != null) {
            saveChannel(referrer);
        }
        new CampaignTrackingReceiver().onReceive(context, intent);
    }

    /**
     * 存储渠道渠道
     */
    private static void saveChannel(String referrer) {
        LogUtils.logDebugWithTag("saveChannel referrer", referrer);
        // An install referrer is a bare key=value&key=value string, so prefixing "?" lets
        // GearbestUtil.getQueryParam parse it as a query; for example "utm_source=x&utm_content=y"
        // becomes "?utm_source=x&utm_content=y".
        String query = "?" + referrer;
        String utm_content = GearbestUtil.getQueryParam(query, "utm_content");
        String utm_source = GearbestUtil.getQueryParam(query, "utm_source");
        if (!TextUtils.isEmpty(utm_source)) {
            utm_source.contains("not");
        }
    }

}
