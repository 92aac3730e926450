/*
 * Turns each incoming GCM push into a system notification that opens MainActivity, unless push is
 * switched off in the default shared preferences. onMessageReceived reads the payload fields and
 * passes them to showNotification. showNotification uses LinkUriBuilder to pick a deep-link URI
 * for the launch intent from jump_type and node_type.
 */
package com.valvato.app.gearbest.gcm;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;

import com.valvato.app.gearbest.MainActivity;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.util.LinkUriBuilder;
import com.valvato.app.gearbest.util.Logger;
import com.google.android.gms.gcm.GcmListenerService;

public class MyGcmListenerService extends GcmListenerService {

    /**
     * Never changed, so every notification is posted under id 0 and replaces the previous one.
     */
    private int notificationId = 0;

    @Override
    public void onMessageReceived(String from, Bundle data) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        // Push stays on unless push_enable was saved as false; when it is off, the message is
        // dropped without a notification.
        final boolean pushEnable = sp.getBoolean("push_enable", true);
        Logger.log("MyGcmListenerService","onMessageReceived:"+pushEnable);
        if (pushEnable) {
            String title = data.getString("title");
            String jumpType = data.getString("jump_type");
            String node_type = data.getString("node_type");
            String jump_value = data.getString("jump_value");
            String message = data.getString("message");
            Logger.log("MyGcmListenerService", "data: " + data.toString());
            Logger.log("MyGcmListenerService", "From: " + from);
            Logger.log("MyGcmListenerService", "Message: " + message);
            if (from.startsWith("/topics/")) {
                // 消息来自主题
            }
            showNotification(title, node_type, message, jumpType, jump_value);
        }
    }

    private int getNotificationIcon() {
        boolean whiteIcon = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
        return whiteIcon ? R.drawable.ic_notice : R.mipmap.ic_launcher;
    }

    private void showNotification(String title, String node_type, String message, String jumpType, String jump_value) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // jump_type 1 with node_type 1 or 0, or jump_type 2, 3 or 4, each set a LinkUriBuilder URI
        // as the intent data. Any other value, or jump_type 1 with another node_type, leaves no
        // data, so MainActivity simply opens.
        if ("1".equals(jumpType)) {
            if ("1".equals(node_type)) {
                // jump_value must be an integer here, because Integer.parseInt throws
                // NumberFormatException otherwise and nothing in this class catches it.
                intent.setData(LinkUriBuilder.buildUri(Integer.parseInt(jump_value)));
            } else if ("0".equals(node_type)) {
                intent.setData(LinkUriBuilder.buildUri(title, jump_value));
            }
        } else if ("2".equals(jumpType)) {
            intent.setData(LinkUriBuilder.buildUri(jump_value));
        } else if ("3".equals(jumpType)) {
            intent.setData(LinkUriBuilder.buildPageUri(jump_value));
        }else if ("4".equals(jumpType)) {
            intent.setData(LinkUriBuilder.buildPageUri(title, jump_value));
        }
        // FLAG_ONE_SHOT lets the PendingIntent be sent only once, and FLAG_IMMUTABLE is added from
        // Android M upward.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0));

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // The payload title only feeds link building. The visible title is always the app name,
        // with the message as text and the default notification sound.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(getNotificationIcon())
                .setContentTitle(getString(R.string.app_name))
                .setContentText(message)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(notificationId /* ID of notification */, notificationBuilder.build());
    }

}
