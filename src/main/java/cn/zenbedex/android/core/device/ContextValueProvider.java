package cn.zenbedex.android.core.device;

import android.content.Context;

import cn.zenbedex.android.core.sensor.provider.ThrowingSupplier;

final class ContextValueProvider implements ThrowingSupplier {

    private Context context;

    private ContextValueProvider(Context context) {
        this.context = context;
    }

    public static ContextValueProvider create(Context context) {
        return new ContextValueProvider(context);
    }

    @Override
    public  Object get() {
        return DeviceDataProvider.getContextValue(context);

    }
}
