/*
 * Decides which screen an incoming link should open, starts it and closes itself. On resume it
 * records the launch channel through BaseActivity.saveChannel and passes the referrer from
 * GearbestUtil to routeByReferrer. That method checks the intent data for payment callback hosts
 * first, then the referrer's scheme, starts one activity and calls finish.
 */
package com.valvato.app.gearbest;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;

import androidx.annotation.Nullable;

import com.valvato.app.gearbest.util.GearbestUtil;
import com.valvato.app.gearbest.util.LogUtils;
import com.valvato.app.gearbest.util.WeakHandler;
import com.valvato.app.gearbest.model.base.activity.BaseActivity;
import com.valvato.app.gearbest.model.cart.activity.ChromeCustomTabActivity;
import com.valvato.app.gearbest.model.cart.activity.PaymentActivity;
import com.valvato.app.gearbest.model.home.activity.GoodsDetailsActivity;
import com.valvato.app.gearbest.support.storage.AppPrefs;
import com.valvato.hqpay.HQPay;

/**
 * Routes incoming deep links and payment callbacks to the matching screen.
 */
public class DeepLinkActivity extends Activity {
    /**
     * With no referrer, the link data is ignored and MainActivity opens plainly, so a payment host
     * is not handled in that case.
     */
    private void routeByReferrer(Uri referrerUri) {
        LogUtils.logDebugWithTag("DeepLinkManager", "DeepLinkManager referrerUri-->" + referrerUri);
        if (referrerUri == null) {
            LogUtils.logDebugWithTag(getClass().getName(), "Referrer: Direct open");
            startActivity(new Intent(this, MainActivity.class));
        } else {
            Uri uri = getIntent().getData();
            if (uri != null && ("ideal".equalsIgnoreCase(uri.getHost()) || "oneTouch".equalsIgnoreCase(uri.getHost()) || "wp_bebc".equalsIgnoreCase(uri.getHost()))) {
                // A stored A/B result of B hands all three payment hosts to HQPay. Any other
                // value, or the default A, keeps the handling inside the app.
                if("B".equalsIgnoreCase(AppPrefs.getStringPrefWithDefault(this, AppPrefs.abtestLastResult, "A"))) {
                    HQPay.handlePaymentUri(this, uri);
                } else {
                    // Only ideal goes to PaymentActivity. oneTouch and wp_bebc open in
                    // ChromeCustomTabActivity, both with the same URI as data.
                    if ("ideal".equalsIgnoreCase(uri.getHost())) {
                        Intent intent = new Intent(this, PaymentActivity.class);
                        intent.setData(uri);
                        startActivity(intent);
                    } else {
                        Intent intent1 = new Intent(this, ChromeCustomTabActivity.class);
                        intent1.setData(uri);
                        startActivity(intent1);
                    }
                }
            } else if (!"http".equals(referrerUri.getScheme()) && !"https".equalsIgnoreCase(referrerUri.getScheme()) && !"android-app".equals(referrerUri.getScheme()) && !"gearbest".equals(referrerUri.getScheme())) {
                // gbbanner opens goods details with the referrer string and the original link
                // data. Other unknown schemes open MainActivity without them.
                if ("gbbanner".equals(referrerUri.getScheme())) {
                    Intent intent2 = new Intent(this, GoodsDetailsActivity.class);
                    intent2.putExtra("android.intent.extra.REFERRER_NAME", referrerUri.toString());
                    intent2.setData(getIntent().getData());
                    startActivity(intent2);
                } else {
                    LogUtils.logDebugWithTag(getClass().getName(), "Referrer2: Direct open");
                    startActivity(new Intent(this, MainActivity.class));
                }
            } else {
                Intent intent2 = new Intent(this, MainActivity.class);
                intent2.putExtra("android.intent.extra.REFERRER_NAME", referrerUri.toString());
                intent2.setData(getIntent().getData());
                startActivity(intent2);
            }
        }
        // Runs after whichever branch was taken, so this routing screen leaves the back stack.
        finish();
    }

    /**
     * Supplies GearbestUtil's referrer instead of the platform one, so routing sees that value,
     * which may be null.
     */
    @Override
    @Nullable
    public Uri getReferrer() {
        return GearbestUtil.getReferrerUri(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Posting defers saveChannel and routing until the current main-thread message, including
        // this resume, has finished.
        if (getWindow() != null && getWindow().getDecorView() != null) {
            getWindow().getDecorView().post(new Runnable() {
                @Override
                public void run() {
                    BaseActivity.saveChannel(DeepLinkActivity.this, true);
                    routeByReferrer(getReferrer());
                }
            });
        } else {
            // Without a window, routing runs at once while saveChannel runs 500 ms later, after
            // finish has already been requested.
            new WeakHandler(this){
                @Override
                public void processMessage(Message msg) {
                    BaseActivity.saveChannel(DeepLinkActivity.this, true);
                }
            }.sendEmptyMessageDelayed(0, 500);
            routeByReferrer(getReferrer());
        }
    }
}
