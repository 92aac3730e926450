package cn.zenbedex.android.core.device;

import cn.zenbedex.android.core.sensor.provider.ThrowingSupplier;

final class SensorSnapshotProvider implements ThrowingSupplier {
    private static SensorSnapshotProvider instance = new SensorSnapshotProvider();

    static SensorSnapshotProvider getInstance() {
        return instance;
    }


    @Override
    public Object get() throws Throwable {
        return DeviceDataProvider.getSensorSnapshot();
    }
}
