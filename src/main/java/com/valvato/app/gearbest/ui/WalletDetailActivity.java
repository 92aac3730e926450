/*
 * Shows the user's wallet balance and pay-password options. initView binds the views, sets up the
 * toolbar, reads the currency settings from PrefsHelper and registers a receiver that rereads them
 * on a currency-change broadcast. loadData puts the screen into its loading state and requests the
 * wallet detail. A response with result code 200 goes to showWalletDetail, which renders the
 * converted balance and currency symbol and stores the password flag and email that onClick later
 * passes to the password screens.
 */
package com.valvato.app.gearbest.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.PrefsHelper;
import com.valvato.app.gearbest.network.ApiClient2;
import com.valvato.app.gearbest.callback.ResponseCallback;
import com.valvato.app.gearbest.mode.WalletDetailModel;
import com.valvato.app.gearbest.mode.WalletDetailModelData;
import com.valvato.app.gearbest.util.Analytics;
import com.valvato.app.gearbest.util.PriceFormatter;
import com.valvato.app.gearbest.util.RiseNumberTextView;

import java.io.IOException;

/**
 * 我的钱包详情页
 */
public class WalletDetailActivity extends BaseActivity {

    @Bind(R.id.ll_check_wallet_detail)
    LinearLayout llCheckDetail;
    @Bind(R.id.ll_forget_wallet_detail)
    LinearLayout llForgetPassword;
    @Bind(R.id.tv_left_money)
    RiseNumberTextView tvLeftMoney;
    @Bind(R.id.loading_view)
    LinearLayout loadingView;
    @Bind(R.id.network_error_layout)
    LinearLayout errorView;
    @Bind(R.id.tv_forget_password)
    TextView tvForgetPwd;
    @Bind(R.id.tv_currency_name)
    TextView currencyName;
    @Bind(R.id.tv_currency_name_back)
    TextView currencyBack;
    @Bind(R.id.tv_set_password)
    TextView tvSetPassword;
    @Bind(R.id.set_password_icon)
    ImageView ivPasswordIcon;
    @Bind(R.id.sl_scrollview)
    ScrollView slMainContent;

    /**
     * Currency settings read from preferences: rateName and rateValue drive the balance
     * conversion, while currencyPosition and currencyValue control where the symbol appears and
     * what it is.
     */
    private String rateName;
    private String currencyPosition;
    private String rateValue;
    private String currencyValue;
    /**
     * Both are set only by showWalletDetail. Until a successful response they are null, so onClick
     * treats the password as not set and passes a null email.
     */
    private String isSetPayPassword;
    private String email;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only sets the layout; view binding and the data request happen in the initView and
        // loadData overrides.
        setContentView(R.layout.activity_my_wallet_detail);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void initView() {
        // Binding needs the content view already set, because the generated binder finds each view
        // by id in this activity.
        ButterKnife.bind(this);
        Analytics.trackScreen("Product Information - Screen");
        setTitle(R.string.my_gb_wallet);
        Toolbar.LayoutParams toolbarLayoutParams = (Toolbar.LayoutParams) getToolbar().getLayoutParams();
        toolbarLayoutParams.gravity = Gravity.LEFT;
        getToolbar().setLayoutParams(toolbarLayoutParams);
        // View.setElevation exists only from API 21, so older devices keep the app bar's default
        // shadow.
        if (Build.VERSION.SDK_INT >= 21) {
            getAppBarLayout().setElevation(0);
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // When nothing is stored, the defaults give USD at rate 1 with the symbol $ in position
        // "1".
        rateName = PrefsHelper.getInstance().getString(context, "prefs_ratename", "USD");
        currencyPosition = PrefsHelper.getInstance().getString(context, "prefs_currencyposition", "1");
        rateValue = PrefsHelper.getInstance().getString(context, "prefs_ratevalue", "1");
        currencyValue = PrefsHelper.getInstance().getString(context, "prefs_currencyvalue", "$");

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.valvato.app.gearbest.action.ACTION_MODIFY_CURRENCY");
        // The receiver is registered on every initView call and unregistered in onDestroy.
        registerReceiver(currencyReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(currencyReceiver);
    }

    /**
     * Refreshes only the stored fields. A balance already on screen keeps its old currency until
     * showWalletDetail runs again.
     */
    BroadcastReceiver currencyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.valvato.app.gearbest.action.ACTION_MODIFY_CURRENCY")) {
                rateName = PrefsHelper.getInstance().getString(context, "prefs_ratename", "USD");
                currencyPosition = PrefsHelper.getInstance().getString(context, "prefs_currencyposition", "1");
                rateValue = PrefsHelper.getInstance().getString(context, "prefs_ratevalue", "1");
                currencyValue = PrefsHelper.getInstance().getString(context, "prefs_currencyvalue", "$");
            }
        }
    };

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.wallet_menu, menu);
        MenuItem item = menu.findItem(R.id.wallet_detail);
        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Intent intent = new Intent(WalletDetailActivity.this, WalletListActivity.class);
                startActivity(intent);
                // Returning false leaves the click unconsumed, so the activity's normal menu item
                // handling can still run after the list screen starts.
                return false;
            }
        });
        // Returning true lets the inflated menu be shown.
        return true;
    }

    @Override
    protected void loadData() {
        // Each toggleViews call lists the same three views in a different order, with the state
        // being entered first: loading here, content on success, error on failure.
        toggleViews(loadingView, slMainContent, errorView, null, null);
        fetchWalletDetail();
    }

    private void fetchWalletDetail() {
        String url = getRequestUrl();
        try {
            // The callback chooses between content and error. A result code other than 200, such
            // as 500, shows the error layout even though the request completed.
            ApiClient2.getInstance().request(this, url, WalletDetailModel.class, new ResponseCallback<WalletDetailModel>() {
                @Override
                public void onSuccess(WalletDetailModel data) {
                    if (data.get_resultcode() == 200) {
                        toggleViews(slMainContent, errorView, loadingView, null, null);
                        showWalletDetail(data.getData());
                    } else {
                        toggleViews(errorView, slMainContent, loadingView, null, null);
                    }
                }

                // A network failure swaps the loading view for the error layout.
                @Override
                public void onFailure(IOException e) {
                    toggleViews(errorView, slMainContent, loadingView, null, null);
                }
            });
        } catch (Exception e) {
            // An exception thrown while issuing the request is only logged, so no callback runs
            // and the screen stays in its loading state.
            e.printStackTrace();
        }
    }

    public void showWalletDetail(WalletDetailModelData data) {
        // An empty amount shows 0. Otherwise the amount is converted by PriceFormatter with the
        // current rate name and value, then parsed as a float, which throws NumberFormatException
        // if the formatted text is not a plain number.
        float value = data.getWallet_effective_amount().isEmpty() ? 0 : Float.valueOf(PriceFormatter.getInstance().format(data.getWallet_effective_amount(), rateName, rateValue));
        tvLeftMoney.setNumber(value).start();

        // Example: with currencyPosition "1" and currencyValue "$", currencyName shows "$" and
        // currencyBack is hidden. Any other position value, such as "2", moves the symbol to
        // currencyBack.
        if ("1".equals(currencyPosition)) {//左侧
            currencyBack.setVisibility(View.GONE);
            currencyName.setVisibility(View.VISIBLE);
            currencyName.setText(currencyValue);
        } else {
            currencyBack.setVisibility(View.VISIBLE);
            currencyName.setVisibility(View.GONE);
            currencyBack.setText(currencyValue);
        }
        isSetPayPassword = data.getIs_set_pay_password();
        email = data.getEmail();
        tvForgetPwd.setText(getResources().getString(R.string.text_forget_password));
        // Only a value of "1" counts as set. In that case the row offers to change the password
        // and the forget row appears; otherwise the row offers to set one and the forget row is
        // hidden.
        if ("1".equals(isSetPayPassword)) {//已设置密码
            tvSetPassword.setText(getResources().getString(R.string.text_changed_password));
            ivPasswordIcon.setImageResource(R.drawable.wallet_change_selector);
            llForgetPassword.setVisibility(View.VISIBLE);
        } else {
            tvSetPassword.setText(getResources().getString(R.string.text_set_password));
            ivPasswordIcon.setImageResource(R.drawable.wallet_set_selector);
            llForgetPassword.setVisibility(View.GONE);
        }
    }

    /**
     * comeType tells the password screen which entry point was used: "0" for set, "1" for change,
     * "2" for forget.
     */
    @OnClick({R.id.ll_check_wallet_detail, R.id.ll_forget_wallet_detail})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_check_wallet_detail://设置或修改支付密码
                if ("1".equals(isSetPayPassword)) {//已设置密码
                    Intent intent = new Intent(this, ChangeWalletPasswordActivity.class);
                    intent.putExtra("email", email);
                    intent.putExtra("comeType", "1");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, SetWalletPasswordActivity.class);
                    intent.putExtra("email", email);
                    intent.putExtra("comeType", "0");
                    startActivity(intent);
                }
                break;
            // In the shown code, only showWalletDetail makes this row visible, and it does so only
            // when it sees a set password.
            case R.id.ll_forget_wallet_detail://忘记密码
                Intent intent = new Intent(this, SetWalletPasswordActivity.class);
                intent.putExtra("email", email);
                intent.putExtra("comeType", "2");
                startActivity(intent);
                break;
        }
    }
}
