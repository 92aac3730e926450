package cn.zenbedex.android.core.device;

import android.content.Context;

class SaveTask implements Runnable {
    final DeviceIdStore outer;
    final Context context;

    SaveTask(DeviceIdStore deviceIdStore, Context context) {
        this.outer = deviceIdStore;
        this.context = context;
    }

    @Override // java.lang.Runnable
    public void run() {
        try {
            DeviceIdStore.persist(this.context, this.outer.deviceId);
        } catch (Exception ignored) {
        }
    }
}
