package cn.zenbedex.android.core.device;

import cn.zenbedex.android.core.sensor.provider.ThrowingSupplier;

final class OrientationReadingsProvider implements ThrowingSupplier {
    private static OrientationReadingsProvider instance = new OrientationReadingsProvider();

    static OrientationReadingsProvider getInstance() {
        return instance;
    }

    @Override
    public Object get() {
        return DeviceDataProvider.getOrientationReadings();
    }
}
