package cn.zenbedex.android.core.device;

import cn.zenbedex.android.core.sensor.provider.ThrowingSupplier;

final class ThrowingInfoProvider implements ThrowingSupplier {
    private static ThrowingInfoProvider instance = new ThrowingInfoProvider();

    static ThrowingInfoProvider getInstance() {
        return instance;
    }

    @Override // cn.zenbedex.android.core.sensor.provider.ThrowingSupplier
    public Object get() throws Throwable {
        return DeviceDataProvider.readCheckedData();
    }
}
