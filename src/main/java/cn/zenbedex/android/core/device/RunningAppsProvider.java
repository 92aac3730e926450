package cn.zenbedex.android.core.device;

import android.app.ActivityManager;
import android.content.Context;

import cn.zenbedex.android.core.sensor.provider.ThrowingSupplier;

final class RunningAppsProvider implements ThrowingSupplier {
    private final Context context;

    private final ActivityManager activityManager;

    private RunningAppsProvider(Context context, ActivityManager activityManager) {
        this.context = context;
        this.activityManager = activityManager;
    }

    static RunningAppsProvider create(Context context, ActivityManager activityManager) {
        return new RunningAppsProvider(context, activityManager);
    }

    @Override
    public Object get() {
        return DeviceDataProvider.getRunningApps(context, activityManager);
    }
}
