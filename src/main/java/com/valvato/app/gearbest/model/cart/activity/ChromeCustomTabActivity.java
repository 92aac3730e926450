/*
 * Opens the URL passed in the "url" extra in a Chrome Custom Tab and turns what happens there into
 * an activity result. When the tab covers this activity, onPause sets leftForCustomTab. If the
 * user closes the tab, onResume sees the flag and finishes with RESULT_CANCELED. If a redirect
 * arrives as a new intent instead, onNewIntent clears the flag and handleResultUri maps the URI to
 * a PAY_RESULT code before finishing.
 */
package com.valvato.app.gearbest.model.cart.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.common.browser.CustomTabConfig;
import com.valvato.app.gearbest.model.base.activity.BaseActivity;

public class ChromeCustomTabActivity extends BaseActivity {

  public static final int PAY_RESULT_OK = 1001;
  public static final int PAY_RESULT_CANCEL = 1002;
  public static final int PAY_RESULT_ADDRESS = 1003;
  public static final String RESULT_URL = "result_url";
  private boolean leftForCustomTab = false;

  @Override protected void init() {

  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_chrome_tab);
    launchCustomTab();
  }

  @Override protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // onResume follows onNewIntent, so without this reset it would overwrite the result set below
    // with RESULT_CANCELED.
    leftForCustomTab = false;
    handleResultUri(intent.getData());
  }

  @Override protected void onPause() {
    super.onPause();
    // This also fires right after launch, when the tab first covers this activity, which is what
    // arms the cancel path in onResume.
    leftForCustomTab = true;
  }

  @Override protected void onResume() {
    super.onResume();
    if(leftForCustomTab) {
      setResult(RESULT_CANCELED);
      finish();
    }
  }

  private void handleResultUri(Uri uri) {
    if(uri != null && uri.getScheme().startsWith("gearbest")) {
      if(uri.toString().contains("paypal/cancel")) {
        setResult(PAY_RESULT_CANCEL);
      }
      else if(uri.toString().contains("payment/result")) {
    	  Intent resultIntent = new Intent().putExtra(RESULT_URL,uri.toString());
        setResult(PAY_RESULT_OK, resultIntent);
      }
      else if(uri.toString().contains("payment/express-address")) {
    	  Intent resultIntent = new Intent().putExtra(RESULT_URL,uri.toString());
        setResult(PAY_RESULT_ADDRESS, resultIntent);
      }
      else {
        setResult(RESULT_CANCELED);
      }
      finish();
    }
    else {
      finish();
    }
  }

  private void launchCustomTab() {
    String url = getIntent().getStringExtra("url");
    CustomTabConfig.CustomTabBuilder builder = new CustomTabConfig.CustomTabBuilder();
    builder.setCloseButtonIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_actionbar_back_black))
            .setToolbarColor(Color.WHITE);
    // A missing or empty URL finishes without a result; the builder above is simply discarded.
    if(TextUtils.isEmpty(url)) {
      finish();
      return;
    }
    // If openUrl reports false, no tab covers this activity, so it finishes as cancelled right
    // away.
    if(!builder.build().openUrl(this, url)) {
      setResult(RESULT_CANCELED);
      finish();
    }
  }

  public static void start(Context context, String url) {
    Intent intent = new Intent(context, ChromeCustomTabActivity.class);
    intent.putExtra("url", url);
    context.startActivity(intent);
  }

  /**
   * Use this variant when the caller needs the PAY_RESULT codes and RESULT_URL extra; start gives
   * the caller no result.
   */
  public static void startForResult(Activity activity, String url, int requestCode) {
    Intent intent = new Intent(activity, ChromeCustomTabActivity.class);
    intent.putExtra("url", url);
    activity.startActivityForResult(intent, requestCode);
  }

  @Override protected void setupView() {

  }
}
