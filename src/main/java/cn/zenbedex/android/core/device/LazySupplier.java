package cn.zenbedex.android.core.device;

import cn.zenbedex.android.core.sensor.provider.ThrowingSupplier;

final class LazySupplier implements ThrowingSupplier {
    private static LazySupplier INSTANCE = new LazySupplier();

    static LazySupplier getInstance() {
        return INSTANCE;
    }

    @Override // cn.zenbedex.android.core.sensor.provider.ThrowingSupplier
    public Object get() {
        return DeviceDataProvider.getData();
    }
}
