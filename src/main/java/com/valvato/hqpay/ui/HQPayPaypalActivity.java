/*
 * Opens a payment page outside the app, in a custom tab or the default browser, and waits for the
 * page to come back to the app by deep link (HQPay.handlePaymentUri). The link comes back to the
 * caller as result 1001 with the link as "result_url"; coming back without a link, or no browser
 * to open the page in, is a cancel.
 */
package com.valvato.hqpay.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.valvato.hqpay.utils.ChromeCustomTabManager;

public class HQPayPaypalActivity extends Activity {
    public static final int RESULT_PAY_RETURN = 1001;
    public static final String RESULT_URL = "result_url";
    private static final String EXTRA_URL = "url";
    private static final String EXTRA_DEFAULT_BROWSER = "default_browser";

    /**
     * Set once the page has covered this screen, so a return without a link counts as a cancel.
     */
    private boolean leftForBrowser = false;

    public static void startForResult(Activity activity, String url, int requestCode) {
        startForResultWithDefaultBrowser(activity, url, false, requestCode);
    }

    public static void startForResultWithDefaultBrowser(Activity activity, String url, boolean defaultBrowser, int requestCode) {
        Intent intent = new Intent(activity, HQPayPaypalActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_DEFAULT_BROWSER, defaultBrowser);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getData() != null) {
            returnUri(getIntent().getData());
            return;
        }
        String url = getIntent().getStringExtra(EXTRA_URL);
        if (TextUtils.isEmpty(url) || !openPage(url, getIntent().getBooleanExtra(EXTRA_DEFAULT_BROWSER, false))) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Cleared first, so the onResume after the link does not turn the result into a cancel.
        leftForBrowser = false;
        returnUri(intent.getData());
    }

    @Override
    protected void onPause() {
        super.onPause();
        leftForBrowser = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (leftForBrowser) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    private boolean openPage(String url, boolean defaultBrowser) {
        if (defaultBrowser) {
            return ChromeCustomTabManager.openDefaultBrowser(this, url);
        }
        ChromeCustomTabManager manager = new ChromeCustomTabManager.Builder()
                .setToolbarColor(Color.WHITE)
                .showTitle(false)
                .build();
        return manager.openChromeCustomTabs(this, url) || ChromeCustomTabManager.openDefaultBrowser(this, url);
    }

    private void returnUri(Uri uri) {
        if (uri != null) {
            setResult(RESULT_PAY_RETURN, new Intent().putExtra(RESULT_URL, uri.toString()));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
