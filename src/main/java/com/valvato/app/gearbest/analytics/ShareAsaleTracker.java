/*
 * Decides whether the user counts as referred by an affiliate, and reports completed sales to the
 * affiliate network's endpoint. isFromAffiliate combines a cached flag with the stored utm source,
 * click id and expiry read from AppPrefs. sendSaleData posts an order only when a click id is
 * stored and the amount parses to a non-zero number.
 */
package com.valvato.app.gearbest.analytics;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import com.valvato.app.gearbest.support.network.RequestClient;
import com.valvato.app.gearbest.support.network.ResponseCallback;
import com.valvato.app.gearbest.support.storage.AppPrefs;
import com.valvato.app.gearbest.util.LogUtils;

public class ShareAsaleTracker {

    private static ShareAsaleTracker instance;

    private ShareAsaleTracker() {
    }

    public static ShareAsaleTracker getInstance() {
        if (instance == null)
            instance = new ShareAsaleTracker();
        return instance;
    }

    private static Boolean FALSE_VALUE = false;
    private static Boolean TRUE_VALUE = true;

    /**
     * Returns true if any one of three checks holds: the cached is_from_sas flag, a matching utm
     * source inside the validity window, or any stored click id inside that window.
     */
    public boolean isFromAffiliate(Context context) {
        boolean isFromAffiliateCache;
        isFromAffiliateCache = AppPrefs.getBooleanPref(context, "is_from_sas", false);

        String utmSource = AppPrefs.getStringPrefWithDefault(context, "union_utm_source", "");
        String sascid = AppPrefs.getStringPrefWithDefault(context, "union_sascid", "");
        long expiredTime = AppPrefs.getLongPref(context, "union_expiresat", -1L);
        boolean isGoldAffal;
        isGoldAffal = System.currentTimeMillis() < expiredTime;
        // A stored expiry time ends the window. The stored value -1 means none was saved, so the
        // window is measured from the stored union time instead. Example: a union time 10 days ago
        // is inside the window. A union time of 0 (none saved) is decades old, so it is outside.
        if (expiredTime == -1) {
            long unionTime = AppPrefs.getLongPref(context, "union_time", 0L);
            // valid for 30 days after the union time
            isGoldAffal = System.currentTimeMillis() - unionTime < 30L * 24L * 3600L * 1000L;
        }
        // The utm source is compared ignoring case, so "ShareASale" also matches.
        boolean isFromAffiliateGold = isGoldAffal && "shareasale".equalsIgnoreCase(utmSource);
        boolean isFromAffiliateGoldSas = isGoldAffal && !TextUtils.isEmpty(sascid);
        return isFromAffiliateCache || isFromAffiliateGold || isFromAffiliateGoldSas;
    }

    public void sendSaleData(Context context, String orderAmount, String tracking, String newCoutomer, String skulist, String pricelist, String quantityList, String couponCode) {
        String sascid = AppPrefs.getStringPrefWithDefault(context, "union_sascid", "");
        double amount;

        try {
            // A null or unparsable amount throws here and becomes 0.0, which the check below
            // treats as nothing to send.
            amount = Double.valueOf(orderAmount).doubleValue();
        } catch (Exception e) {
            e.printStackTrace();
            amount = 0.0;
        }

        LogUtils.logDebug("sendDataTOSAS sascid:" + sascid);
        LogUtils.logDebug("sendDataTOSAS price:" + amount);
        // Both a stored click id and a non-zero amount are required, otherwise no request is made.
        if (!TextUtils.isEmpty(sascid) && amount != 0.0) {
            ArrayMap map = new ArrayMap();
            try {
                map.put("sscidMode", 4);
                map.put("merchantID", Integer.valueOf(52031));
                map.put("transtype", "sale");
                // The original amount string is sent rather than the parsed double, so its
                // formatting is kept exactly as given.
                map.put("amount", orderAmount);
                map.put("tracking", tracking);
                map.put("newcustomer", newCoutomer);
                map.put("skulist", skulist);
                map.put("pricelist", pricelist);
                map.put("quantitylist", quantityList);
                map.put("couponcode", couponCode);
                map.put("sscid", sascid);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The sale is posted asynchronously through RequestClient. Success is only logged, and
            // the failure callback does nothing.
            RequestClient.getInstance(context).post("https://shareasale.com/q.cfm", map, false, new ResponseCallback<String>() {
                @Override
                public void onSuccess(int requestCode, @Nullable Object tag, int statusCode, String result) {
                    LogUtils.logDebug("SOA-App-Http shareasle result: success");
                }

                @Override
                public void onFailure(int requestCode, @Nullable Object tag, int statusCode, @Nullable Exception exception) {

                }
            });
        }
    }
}
