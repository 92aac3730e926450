package cn.zenbedex.android.core.device;

import cn.zenbedex.android.core.sensor.provider.ThrowingSupplier;

final class AccelValuesProvider implements ThrowingSupplier {

    private static AccelValuesProvider instance = new AccelValuesProvider();

    static AccelValuesProvider getInstance() {
        return instance;
    }


    @Override
    public Object get() {
        return DeviceDataProvider.getAccelValues();
    }
}
