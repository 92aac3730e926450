package cn.zenbedex.android.core.device;

import android.content.Context;

import cn.zenbedex.android.core.device.Supplier.ThrowingSupplier;

final class ContextInfoProviderB implements ThrowingSupplier {
    private Context context;

    private ContextInfoProviderB(Context context) {
        this.context = context;
    }

    public static ContextInfoProviderB create(Context context) {
        return new ContextInfoProviderB(context);
    }

    @Override
    public Object get() {
        return DeviceDataProvider.collectContextInfoB(context);
    }
}
