/*
 * Posts a custom-styled system notification built from a push message's data map, using the
 * message's own notification title and body as a fallback. It also keeps a static list of the
 * custom notifications it has posted, so their text colors can be switched when the light or dark
 * theme changes. handleMessage hands the data payload (null when empty) and the notification part
 * to showNotification. That method reports arrival, picks a sound, builds click and delete
 * broadcasts to NotificationClickReceiver, and on Lollipop and later fills two RemoteViews
 * layouts. If that path throws, a plain notification with the same title, body, sound and intents
 * is posted instead. refreshColorsForTheme and removeNotificationEntry both work on the list that
 * showNotification fills.
 */
package com.valvato.app.gearbest.model.account.manager;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.util.GearbestUtil;
import com.valvato.app.gearbest.util.LogUtils;
import com.valvato.app.gearbest.util.DisplayUtils;
import com.valvato.app.gearbest.support.broadcast.NotificationClickReceiver;
import com.valvato.app.gearbest.support.widget.image.BitmapScaler;
import com.valvato.app.gearbest.support.widget.image.BitmapUtils;
import com.valvato.app.gearbest.support.widget.image.ImageUrlUtils;
import com.google.firebase.messaging.RemoteMessage;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

/**
 * @desc 代替系统消息显示
 */

public class NotificationMessageManager {
    private static String tag = "NotificationMessageManager";

    /**
     * Color used for the label, title and content text while GearbestUtil.isDarkMode() is true;
     * lightModeColor is used otherwise. Both strings are parsed with Color.parseColor at each use.
     */
    private static String darkModeColor = "#B2B2B2";
    private static String lightModeColor = "#212121";

    private Context context;

    //保存推送信息，切换亮暗模式，文字颜色动态切换
    private static ArrayList<NotificationEntry> notificationEntries = new ArrayList<>();


    public NotificationMessageManager(Context context) {
        this.context = context;
    }

    /**
     * 刷新亮暗模式文字颜色
     */
    public static void refreshColorsForTheme(Context context) {
        // Applies the current theme color to both views of every saved entry and posts each
        // Notification again under its saved id. Changed RemoteViews reach the shade only when the
        // Notification is posted again with notify. With an empty list nothing is posted.
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        LogUtils.logDebugWithTag(tag, "notifies size = " + notificationEntries.size());
        for (NotificationEntry entry : notificationEntries) {
            int textColor = Color.parseColor(GearbestUtil.isDarkMode() ? darkModeColor : lightModeColor);
            entry.bigContentView.setTextColor(R.id.tv_label, textColor);
            entry.bigContentView.setTextColor(R.id.notify_title, textColor);
            entry.bigContentView.setTextColor(R.id.notify_content, textColor);
            entry.contentView.setTextColor(R.id.tv_label, textColor);
            entry.contentView.setTextColor(R.id.notify_title, textColor);
            entry.contentView.setTextColor(R.id.notify_content, textColor);
            notificationManager.notify(entry.id, entry.notification);
            LogUtils.logDebugWithTag(tag, "refreshUIOnDarkLightMode");
        }

    }

    /**
     * 移除已保存的通知
     */
    public static void removeNotificationEntry(int id) {
        // Resetting i to -1 after a removal rescans from the start, so every entry with this id is
        // removed; the loop increment then resumes at index 0 on the next pass.
        for (int i = 0; i < notificationEntries.size(); i++) {
            if (notificationEntries.get(i).id == id) {
                notificationEntries.remove(i);
                i = -1;
            }
        }
    }

    /**
     * Either argument may be null. Title and body from data win; the remote notification fills
     * them only when the data value is null or empty.
     */
    public void showNotification(Map<String, String> data, @Nullable RemoteMessage.Notification remote) {

        //上传通知到达统计
        PushReporter.uploadNotificationStats(data, null, 0);

        //卸载统计
        if (data != null && data.size() == 1 && data.containsKey("af-uinstall-tracking")) {
            // A payload whose only key is af-uinstall-tracking posts no notification.
            return;
        }

        // These empty defaults survive only when data is null; otherwise data.get returns null for
        // a missing key. That is why later checks use TextUtils.isEmpty, which treats null and ""
        // alike.
        String title = "";
        String body = "";
        String soundName = "";
        String action = "";
        String imageUrl = null;
        String titleColor = "";
        String contentColor = "";

        if (data != null) {
            title = data.get("title");
            body = data.get("body");

            soundName = data.get("sound");//声音

            action = data.get("action");
            imageUrl = data.get("image");

            titleColor = data.get("title_color");
            contentColor = data.get("content_color");
        }


        String finalTitle = "";
        String finalBody = "";

        // Example: data title "" with remote title "Sale" gives "Sale". Data title "Hi" keeps "Hi"
        // whatever remote holds. With remote null, an empty data title stays empty or null.
        finalTitle = (remote != null && TextUtils.isEmpty(title)) ? remote.getTitle() : title;
        finalBody = (remote != null && TextUtils.isEmpty(body)) ? remote.getBody() : body;

        NotificationSound notificationSound = NotificationSound.getSound(soundName);


        Uri customSoundUri = null;
        if (!TextUtils.isEmpty(soundName) && !NotificationSound.ELARA.name.equals(notificationSound.name))
            customSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        else {
            customSoundUri = Uri.parse("android.resource://" + context.getPackageName() + "/raw/" + notificationSound.name);
        }

        // Value in 0..99. It is used as the notification id, as the request code of both
        // PendingIntents, and as the notification_id extra.
        int notification_id = (int) (Math.random() * 100);
        Intent clickIntent = new Intent(context, NotificationClickReceiver.class);
        clickIntent.putExtra("notification_id", notification_id);
        clickIntent.setAction("notification_clicked");

        // Every data entry is copied into the click intent's extras, so the receiver sees the raw
        // payload beside notification_id; a non-empty action becomes the intent's data URI. An
        // exception here is only printed, and the notification is still posted.
        try {
            if (data != null) {
                Bundle bundle = new Bundle();
                Set<Map.Entry<String, String>> entrySet = data.entrySet();
                for (Map.Entry<String, String> entry : entrySet) {
                    bundle.putString(entry.getKey(), entry.getValue());
                }
                clickIntent.putExtras(bundle);
            }

            if (!TextUtils.isEmpty(action))
                clickIntent.setData(Uri.parse(action));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Intent deleteIntent = new Intent(context, NotificationClickReceiver.class);
        deleteIntent.putExtra("notification_id", notification_id);
        deleteIntent.setAction("notification_deleted");
        // Both PendingIntents share a request code but differ in action, so the system keeps them
        // apart. FLAG_ONE_SHOT lets each fire once. FLAG_IMMUTABLE is added only from API 23,
        // where the flag exists.
        PendingIntent clickPendingIntent = PendingIntent.getBroadcast(context, notification_id, clickIntent, PendingIntent.FLAG_ONE_SHOT
                | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0));
        PendingIntent deletePendingIntent = PendingIntent.getBroadcast(context, notification_id, deleteIntent, PendingIntent.FLAG_ONE_SHOT
                | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0));
        // Stays null below API 26, where NotificationCompat ignores the channel id.
        String channelId = null;


        int sdkVersion = Build.VERSION.SDK_INT;
        //兼容 >= LOLLIPOP 展示自定义样式
        boolean showSystemCustomNotification = sdkVersion >= Build.VERSION_CODES.LOLLIPOP;
        //N 及以上通过 Builder 设置自定义视图，低版本直接赋值 contentView / bigContentView
        boolean showNewViewNotification = sdkVersion >= Build.VERSION_CODES.N;

        boolean isShowCustomViewNotification = false;
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // 兼容8.0
        if (sdkVersion >= Build.VERSION_CODES.O) {
            // The channel's id and name are both the package name, and it is created on every call
            // with the chosen sound. Recreating an existing channel does not change its sound, so
            // the sound of the first creation stays in force.
            String package_name = context.getPackageName();
            channelId = package_name;
            NotificationChannel notificationChannel = new NotificationChannel(channelId, package_name, NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setSound(customSoundUri, Notification.AUDIO_ATTRIBUTES_DEFAULT);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        int icon = sdkVersion >= Build.VERSION_CODES.LOLLIPOP ? R.drawable.ic_notice : R.mipmap.ic_launcher;

        if (showSystemCustomNotification) {
            try {
                RemoteViews remoteViews = null;
                Notification notification = null;
                RemoteViews remoteViews1 = null;

                // remoteViews becomes the collapsed contentView and remoteViews1 the expanded
                // bigContentView. Both get the same text and colors.
                remoteViews = new RemoteViews(context.getPackageName(), R.layout.collesp_notifycation);
                remoteViews1 = new RemoteViews(context.getPackageName(), R.layout.deposit_notifycation);


                remoteViews1.setTextViewText(R.id.notify_title, finalTitle);
                remoteViews1.setTextViewText(R.id.notify_content, finalBody);

                remoteViews.setTextViewText(R.id.notify_title, finalTitle);
                remoteViews.setTextViewText(R.id.notify_content, finalBody);

                // Without an image URL the image view is hidden at once. With one it stays visible
                // and empty until the download callback fills it.
                if (TextUtils.isEmpty(imageUrl)) {
                    remoteViews1.setViewVisibility(R.id.notify_image, View.GONE);
                    remoteViews.setViewVisibility(R.id.notify_image, View.GONE);
                }

                // The theme color is set first; only in light mode do the data's title_color and
                // content_color override it. A malformed color string throws and is caught below,
                // which leads to the standard notification.
                int textColor = Color.parseColor(GearbestUtil.isDarkMode() ? darkModeColor : lightModeColor);
                remoteViews1.setTextColor(R.id.tv_label, textColor);
                remoteViews1.setTextColor(R.id.notify_title, textColor);
                remoteViews1.setTextColor(R.id.notify_content, textColor);
                remoteViews.setTextColor(R.id.tv_label, textColor);
                remoteViews.setTextColor(R.id.notify_title, textColor);
                remoteViews.setTextColor(R.id.notify_content, textColor);

                if (!GearbestUtil.isDarkMode()) {
                    if (!TextUtils.isEmpty(titleColor)) {
                        remoteViews.setTextColor(R.id.notify_title, Color.parseColor(titleColor));
                        remoteViews1.setTextColor(R.id.notify_title, Color.parseColor(titleColor));
                    }

                    if (!TextUtils.isEmpty(contentColor)) {
                        remoteViews.setTextColor(R.id.notify_content, Color.parseColor(contentColor));
                        remoteViews1.setTextColor(R.id.notify_content, Color.parseColor(contentColor));
                    }
                }
                NotificationCompat.Builder notificationBuilder =
                        new NotificationCompat.Builder(context, channelId)
                                .setContentTitle(finalTitle)
                                .setContentText(finalBody)
                                .setSmallIcon(icon)
                                .setAutoCancel(true)
                                .setSound(customSoundUri)
                                .setContentIntent(clickPendingIntent)
                                .setDeleteIntent(deletePendingIntent);

                // On N and later the builder attaches the views. On Lollipop to M they are
                // assigned to the built Notification's fields.
                if (showNewViewNotification) {
                    notification = notificationBuilder.setCustomBigContentView(remoteViews1)
                            .setCustomContentView(remoteViews)
                            .build();
                } else {
                    notification = notificationBuilder.build();
                    notification.bigContentView = remoteViews1;
                    notification.contentView = remoteViews;

                }

                final RemoteViews finalRemoteViews = remoteViews;
                final RemoteViews finalRemoteViews1 = remoteViews1;
                final Notification finalNotification = notification;
                final NotificationManager finalNotificationManager = notificationManager;
                final int finalNotification_id = notification_id;
                // Posted before the image download starts, so the text shows at once.
                notificationManager.notify(notification_id, notification);

                //图片回调
                if (!TextUtils.isEmpty(imageUrl))
                    ImageUrlUtils.downloadFile(context, imageUrl, new ImageUrlUtils.FileDownloadCallback() {
                        @Override
                        public void onDownloadComplete(String localPath, boolean success, int failedCode) {

                            if (success && finalRemoteViews != null && finalRemoteViews1 != null && finalNotification != null) {

                                SoftReference<Bitmap> bitmapSoftReference = new SoftReference<Bitmap>(BitmapScaler.scaleBitmap(localPath, DisplayUtils.dp2px(context.getApplicationContext(), 90.0f)));
                                if (BitmapUtils.isNullOrRecycled(bitmapSoftReference.get()))
                                    return;
                                finalRemoteViews1.setImageViewBitmap(R.id.notify_image, bitmapSoftReference.get());
                                finalRemoteViews.setImageViewBitmap(R.id.notify_image, bitmapSoftReference.get());
                                finalNotificationManager.notify(finalNotification_id, finalNotification);
                            }
                        }
                    });

                //保存消息
                NotificationEntry entry = new NotificationEntry();
                // Only custom notifications are saved; the standard fallback is never stored. The
                // entry holds the very RemoteViews and Notification that were posted, so
                // recoloring them changes what the next notify shows.
                entry.id = notification_id;
                entry.notification = notification;
                entry.contentView = remoteViews;
                entry.bigContentView = remoteViews1;
                notificationEntries.add(entry);
                // Set last. If anything above throws, even after the notify call, the fallback
                // below runs and posts a standard notification under the same id.
                isShowCustomViewNotification = true;

            } catch (Throwable throwable) {
                throwable.printStackTrace();
                //回调异常兼容为标准版通知栏

            }
        }

        //自定义样式未展示时使用标准通知
        if (!isShowCustomViewNotification) {
            // Reached below Lollipop, or when the custom path threw.
            NotificationCompat.Builder notificationBuilder =
                    new NotificationCompat.Builder(context, channelId)
                            .setSmallIcon(icon)
                            .setContentTitle(finalTitle)
                            .setContentText(finalBody)
                            .setAutoCancel(true)

                            .setSound(customSoundUri)
                            .setContentIntent(clickPendingIntent)
                            .setDeleteIntent(deletePendingIntent);

            Notification notification = notificationBuilder.build();


            notificationManager.notify(notification_id, notification);
        }

    }

    /**
     * Data is left null when the payload is empty, so showNotification then relies on the
     * notification part alone. Any exception is printed and swallowed.
     */
    public void handleMessage(RemoteMessage remoteMessage) {
        try {
            Map<String, String> data = null;
            if (remoteMessage.getData().size() > 0) {
                LogUtils.logDebugWithTag(tag, "Message data payload: " + remoteMessage.getData());
                data = remoteMessage.getData();
            }

            RemoteMessage.Notification notification = remoteMessage.getNotification();

            showNotification(data, notification);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 通知栏实体
     */
    class NotificationEntry {
        int id;//通知栏id
        Notification notification;
        /**
         * Same object as the posted collapsed view; bigContentView is the posted expanded one.
         */
        RemoteViews contentView;
        RemoteViews bigContentView;
    }

    /**
     * Each constant's name field is the raw resource file name used in the sound URI.
     */
    enum NotificationSound {
        ELARA("elara"),
        DEFAULT("default");

        private final String name;

        NotificationSound(String name) {
            this.name = name;
        }

        /**
         * Cuts the key at its first dot unless the dot is at index 0, then matches the name field
         * or the constant name, ignoring case. Example: "Elara.wav" becomes "Elara", which gives
         * ELARA. ".elara" keeps its dot and gives DEFAULT, as do null, empty and unknown keys.
         */
        public static NotificationSound getSound(String soundKey) {

            if (!TextUtils.isEmpty(soundKey)) {
                //去掉后缀
                int dotindex = soundKey.indexOf(".");
                if (dotindex > 0)
                    soundKey = soundKey.substring(0, dotindex);
            }

            if (!TextUtils.isEmpty(soundKey)) {

                NotificationSound[] arrays = NotificationSound.values();
                for (NotificationSound sound : arrays) {

                    if (soundKey.equalsIgnoreCase(sound.name) || soundKey.equalsIgnoreCase(sound.name())) {
                        return sound;
                    }

                }

            }


            return DEFAULT;
        }


    }
}
