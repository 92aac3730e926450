package cn.zenbedex.android.core.device;

import cn.zenbedex.android.core.device.Supplier.ThrowingSupplier;

final class DeviceInfoProviderA implements ThrowingSupplier {
    private static DeviceInfoProviderA instance = new DeviceInfoProviderA();

    static DeviceInfoProviderA getInstance() {
        return instance;
    }

    @Override
    public Object get() {
        return DeviceDataProvider.collectDeviceInfoA();
    }
}
