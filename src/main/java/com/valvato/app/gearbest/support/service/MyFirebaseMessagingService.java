package com.valvato.app.gearbest.support.service;

import androidx.annotation.NonNull;

import com.valvato.app.gearbest.util.GearbestUtil;
import com.valvato.app.gearbest.util.LogUtils;
import com.valvato.app.gearbest.model.account.manager.NotificationMessageManager;
import com.valvato.app.gearbest.support.storage.AppPrefs;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

/**
 * Handles Firebase Cloud Messaging callbacks. A new token is saved to preferences. Each incoming
 * message has its sender, data and notification body logged, and is then passed to
 * NotificationMessageManager unless push is switched off or the Play services check fails.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onNewToken(@NonNull String s) {
        // Stored under "push_fcm_token" and replaced each time the token is refreshed.
        AppPrefs.saveStringPref(this, "push_fcm_token", s);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        LogUtils.logDebugWithTag(MyFirebaseMessagingService.class.getSimpleName(), "From: " + remoteMessage.getFrom());

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            LogUtils.logDebugWithTag(MyFirebaseMessagingService.class.getSimpleName(), "Message data payload: " + remoteMessage.getData());
        }

        // Check if message contains a notification payload.
        RemoteMessage.Notification notification = remoteMessage.getNotification();
        if (notification != null) {
            LogUtils.logDebugWithTag(MyFirebaseMessagingService.class.getSimpleName(), "Message Notification Body: " + notification.getBody());
        }
        // Skip when push is turned off or Google Play services are unavailable
        try {
            // The preference defaults to true, so push stays on until "push_enable" is saved as
            // false.
            if (!AppPrefs.getBooleanPref(getApplicationContext(), "push_enable", true)
                    || !GearbestUtil.checkGooglePlayServices(getApplicationContext(), false)) {
                return;
            }
        } catch (Exception e) {
            // If the check throws, the stack trace is printed and the message is still handled
            // below.
            e.printStackTrace();
        }
        // A new manager is created for each message, using this service as its context.
        NotificationMessageManager manager = new NotificationMessageManager(this);
        manager.handleMessage(remoteMessage);
    }

}
