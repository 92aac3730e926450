package cn.zenbedex.android.core.device;

import cn.zenbedex.android.core.sensor.provider.ThrowingSupplier;

final class ClearReadingsProvider implements ThrowingSupplier {
    private static ClearReadingsProvider instance = new ClearReadingsProvider();

    static ClearReadingsProvider getInstance() {
        return instance;
    }


    @Override
    public Object get() {
        return DeviceDataProvider.clearReadings();
    }
}
