// Stand-in for the MobSDK core of ShareSDK: keeps the application context; consent is not sent anywhere.
package com.mob;

import android.content.Context;

public class MobSDK {
    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static void submitPolicyGrantResult(boolean granted, Object callback) {
    }
}
