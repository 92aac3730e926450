package cn.zenbedex.android.core.device;

import android.content.Context;

import cn.zenbedex.android.core.sensor.provider.ThrowingSupplier;

final class DeviceValueProvider implements ThrowingSupplier {

    private final Context context;

    private DeviceValueProvider(Context context) {
        this.context = context;
    }

    static DeviceValueProvider create(Context context) {
        return new DeviceValueProvider(context);
    }

    @Override
    public Object get(){
        return DeviceDataProvider.getDeviceValue(context);
    }

}
