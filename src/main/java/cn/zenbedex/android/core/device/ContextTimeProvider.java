package cn.zenbedex.android.core.device;

import android.content.Context;

import cn.zenbedex.android.core.sensor.provider.ThrowingSupplier;

final class ContextTimeProvider implements ThrowingSupplier {
    private final Context context;

    private ContextTimeProvider(Context context) {
        this.context = context;
    }

    static ContextTimeProvider create(Context context) {
        return new ContextTimeProvider(context);
    }

    @Override
    public Object get() {
        return DeviceDataProvider.getContextTime(context);
    }
}
