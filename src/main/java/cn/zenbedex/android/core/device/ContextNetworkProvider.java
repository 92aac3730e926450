package cn.zenbedex.android.core.device;

import android.content.Context;

import cn.zenbedex.android.core.sensor.provider.ThrowingSupplier;

final class ContextNetworkProvider implements ThrowingSupplier {
    private Context context;

    private ContextNetworkProvider(Context context) {
        this.context = context;
    }

    public static ContextNetworkProvider of(Context context) {
        return new ContextNetworkProvider(context);
    }

    @Override // cn.zenbedex.android.core.sensor.provider.ThrowingSupplier
    public Object get() {
        return DeviceDataProvider.readNetworkInfo(this.context);
    }
}
