package cn.zenbedex.android.core.device;

import cn.zenbedex.android.core.device.Supplier.ThrowingSupplier;
import cn.zenbedex.android.model.NetworkInterfaceHolder;

final class HolderSupplier implements ThrowingSupplier {

    private NetworkInterfaceHolder holder;

    private HolderSupplier(NetworkInterfaceHolder holder){
        this.holder = holder;
    }

    public static HolderSupplier of(NetworkInterfaceHolder holder){
        return new HolderSupplier(holder);
    }

    @Override
    public Object get() throws Throwable {
        return DeviceDataProvider.getPayloadText(holder);
    }
}
