package cn.zenbedex.android.core.device;

import android.content.Context;

import cn.zenbedex.android.core.sensor.provider.ThrowingSupplier;

final class ContextDataProvider implements ThrowingSupplier {
    private final Context context;

    private ContextDataProvider(Context context) {
        this.context = context;
    }

    static ContextDataProvider of(Context context) {
        return new ContextDataProvider(context);
    }

    @Override // cn.zenbedex.android.core.sensor.provider.ThrowingSupplier
    public Object get() {
        return DeviceDataProvider.readContextData(this.context);
    }
}
