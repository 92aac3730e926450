/*
 * On each token refresh, starts the registration service to read the new token, and prints any
 * failure so the callback never throws.
 */
package com.valvato.app.gearbest.support.service;

import android.content.Intent;

import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {
        try {
            startService(new Intent(this, FirebaseRegistrationIntentService.class));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
