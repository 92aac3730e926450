package com.im.sdk.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import androidx.annotation.StringRes;

import com.im.sdk.IMSdk;
import com.im.sdk.emoji.EmojiProcessHelper;
import com.im.sdk.emoji.Emojicon;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Helpers of the chat SDK. A message names a file sent with it as "[attachment:ID]" in its text.
 */
public final class ImUtils {
    public static final Pattern ATTACHMENT = Pattern.compile("\\[attachment:([^\\]]+)\\]");
    public static final String NOTIFY_CHANNEL_META = "im_notification_channel";

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static boolean isEmpty(CharSequence text) {
        return TextUtils.isEmpty(text);
    }

    public static boolean isNotEmpty(CharSequence text) {
        return !TextUtils.isEmpty(text);
    }

    public static boolean isBlankString(String text) {
        return text == null || text.trim().length() == 0;
    }

    /**
     * First callback argument, or null when there is none.
     */
    public static Object checkArgs(Object... args) {
        return checkArgs(0, args);
    }

    public static Object checkArgs(int index, Object... args) {
        return args != null && index >= 0 && index < args.length ? args[index] : null;
    }

    /**
     * Id of the first file named in the message, or null.
     */
    public static String findAttacheId(String message) {
        if (message == null) {
            return null;
        }
        Matcher matcher = ATTACHMENT.matcher(message);
        return matcher.find() ? matcher.group(1) : null;
    }

    /**
     * First emoji of the emoji panel found in the message, or null.
     */
    public static CharSequence findEmoJiId(String message) {
        if (message != null) {
            for (Emojicon emojicon : EmojiProcessHelper.DATA) {
                if (message.contains(emojicon.getEmoji())) {
                    return emojicon.getEmoji();
                }
            }
        }
        return null;
    }

    /**
     * Address of a sent file on the chat file server.
     */
    public static String getPhotoUrl(String attachmentId) {
        return IMSdk.lchatUrl + "p/download/" + attachmentId;
    }

    public static void showToast(Context context, @StringRes int resId) {
        if (context != null) {
            showToast(context, context.getString(resId));
        }
    }

    public static void showToast(final Context context, final String text) {
        showToast(context, text, Gravity.NO_GRAVITY);
    }

    public static void showToastByGravity(Context context, @StringRes int resId) {
        if (context != null) {
            showToastByGravity(context, context.getString(resId));
        }
    }

    /**
     * Shown in the middle of the screen.
     */
    public static void showToastByGravity(Context context, String text) {
        showToast(context, text, Gravity.CENTER);
    }

    public static void showToast(final Context context, final String text, final int gravity) {
        if (context == null || isEmpty(text)) {
            return;
        }
        Runnable show = new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
                if (gravity != Gravity.NO_GRAVITY) {
                    toast.setGravity(gravity, 0, 0);
                }
                toast.show();
            }
        };
        if (isMainThread()) {
            show.run();
        } else {
            new Handler(Looper.getMainLooper()).post(show);
        }
    }

    public static boolean checkPermission(Context context, String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Whether the app's manifest declares the service.
     */
    public static boolean isIMSdkServiceAvailable(Context context, Class<?> service) {
        return !context.getPackageManager().queryIntentServices(new Intent(context, service), 0).isEmpty();
    }

    /**
     * Authority of the SDK's provider within this app.
     */
    public static String getAuthority(Context context, String authority) {
        return context.getPackageName() + "." + authority;
    }

    /**
     * Notification channel the app names in its manifest meta-data "im_notification_channel", or
     * null.
     */
    public static String getNotificationChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData != null ? info.metaData.getString(NOTIFY_CHANNEL_META) : null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static int getNotifyIcon(Context context) {
        return context.getApplicationInfo().icon;
    }

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
