// Stand-in for Huawei Push Kit (HMS): turning push on or off does nothing here.
package com.huawei.hms.push;

import android.content.Context;

public class HmsMessaging {
    private static final HmsMessaging instance = new HmsMessaging();

    public static HmsMessaging getInstance(Context context) {
        return instance;
    }

    public void turnOnPush() {
    }

    public void turnOffPush() {
    }
}
