package cn.zenbedex.android.core.device;

import android.app.ActivityManager;
import android.content.Context;

import cn.zenbedex.android.core.sensor.provider.ThrowingSupplier;

final class MemoryInfoProvider implements ThrowingSupplier {
    private final ActivityManager activityManager;
    private final Context context;

    private MemoryInfoProvider(Context context, ActivityManager activityManager) {
        this.context = context;
        this.activityManager = activityManager;
    }

    static MemoryInfoProvider create(Context context, ActivityManager activityManager) {
        return new MemoryInfoProvider(context, activityManager);
    }

    @Override
    public Object get() {
        return DeviceDataProvider.getMemoryInfo(context, activityManager);
    }
}
