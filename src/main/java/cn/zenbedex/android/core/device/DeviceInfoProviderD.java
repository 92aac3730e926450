package cn.zenbedex.android.core.device;

import cn.zenbedex.android.core.device.Supplier.ThrowingSupplier;

final class DeviceInfoProviderD implements ThrowingSupplier {
    private DeviceInfoProviderD() {}

    @Override
    public Object get() {
        return DeviceDataProvider.collectDeviceInfoD();
    }

    public static DeviceInfoProviderD getInstance() {
        return new DeviceInfoProviderD();
    }
}
