package com.im.sdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.im.sdk.R;
import com.im.sdk.enums.NetworkType;

public final class NetworkUtil {

    public static NetworkType getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        if (info == null || !info.isConnected()) {
            return NetworkType.NETWORK_NO;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NetworkType.NETWORK_WIFI : NetworkType.NETWORK_OTHER;
    }

    public static boolean isConnected(Context context) {
        return context != null && getNetworkType(context) != NetworkType.NETWORK_NO;
    }

    /**
     * Same, and tells the user when there is no network.
     */
    public static boolean isConnected(Context context, boolean showTips) {
        boolean connected = isConnected(context);
        if (!connected && showTips) {
            ImUtils.showToast(context, R.string.im_tips_network_unavailable);
        }
        return connected;
    }
}
