package com.valvato.app.gearbest.model.account.manager;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.safetynet.SafetyNet;
import com.google.android.gms.safetynet.SafetyNetApi;
import com.google.android.gms.safetynet.SafetyNetClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import org.json.JSONObject;

public class SafetyNetRecaptcha {


    /**
     * Reads the site key and version from the server object; a null object leaves both empty. The
     * version is passed back untouched with the token.
     */
    public static void verifyRecaptcha(Activity activity, JSONObject recaptchaObj, RecaptchaCallback callback) {
        String siteKey = "";
        String recaptchaVersion = "";
        if (recaptchaObj != null) {
            recaptchaVersion = recaptchaObj.optString("recaptchaVersion");
            siteKey = recaptchaObj.optString("siteKey");
        }



        SafetyNetClient client = SafetyNet.getClient(activity);
        // An empty or missing siteKey is replaced by the fixed placeholder string, so the
        // SafetyNet call always gets a non-empty key.
        siteKey = TextUtils.isEmpty(siteKey) ? "YOUR_RECAPTCHA_SITE_KEY" : siteKey;
        // Copied into an effectively final local so the anonymous listener below can capture it.
        String finalRecaptchaVersion = recaptchaVersion;
        // Listeners are bound to the activity, so they are dropped when it stops and no callback
        // reaches a finished screen.
        client.verifyWithRecaptcha(siteKey)
                .addOnSuccessListener(activity,
                        new OnSuccessListener<SafetyNetApi.RecaptchaTokenResponse>() {
                            @Override
                            public void onSuccess(SafetyNetApi.RecaptchaTokenResponse response) {
                                // Indicates communication with reCAPTCHA service was
                                // successful.
                                String userResponseToken = response.getTokenResult();
                                // An empty token never reaches the caller, and neither does a null
                                // callback.
                                if (!userResponseToken.isEmpty()) {
                                    // Hand the user response token to the caller.
                                    if (callback != null) {
                                        callback.onTokenVerified(userResponseToken, finalRecaptchaVersion);
                                    }
                                }
                            }
                        })
                .addOnFailureListener(activity, new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        // On failure the status code is read and the caller is told that no
                        // token comes.
                        if (e instanceof ApiException) {
                            // An error occurred when communicating with the
                            // reCAPTCHA service.
                            ApiException apiException = (ApiException) e;
                            int statusCode = apiException.getStatusCode();


                        }
                        if (callback != null) {
                            callback.onVerifyFailed();
                        }
                    }
                });

    }

    /**
     * Receives the token together with the version read from recaptchaObj, which may be empty.
     */
    public interface RecaptchaCallback {
        void onTokenVerified(String userResponseToken, String recaptchaVersion);

        /**
         * The check failed or was cancelled, so no token comes; a caller that waits for one stops
         * waiting here.
         */
        default void onVerifyFailed() {
        }
    }

}
