/*
 * Turns Android connectivity broadcasts into calls on one registered observer. onReceive ignores
 * other actions, asks NetworkUtil for the current network type, and reports NETWORK_NO as a
 * disconnect and any other type as a connect that carries that type.
 */
package com.im.sdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.im.sdk.enums.NetworkType;
import com.im.sdk.log.LogUtil;
import com.im.sdk.utils.NetworkUtil;

public class NetworkConnectChangedReceiver extends BroadcastReceiver {
    public NetStateChangeObserver observer;

    public void setObserver(NetStateChangeObserver observer) {
        this.observer = observer;
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        LogUtil.d("Lock>>>NetworkConnect>>>action:" + action);
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            NetworkType networkType = NetworkUtil.getNetworkType(context);
            LogUtil.d("Lock>>>NetworkConnect>>>isConnected:" + (networkType != NetworkType.NETWORK_NO));
            // With no observer set, a change is only logged; setObserver replaces any earlier
            // observer, since only one is kept.
            if (observer != null) {
                if (networkType == NetworkType.NETWORK_NO) {
                    observer.onNetDisconnected();
                } else {
                    observer.onNetConnected(networkType);
                }
            }
        }
    }

    public interface NetStateChangeObserver {
        /**
         * 网络断开
         */
        void onNetDisconnected();

        /**
         * 网络连接
         */
        void onNetConnected(NetworkType networkType);
    }
}
