package cn.zenbedex.android.core.device;

import cn.zenbedex.android.core.device.Supplier.ThrowingSupplier;

final class SingletonSupplier implements ThrowingSupplier {

    private static SingletonSupplier INSTANCE = new SingletonSupplier();

    static SingletonSupplier getInstance(){
        return INSTANCE;
    }

    @Override
    public Object get() throws Throwable {
        return DeviceDataProvider.getUniqueId();
    }
}
