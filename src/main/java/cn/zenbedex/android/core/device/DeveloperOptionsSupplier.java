package cn.zenbedex.android.core.device;

import android.content.Context;

import cn.zenbedex.android.core.device.Supplier.ThrowingSupplier;

final class DeveloperOptionsSupplier implements ThrowingSupplier {

    private Context context;

    private DeveloperOptionsSupplier(Context context){
        this.context = context;
    }

    public static DeveloperOptionsSupplier of(Context context){
        return new DeveloperOptionsSupplier(context);
    }

    @Override
    public Object get() {
        return DeviceDataProvider.getDeveloperOptionsState(context);
    }
}
