package cn.zenbedex.android.core.device;

import android.content.Context;

import cn.zenbedex.android.core.sensor.provider.ThrowingSupplier;

final class ContextInfoProvider implements ThrowingSupplier {
    private final Context context;

    private ContextInfoProvider(Context context) {
        this.context = context;
    }

    static ContextInfoProvider of(Context context) {
        return new ContextInfoProvider(context);
    }

    @Override // cn.zenbedex.android.core.sensor.provider.ThrowingSupplier
    public Object get() {
        return DeviceDataProvider.readContextInfo(this.context);
    }
}
