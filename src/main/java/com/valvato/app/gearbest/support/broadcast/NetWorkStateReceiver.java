/*
 * Reacts to a connectivity broadcast by checking whether any network is connected. If one is, it
 * runs an app update check through UpdateChecker and calls onNetConnected on each MainActivity in
 * ActivityStack that GearbestUtil does not report as finishing. Below API 21 the check looks at
 * the Wi-Fi and mobile network types; newer releases scan every network the ConnectivityManager
 * returns. onReceive prints and swallows any exception from the check.
 */
package com.valvato.app.gearbest.support.broadcast;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;

import com.valvato.app.gearbest.MainActivity;
import com.valvato.app.gearbest.util.ActivityStack;
import com.valvato.app.gearbest.util.GearbestUtil;
import com.valvato.app.gearbest.model.account.manager.UpdateChecker;

public class NetWorkStateReceiver extends BroadcastReceiver {

    private void refreshAccount() {
        new UpdateChecker().checkAppUpdate();
    }

    /**
     * Runs at most once per broadcast, because each branch of checkNetworkConnected calls it at
     * most once.
     */
    private void handleNetworkConnected() {
        refreshAccount();
        notifyActivitiesNetConnected();
    }

    @SuppressLint("MissingPermission")
    private void checkNetworkConnected(Context context, Intent intent) {
        // getAllNetworks and getNetworkInfo(Network) need API 21, so older releases fall back to
        // the per-type lookups.
        if (Build.VERSION.SDK_INT < 21) {
            ConnectivityManager conMan = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (conMan == null) {
                return;
            }
            NetworkInfo wifi = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mobile = conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            // && binds tighter than ||, so this reads as (Wi-Fi connected) or (mobile connected);
            // either one is enough.
            if (wifi != null && wifi.isConnected() || (mobile != null && mobile.isConnected())) {
                handleNetworkConnected();
            }
        } else {
            ConnectivityManager conMan = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (conMan == null) {
                return;
            }
            Network[] networks = conMan.getAllNetworks();
            if (networks == null || networks.length < 1) {
                return;
            }
            // Returns at the first connected network, so several connected networks, for example
            // Wi-Fi plus mobile, still trigger a single update check and notification.
            for (int i = 0; i < networks.length; i++) {
                NetworkInfo networkInfo = conMan.getNetworkInfo(networks[i]);
                if (networkInfo != null && networkInfo.isConnected()) {
                    handleNetworkConnected();
                    return;
                }
            }
        }
    }

    private void notifyActivitiesNetConnected() {
        // Only MainActivity instances get onNetConnected; any other activity on the stack is
        // passed over.
        for (Activity activity : ActivityStack.getActivities()) {
            if (GearbestUtil.isActivityFinishing(activity)) {
                continue;
            }
            if (activity instanceof MainActivity) {
                MainActivity mainActivity = (MainActivity) activity;
                mainActivity.onNetConnected();
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            checkNetworkConnected(context, intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
