package com.valvato.app.gearbest.model.account.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Sign-in through Instagram. The outside service is not reachable here, so the screen answers
 * "not signed in": it returns RESULT_CANCELED without an access token and closes.
 */
public class InstagramLoginActivity extends Activity {

    public static Intent getStartIntent(Context context) {
        return new Intent(context, InstagramLoginActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
