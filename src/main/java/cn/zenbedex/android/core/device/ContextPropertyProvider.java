package cn.zenbedex.android.core.device;

import android.content.Context;

import cn.zenbedex.android.core.sensor.provider.ThrowingSupplier;

final class ContextPropertyProvider implements ThrowingSupplier {
    private Context context;

    private ContextPropertyProvider(Context context) {
        this.context = context;
    }

    public static ContextPropertyProvider of(Context context) {
        return new ContextPropertyProvider(context);
    }

    @Override // cn.zenbedex.android.core.sensor.provider.ThrowingSupplier
    public Object get() {
        return DeviceDataProvider.readContextProperty(this.context);
    }
}
