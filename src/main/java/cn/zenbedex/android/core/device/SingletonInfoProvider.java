package cn.zenbedex.android.core.device;

import cn.zenbedex.android.core.sensor.provider.ThrowingSupplier;

final class SingletonInfoProvider implements ThrowingSupplier {
    private static SingletonInfoProvider instance = new SingletonInfoProvider();

    static SingletonInfoProvider getInstance() {
        return instance;
    }

    @Override // cn.zenbedex.android.core.sensor.provider.ThrowingSupplier
    public Object get() {
        return DeviceDataProvider.readStaticInfo();
    }
}
