package com.valvato.app.gearbest.common.browser;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsIntent;

/**
 * Opens pages in a browser custom tab, where the device has a browser that offers one.
 */
public class CustomTabConfig {
    private final CustomTabsIntent intent;

    private CustomTabConfig(CustomTabsIntent intent) {
        this.intent = intent;
    }

    public static boolean isAvailable(Context context) {
        return CustomTabsClient.getPackageName(context, null) != null;
    }

    public static boolean openInCustomTab(Activity activity, String url) {
        return new CustomTabBuilder().build().openUrl(activity, url);
    }

    /** False when no browser with custom tabs is there or the url cannot be opened. */
    public boolean openUrl(Activity activity, String url) {
        if (!isAvailable(activity)) {
            return false;
        }
        try {
            intent.launchUrl(activity, Uri.parse(url));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static class CustomTabBuilder {
        private final CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();

        public CustomTabBuilder setCloseButtonIcon(Bitmap icon) {
            builder.setCloseButtonIcon(icon);
            return this;
        }

        public CustomTabBuilder setToolbarColor(int color) {
            builder.setToolbarColor(color);
            return this;
        }

        public CustomTabConfig build() {
            return new CustomTabConfig(builder.build());
        }
    }
}
