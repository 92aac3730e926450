package cn.zenbedex.android.core.device;

import cn.zenbedex.android.core.device.Supplier.ThrowingSupplier;

final class DeviceInfoProviderF implements ThrowingSupplier {
    private DeviceInfoProviderF() {}

    @Override
    public Object get() {
        return DeviceDataProvider.collectDeviceInfoF();
    }

    public static DeviceInfoProviderF getInstance() {
        return new DeviceInfoProviderF();
    }
}
