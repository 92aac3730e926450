package cn.zenbedex.android.core.device;

import cn.zenbedex.android.core.sensor.provider.ThrowingSupplier;

final class LightTimeProvider implements ThrowingSupplier {
    private static LightTimeProvider instance = new LightTimeProvider();

    static LightTimeProvider getInstance() {
        return instance;
    }

    @Override
    public Object get() {
        return DeviceDataProvider.getLightTime();
    }
}
