package cn.zenbedex.android.core.device;

import cn.zenbedex.android.core.sensor.provider.ThrowingSupplier;

final class SimpleSingletonProvider implements ThrowingSupplier {
    private static SimpleSingletonProvider instance = new SimpleSingletonProvider();

    static SimpleSingletonProvider getInstance() {
        return instance;
    }

    @Override // cn.zenbedex.android.core.sensor.provider.ThrowingSupplier
    public Object get() {
        return DeviceDataProvider.readSimpleInfo();
    }
}
