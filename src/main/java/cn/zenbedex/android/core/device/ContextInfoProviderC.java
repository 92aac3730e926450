package cn.zenbedex.android.core.device;

import android.content.Context;

import cn.zenbedex.android.core.device.Supplier.ThrowingSupplier;

final class ContextInfoProviderC implements ThrowingSupplier {
    private Context context;

    private ContextInfoProviderC(Context context) {
        this.context = context;
    }

    public static ContextInfoProviderC create(Context context) {
        return new ContextInfoProviderC(context);
    }

    @Override
    public Object get() {
        return DeviceDataProvider.collectContextInfoC(context);
    }
}
