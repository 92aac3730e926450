/*
 * Background intent service that, for each handled intent, reads the current Firebase instance
 * token and writes it to the debug log; the token is not sent anywhere from here.
 */
package com.valvato.app.gearbest.support.service;

import android.app.IntentService;
import android.content.Intent;

import com.valvato.app.gearbest.util.LogUtils;
import com.google.firebase.iid.FirebaseInstanceId;

public class FirebaseRegistrationIntentService extends IntentService {

    public static final String TAG = FirebaseRegistrationIntentService.class.getSimpleName();

    public FirebaseRegistrationIntentService() {
        super(TAG);
        LogUtils.logDebugWithTag(TAG, "intent service create");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        LogUtils.logDebugWithTag(TAG, "onHandleIntent: registering the token to pusher");
        // getToken may return null when no token is ready yet; the log line then shows null.
        String token = FirebaseInstanceId.getInstance().getToken();
        LogUtils.logDebugWithTag(TAG, "get token:" + token);
    }
}
