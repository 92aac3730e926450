/*
 * Shows the user's wallet balance and currency sign, and routes to the wallet password and wallet
 * list screens. After a one-second delay, setupView calls loadWalletData, which asks
 * AccountManager for the balance and either renders an empty wallet in place or hands the data to
 * setSuccessWallet. setSuccessWallet stores pwdSetting and userEmail, which onClick later reads to
 * pick the password screen and its extras. The currency fields are read from AppPrefs in init and
 * re-read when a MainEvent arrives, so they must be loaded before a response is rendered. EventBus
 * registration in init is paired with unregistration in onDestroy.
 */
package com.valvato.app.gearbest.model.account.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import de.greenrobot.event.EventBus;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvato.app.gearbest.MainActivity;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.analytics.AppsFlyerEvents;
import com.valvato.app.gearbest.analytics.TraceReporter;
import com.valvato.app.gearbest.core.util.AppUtil;
import com.valvato.app.gearbest.util.DisplayUtils;
import com.valvato.app.gearbest.model.account.bean.WalletDetailModel;
import com.valvato.app.gearbest.model.account.bean.WalletDetailModelData;
import com.valvato.app.gearbest.model.account.manager.AccountManager;
import com.valvato.app.gearbest.model.base.activity.BaseActivity;
import com.valvato.app.gearbest.support.events.MainEvent;
import com.valvato.app.gearbest.support.events.OrderEvent;
import com.valvato.app.gearbest.support.network.ResponseCallback;
import com.valvato.app.gearbest.support.storage.AppPrefs;
import com.valvato.app.gearbest.support.widget.numbertextview.RiseNumberTextView;

public class WalletDetailActivity extends BaseActivity {

    @BindView(R.id.network_error_layout)
    LinearLayout errorView;
    @BindView(R.id.loading_view)
    LinearLayout loadingView;
    @BindView(R.id.tv_left_money)
    RiseNumberTextView tvLeftMoney;
    @BindView(R.id.ll_check_wallet_detail)
    LinearLayout llCheckDetail;
    @BindView(R.id.ll_forget_wallet_detail)
    LinearLayout llForgetPassword;
    @BindView(R.id.tv_forget_password)
    TextView tvForgetPwd;
    @BindView(R.id.tv_currency_name)
    TextView currencyName;
    @BindView(R.id.tv_currency_name_back)
    TextView currencyBack;
    @BindView(R.id.tv_set_password)
    TextView tvSetPassword;
    @BindView(R.id.sl_scrollview)
    ScrollView slMainContent;

    /**
     * Kept from onCreateOptionsMenu so a successful load can reveal the detail item, which starts
     * hidden.
     */
    private Menu menu;

    /**
     * Preference value where "0" puts the sign before the amount in currencyName; any other value
     * puts it after, in currencyBack.
     */
    private String currencyPosition;
    private String currencySign;
    private String currencyCode;

    /**
     * Copied from the last successful response; decides both the password label text and which
     * activity onClick starts.
     */
    private boolean pwdSetting;
    private String userEmail;
    /**
     * Holds whatever MainActivity.prePageInner was when this activity was constructed, and is sent
     * with the page-view event in init.
     */
    public String prePageInner = MainActivity.prePageInner;
    private EventBus eventBus;

    /**
     * Fetches the balance and reports load and render timing. Failures record a trace and show
     * the error view.
     */
    private void loadWalletData() {
        try {
            // Captured before the request so trackLoad can report the full round-trip time in both
            // callbacks.
            final long startTime = System.currentTimeMillis();
            AccountManager.getInstance().getWalletBalance(this, WalletDetailModel.class, new ResponseCallback<WalletDetailModel>() {
                @Override
                public void onSuccess(int tag, @Nullable Object data, int statusCode, WalletDetailModel model) {
                    // The id returned for the load trace is passed to trackRender so the two
                    // timings are linked.
                    String responseId = TraceReporter.forActivity(WalletDetailActivity.this).trackLoad(startTime, "payment/wallet/balance", null, null, true);
                    long startRenderTime = System.currentTimeMillis();
                    // A status of 0 is treated as success; any other status shows the error layout
                    // even though the network call succeeded.
                    if (model.status == 0) {
                        showView(slMainContent, errorView, loadingView, null, null);
                        final WalletDetailModelData walletData = model.data;
                        if (walletData != null) {
                            // A wallet that does not exist gets a zero balance and no check or
                            // forget rows, and its detail menu item stays hidden.
                            if (walletData.exist) {
                                menu.findItem(R.id.wallet_detail).setVisible(true);
                                setSuccessWallet(walletData);
                            } else {
                                showView(slMainContent, errorView, loadingView, null, null);
                                llCheckDetail.setVisibility(View.GONE);
                                llForgetPassword.setVisibility(View.GONE);
                                // Animates the number view to 0 so a missing wallet still shows an
                                // amount next to the sign.
                                tvLeftMoney.withNumber(0f).start();
                                boolean spaceCurrency = AppUtil.isSpacedCurrency(currencyCode);
                                if ("0".equals(currencyPosition)) {
                                    currencyName.setVisibility(View.VISIBLE);
                                    currencyBack.setVisibility(View.GONE);
                                    currencyName.setText(currencySign);
                                    // For currencies AppUtil reports as spaced, 14 px of padding
                                    // separates the sign from the amount on whichever side the
                                    // sign sits.
                                    if (spaceCurrency) {
                                        currencyName.setPadding(0, 0, 14, 0);

                                    }
                                } else {
                                    currencyBack.setText(currencySign);
                                    currencyBack.setVisibility(View.VISIBLE);
                                    currencyName.setVisibility(View.GONE);
                                    if (spaceCurrency) {
                                        currencyBack.setPadding(14, 0, 0, 0);
                                    }
                                }
                            }
                        }
                    } else {
                        showView(errorView, slMainContent, loadingView, null, null);
                    }
                    // Render timing is reported for every status, including the error branch.
                    TraceReporter.forActivity(WalletDetailActivity.this).trackRender("wallet", startRenderTime, responseId);
                }

                @Override
                public void onFailure(int tag, @Nullable Object data, int statusCode, @Nullable Exception e) {
                    String responseId = TraceReporter.forActivity(WalletDetailActivity.this).trackLoad(startTime, "payment/wallet/balance", null, null, false);
                    showView(errorView, slMainContent, loadingView, null, null);
                    // The render start is taken after the error view is shown, so only the trace
                    // call is timed here.
                    long startRenderTime = System.currentTimeMillis();
                    TraceReporter.forActivity(WalletDetailActivity.this).trackRender("wallet", startRenderTime, responseId);
                }
            });
        } catch (Exception e) {
            // Only exceptions thrown while issuing the request reach here; errors in the callbacks
            // are not caught by this block.
            e.printStackTrace();
        }
    }

    /**
     * Receives the detail action view's click; the view argument is not used.
     */
    private void openWalletList(View view) {
        startActivity(new Intent(this, WalletListActivity.class));
    }

    public static Intent getStartIntent(Context context) {
        return new Intent(context, WalletDetailActivity.class);
    }

    @Override
    protected void init() {
        // Binding needs the layout set in onCreate already inflated, because the binding's
        // required-view lookups fail when an id is missing.
        ButterKnife.bind(this);
        setTitle(R.string.my_g_wallet);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // Defaults give a leading "$" sign with code USD when no currency has been saved.
        currencyPosition = AppPrefs.getStringPrefWithDefault(activityContext, "prefs_currency_position", "0");
        currencySign = AppPrefs.getStringPrefWithDefault(activityContext, "prefs_currency_sign", "$");
        currencyCode = AppPrefs.getStringPrefWithDefault(activityContext, "prefs_currency_code", "USD");
        eventBus = EventBus.getDefault();
        // The check prevents a second registration if init runs again on the same instance.
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this);
        }
        AppsFlyerEvents.sendPageView(this, "MyGBWallet", "", "", "", "", prePageInner);
    }

    @OnClick({R.id.ll_check_wallet_detail, R.id.ll_forget_wallet_detail})
    public void onClick(View view) {
        // The two ids come from the @OnClick list; the forget row always opens the set-password
        // screen with hasSetPwd "1".
        switch (view.getId()) {
            case R.id.ll_forget_wallet_detail: {
                Intent intentChange = new Intent(this, SetWalletPasswordActivity.class);
                intentChange.putExtra("email", userEmail);
                intentChange.putExtra("comeType", "2");
                intentChange.putExtra("hasSetPwd", "1");
                startActivity(intentChange);
                break;
            }
            case R.id.ll_check_wallet_detail:
                // With pwdSetting true the check row opens the set-password screen with hasSetPwd
                // "0"; otherwise it opens the change-password screen with comeType "1".
                if (pwdSetting) {
                    Intent intentSet = new Intent(this, SetWalletPasswordActivity.class);
                    intentSet.putExtra("email", userEmail);
                    intentSet.putExtra("comeType", "2");
                    intentSet.putExtra("hasSetPwd", "0");
                    startActivity(intentSet);
                } else {
                    Intent intentChange = new Intent(this, ChangeWalletPasswordActivity.class);
                    intentChange.putExtra("email", userEmail);
                    intentChange.putExtra("comeType", "1");
                    startActivity(intentChange);
                }
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wallet_detail);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.wallet_menu, menu);
        this.menu = menu;
        // A custom action view is used for the "detail" text, so taps go through its own click
        // listener rather than onOptionsItemSelected.
        TextView detailIcon = new TextView(this);
        detailIcon.setText(R.string.detail);
        detailIcon.setTextSize(16);
        detailIcon.setTextColor(getResources().getColor(R.color.black));
        // The right padding is converted from 12 dp so the text keeps its distance from the screen
        // edge on any density.
        detailIcon.setPadding(0, 0, DisplayUtils.dpToPx(this, 12), 0);
        MenuItem menuItem = menu.findItem(R.id.wallet_detail);
        menuItem.setActionView(detailIcon);
        // Hidden until loadWalletData gets a response whose wallet exists.
        menuItem.setVisible(false);
        detailIcon.setOnClickListener(this::openWalletList);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops EventBus from delivering events to the destroyed activity and
        // releases its reference to it.
        if (eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
    }

    public void onEventMainThread(OrderEvent event) {
        // reload the balance on this order event type
        if (event.type == 2456) {
            loadWalletData();
        }
    }

    public void setSuccessWallet(WalletDetailModelData walletDetail) {
        // Chooses the amount to show: walletEffectiveAmount wins only when it parses to a number
        // above zero; e.g. "12.50" and "30" show 30, "12.50" and "0" show 12.50, and an unparsable
        // value keeps 12.50.
        String effectiveAmount = walletDetail.effectiveAmount;
        String walletEffectiveAmount = walletDetail.walletEffectiveAmount;
        if (!TextUtils.isEmpty(walletEffectiveAmount)) {
            try {
                double amount = Double.valueOf(walletEffectiveAmount);
                if (amount > 0) {
                    effectiveAmount = walletEffectiveAmount;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // An empty result falls back to "0.00" so the later length check and price conversion have
        // a value to work on.
        if (TextUtils.isEmpty(effectiveAmount)) {
            effectiveAmount = "0.00";
        }
        // The chosen amount goes through AppUtil.convertPrice before being parsed as a float and
        // animated by the rise-number view.
        tvLeftMoney.withNumber(Float.valueOf(AppUtil.convertPrice(activityContext, effectiveAmount, 0))).start();
        boolean spaceCurrency = AppUtil.isSpacedCurrency(currencyCode);
        if ("0".equals(currencyPosition)) {
            // Amounts longer than 8 characters, such as "123456.78", get a trailing "..." in
            // currencyBack while the sign stays in front.
            if (effectiveAmount.length() > 8) {
                currencyBack.setVisibility(View.VISIBLE);
                currencyBack.setText("...");
            } else {
                currencyBack.setVisibility(View.GONE);
            }
            currencyName.setVisibility(View.VISIBLE);
            currencyName.setText(currencySign);
            if (spaceCurrency) {
                currencyName.setPadding(0, 0, 14, 0);
            }
        } else {
            if (effectiveAmount.length() > 8) {
                // When the sign follows the amount, a long amount gets "..." then an optional
                // space then the sign, and the padding is not applied here.
                currencyBack.setText("..." + (spaceCurrency ? " " : "") + currencySign);
            } else {
                currencyBack.setText(currencySign);
                if (spaceCurrency) {
                    currencyBack.setPadding(14, 0, 0, 0);
                }
            }
            currencyName.setVisibility(View.GONE);
        }
        // Saved for onClick, which needs these values once the user taps a password row.
        pwdSetting = walletDetail.pwdSetting;
        userEmail = walletDetail.userEmail;
        tvForgetPwd.setText(getResources().getString(R.string.text_forget_password));
        // pwdSetting true shows the set-password label and hides the forget row; false shows the
        // change label and the forget row.
        if (pwdSetting) {
            tvSetPassword.setText(getResources().getString(R.string.text_set_password));
            llForgetPassword.setVisibility(View.GONE);

        } else {
            tvSetPassword.setText(getResources().getString(R.string.text_changed_password));
            llForgetPassword.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void setupView() {
        // The loading layout goes in the first showView slot until the delayed load replaces it.
        showView(loadingView, slMainContent, errorView, null, null);

        // Handler() posts to the thread's looper, so after the 1000 ms delay loadWalletData runs
        // on the UI thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadWalletData();
            }
        },1000);
    }

    public void onEventMainThread(MainEvent event) {
        String msg = event.msg;
        // Only the cached currency fields change here; the screen picks them up the next time a
        // response is rendered.
        if ("change_currency".equals(msg) || "change_pipeline".equals(msg)) {
            currencyPosition = AppPrefs.getStringPrefWithDefault(activityContext, "prefs_currency_position", "0");
            currencySign = AppPrefs.getStringPrefWithDefault(activityContext, "prefs_currency_sign", "$");
            currencyCode = AppPrefs.getStringPrefWithDefault(activityContext, "prefs_currency_code", "USD");
        }
    }


}
