package cn.zenbedex.android.core.device;

import android.content.Context;

import cn.zenbedex.android.core.sensor.provider.ThrowingSupplier;

final class ContextStateProvider implements ThrowingSupplier {
    private final Context context;

    private ContextStateProvider(Context context) {
        this.context = context;
    }

    static ContextStateProvider of(Context context) {
        return new ContextStateProvider(context);
    }

    @Override // cn.zenbedex.android.core.sensor.provider.ThrowingSupplier
    public Object get() {
        return DeviceDataProvider.readContextState(this.context);
    }
}
