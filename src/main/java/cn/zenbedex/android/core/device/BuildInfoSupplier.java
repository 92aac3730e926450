package cn.zenbedex.android.core.device;

import android.content.Context;

import cn.zenbedex.android.core.device.Supplier.ThrowingSupplier;

final class BuildInfoSupplier implements ThrowingSupplier {

    private final Context context;

    private BuildInfoSupplier(Context context){
        this.context = context;
    }

    static BuildInfoSupplier of(Context context){
        return new BuildInfoSupplier(context);
    }

    @Override
    public Object get() {
        return DeviceDataProvider.getBuildInfo(context);
    }
}
