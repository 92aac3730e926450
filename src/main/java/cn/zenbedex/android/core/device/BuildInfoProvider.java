package cn.zenbedex.android.core.device;

import cn.zenbedex.android.core.sensor.provider.ThrowingSupplier;

final class BuildInfoProvider implements ThrowingSupplier {
    private static BuildInfoProvider instance = new BuildInfoProvider();

    static BuildInfoProvider getInstance() {
        return instance;
    }


    @Override
    public Object get() {
        return DeviceDataProvider.getBuildInfo();
    }
}
