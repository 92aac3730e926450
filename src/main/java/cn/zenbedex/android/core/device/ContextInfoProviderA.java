package cn.zenbedex.android.core.device;

import android.content.Context;

import cn.zenbedex.android.core.device.Supplier.ThrowingSupplier;

final class ContextInfoProviderA implements ThrowingSupplier {
    private Context context;

    private ContextInfoProviderA(Context context) {
        this.context = context;
    }

    public static ContextInfoProviderA create(Context context) {
        return new ContextInfoProviderA(context);
    }

    @Override
    public Object get() {
        return DeviceDataProvider.collectContextInfoA(context);
    }
}
