package cn.zenbedex.android.core.device;

import cn.zenbedex.android.core.sensor.provider.ThrowingSupplier;

final class ThrowingSingletonProvider implements ThrowingSupplier {
    private static ThrowingSingletonProvider instance = new ThrowingSingletonProvider();

    static ThrowingSingletonProvider getInstance() {
        return instance;
    }

    @Override // cn.zenbedex.android.core.sensor.provider.ThrowingSupplier
    public Object get() throws Throwable {
        return DeviceDataProvider.readCheckedInfo();
    }
}
