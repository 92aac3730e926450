/*
 * Fetches a GCM token for the app's sender id and reports it, with the device's Android ID and the
 * saved user id, through ApiClient. It then saves the token and ID to the default shared
 * preferences. It runs on the IntentService worker thread, which suits the blocking getToken call.
 * Any exception before saving ends the run with a log line and leaves the stored values unchanged.
 */
package com.valvato.app.gearbest.gcm;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.provider.Settings;

import com.valvato.app.gearbest.PrefsHelper;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.api.ApiClient;
import com.valvato.app.gearbest.util.Logger;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;

public class RegistrationIntentService extends IntentService {
    // abbreviated tag name
    private static final String TAG = "RegIntentService";
    private static final String[] scopes = new String[]{"global"};

    public RegistrationIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        SharedPreferences sharedPreferences=	PreferenceManager.getDefaultSharedPreferences(this);
        try {
            InstanceID instanceID = InstanceID.getInstance(this);
            String registrationId = instanceID.getId();
            // getToken blocks until the token arrives. The sender id comes from resources and the
            // scope from GoogleCloudMessaging.
            String token = instanceID.getToken(getString(R.string.gcm_defaultSenderId),
                    GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);
            String androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            Logger.log(TAG, "GCM Registration id: " + registrationId);
            Logger.log(TAG, "GCM Registration Token received");
            Logger.log(TAG, "GCM Registration android id:" + androidId);
            // Reporting comes before saving, but sendRegistration catches its own failures, so the
            // token is stored even when the server call fails.
            sendRegistration(androidId, token);
            sharedPreferences.edit().putString("device_token",token).apply();
            sharedPreferences.edit().putString("device_id",androidId).apply();
        } catch (Exception e) {
            Logger.log(TAG, "Failed to complete token refresh");
        }
    }

    private void sendRegistration(String deviceId, String token) {
        PrefsHelper prefs = PrefsHelper.getInstance();
        String userId = prefs.getString(this, "prefs_user_id", "");
        try {
            ApiClient.getInstance().registerDevice(this, userId, deviceId, token);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
