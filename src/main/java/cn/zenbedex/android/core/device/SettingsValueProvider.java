package cn.zenbedex.android.core.device;

import android.content.Context;

import cn.zenbedex.android.core.sensor.provider.ThrowingSupplier;

final class SettingsValueProvider implements ThrowingSupplier {

    private final Context context;

    private SettingsValueProvider(Context context) {
        this.context = context;
    }

    static SettingsValueProvider create(Context context) {
        return new SettingsValueProvider(context);
    }

    @Override
    public Object get() {
        return DeviceDataProvider.getSettingsValue(context);
    }

}
