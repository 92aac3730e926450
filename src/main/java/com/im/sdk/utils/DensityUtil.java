package com.im.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Scales a screen's density so that its width measures a fixed number of dp; the layouts of the
 * chat screens are drawn for a 360 dp wide screen.
 */
public final class DensityUtil {
    public static float appDensity;
    public static float appScaledDensity;
    public static int appDensityDpi;

    /**
     * Keeps the app's own density, which cancelMatch restores.
     */
    public static void initialize(Context context) {
        if (appDensity == 0) {
            DisplayMetrics metrics = context.getApplicationContext().getResources().getDisplayMetrics();
            appDensity = metrics.density;
            appScaledDensity = metrics.scaledDensity;
            appDensityDpi = metrics.densityDpi;
        }
    }

    public static void match(Activity activity, float designWidthDp) {
        DisplayMetrics appMetrics = activity.getApplicationContext().getResources().getDisplayMetrics();
        float density = appMetrics.widthPixels / designWidthDp;
        float scaledDensity = density * (appScaledDensity / appDensity);
        apply(activity.getResources().getDisplayMetrics(), density, scaledDensity, (int) (density * DisplayMetrics.DENSITY_DEFAULT));
    }

    public static void cancelMatch(Activity activity) {
        if (appDensity != 0) {
            apply(activity.getResources().getDisplayMetrics(), appDensity, appScaledDensity, appDensityDpi);
        }
    }

    private static void apply(DisplayMetrics metrics, float density, float scaledDensity, int densityDpi) {
        metrics.density = density;
        metrics.scaledDensity = scaledDensity;
        metrics.densityDpi = densityDpi;
    }
}
