/*
 * Forwards every broadcast it receives, with the same context and intent, first to a new Google
 * Analytics CampaignTrackingReceiver and then to a new Branch InstallListener, so one registered
 * receiver feeds both.
 */
package com.valvato.app.gearbest.object;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.analytics.CampaignTrackingReceiver;

import io.branch.referral.InstallListener;

public class TrackingReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        CampaignTrackingReceiver campaignTrackingReceiver = new CampaignTrackingReceiver();
        campaignTrackingReceiver.onReceive(context, intent);
        InstallListener installListener = new InstallListener();
        installListener.onReceive(context, intent);
    }
}
