package cn.zenbedex.android.core.device;

import android.content.Context;
import android.net.ConnectivityManager;

import cn.zenbedex.android.core.device.Supplier.ThrowingSupplier;

final class NetworkDnsSupplier implements ThrowingSupplier {

    private final ConnectivityManager connectivityManager;

    private final Context context;

    private NetworkDnsSupplier(Context context, ConnectivityManager connectivityManager){
        this.context = context;
        this.connectivityManager = connectivityManager;
    }

    static NetworkDnsSupplier of(Context context, ConnectivityManager connectivityManager){
        return new NetworkDnsSupplier(context, connectivityManager);
    }

    @Override
    public Object get() {
        return DeviceDataProvider.getNetworkType(context, connectivityManager);
    }
}
