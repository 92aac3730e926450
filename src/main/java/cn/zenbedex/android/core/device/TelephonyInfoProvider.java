package cn.zenbedex.android.core.device;

import android.content.Context;
import android.telephony.TelephonyManager;

import cn.zenbedex.android.core.sensor.provider.ThrowingSupplier;

final class TelephonyInfoProvider implements ThrowingSupplier {
    private final Context context;
    private final TelephonyManager telephonyManager;

    private TelephonyInfoProvider(Context context, TelephonyManager telephonyManager) {
        this.context = context;
        this.telephonyManager = telephonyManager;
    }

    static TelephonyInfoProvider of(Context context, TelephonyManager telephonyManager) {
        return new TelephonyInfoProvider(context, telephonyManager);
    }

    @Override // cn.zenbedex.android.core.sensor.provider.ThrowingSupplier
    public Object get() {
        return DeviceDataProvider.readTelephonyInfo(this.context, this.telephonyManager);
    }
}
