/*
 * Handles a tap on a notification. For the "notification_clicked" action it reports the tap
 * through PushReporter and opens MainActivity with the incoming intent's extras and data URI. For
 * any action, a "notification_id" extra other than -1 removes that entry from
 * NotificationMessageManager.
 */
package com.valvato.app.gearbest.support.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.valvato.app.gearbest.MainActivity;
import com.valvato.app.gearbest.model.account.manager.NotificationMessageManager;
import com.valvato.app.gearbest.model.account.manager.PushReporter;

public class NotificationClickReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent == null ? null : intent.getAction();
        if ("notification_clicked".equals(action)) {
            Intent i = new Intent(context, MainActivity.class);
            Bundle extras = intent.getExtras();
            Uri data = intent.getData();
            if (extras != null) {
                i.putExtras(extras);
            }
            if (data != null) {
                i.setData(data);
            }
            // NEW_TASK is required to start an activity from a receiver's non-Activity context;
            // CLEAR_TOP clears any activities above an existing MainActivity in the task.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

            PushReporter.uploadNotificationStats(null, extras, 1);
            context.startActivity(i);
        }
        // A null intent or an absent extra yields -1, which skips the removal.
        int notifyId = intent == null ? -1 : intent.getIntExtra("notification_id", -1);
        if (notifyId != -1){
            NotificationMessageManager.removeNotificationEntry(notifyId);
        }
    }

}
