package cn.zenbedex.android.core.device;

import android.content.Context;

import cn.zenbedex.android.core.device.Supplier.ThrowingSupplier;

final class ContextInfoProviderF implements ThrowingSupplier {
    private Context context;

    private ContextInfoProviderF(Context context) {
        this.context = context;
    }

    public static ContextInfoProviderF create(Context context) {
        return new ContextInfoProviderF(context);
    }

    @Override
    public Object get() {
        return DeviceDataProvider.collectContextInfoF(context);
    }
}
