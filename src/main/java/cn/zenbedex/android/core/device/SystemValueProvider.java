package cn.zenbedex.android.core.device;

import android.content.Context;

import cn.zenbedex.android.core.sensor.provider.ThrowingSupplier;

final class SystemValueProvider implements ThrowingSupplier {

    private final Context context;

    private SystemValueProvider(Context context) {
        this.context = context;
    }

    static SystemValueProvider create(Context context) {
        return new SystemValueProvider(context);
    }

    @Override
    public Object get() {
        return DeviceDataProvider.getSystemValue(context);
    }

}
