package cn.zenbedex.android.core.device;

import android.content.Context;

import cn.zenbedex.android.core.device.Supplier.ThrowingSupplier;

final class EnvironmentFlagsSupplier implements ThrowingSupplier {

    private final Context context;

    private EnvironmentFlagsSupplier(Context context){
        this.context = context;
    }

    static EnvironmentFlagsSupplier of(Context context){
        return new EnvironmentFlagsSupplier(context);
    }

    @Override
    public Object get() {
        return DeviceDataProvider.getEnvironmentFlags(context);
    }
}
