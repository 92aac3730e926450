package com.valvato.app.gearbest.support.service;

import android.app.IntentService;
import android.content.Intent;

import com.valvato.app.gearbest.b.h.z;
import com.google.firebase.iid.FirebaseInstanceId;

public class FirebaseRegistrationIntentService extends IntentService {

    public static final String TAG = FirebaseRegistrationIntentService.class.getSimpleName();

    public FirebaseRegistrationIntentService() {
        super(TAG);
        z.b(TAG, "intent service create");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        z.b(TAG, "onHandleIntent: registering the token to pusher");
        String token = FirebaseInstanceId.getInstance().getToken();
        z.b(TAG, "get token:" + token);
    }
}
