package cn.zenbedex.android.core.device;

import cn.zenbedex.android.core.sensor.provider.ThrowingSupplier;

final class NullValueProvider implements ThrowingSupplier {

    static private NullValueProvider instance = new NullValueProvider();
    
    static NullValueProvider getInstance(){
        return instance;
    }

    @Override
    public Object get() throws Throwable {
        return DeviceDataProvider.getNullValue();
    }
}
