package cn.zenbedex.android.core.device;

import android.content.Context;

import cn.zenbedex.android.core.sensor.provider.ThrowingSupplier;

final class PackageInfoProvider implements ThrowingSupplier {
    private Context context;

    private PackageInfoProvider(Context context) {
        this.context = context;
    }


    public static PackageInfoProvider create(Context context) {
        return new PackageInfoProvider(context);
    }

    @Override
    public Object get() {

        return DeviceDataProvider.getPackageInfo(this.context);
    }
}
