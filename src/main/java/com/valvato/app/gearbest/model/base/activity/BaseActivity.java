/*
 * Base activity that the app's screens extend. In onCreate it sets up shared context, resources,
 * inflater, handler and user objects. Subclasses then call setContentView, which styles the status
 * bar, binds the toolbar and runs the abstract init and setupView hooks in that order. On every
 * resume it reads a Base64 link from the clipboard, stores its attribution parameters through
 * LinkRouter and may open the link. Other members give subclasses preference-backed accessors for
 * country, currency and user data, a lazily created loading dialog, and helpers for toolbar,
 * popups and view switching.
 */
package com.valvato.app.gearbest.model.base.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.valvato.app.gearbest.GearbestApplication;
import com.valvato.app.gearbest.MainActivity;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.analytics.TraceReporter;
import com.valvato.app.gearbest.model.account.bean.CountryModel;
import com.valvato.app.gearbest.model.account.bean.UserInformation;
import com.valvato.app.gearbest.model.account.bean.UserModel;
import com.valvato.app.gearbest.model.base.fragment.LoadingDialogHelper;
import com.valvato.app.gearbest.support.network.RequestClient;
import com.valvato.app.gearbest.support.statubar.StatusBarUtils;
import com.valvato.app.gearbest.support.storage.AppPrefs;
import com.valvato.app.gearbest.support.widget.dialog.BaseDialog;
import com.valvato.app.gearbest.support.widget.state.EmptyViewHelper;
import com.valvato.app.gearbest.util.Base64Util;
import com.valvato.app.gearbest.util.GearbestUtil;
import com.valvato.app.gearbest.util.LanguageUtils;
import com.valvato.app.gearbest.util.LinkRouter;
import com.valvato.app.gearbest.util.LogUtils;
import com.valvato.app.gearbest.util.DisplayUtils;
import com.valvato.app.gearbest.util.WeakHandler;
import com.valvato.app.gearbest.util.WeakListenerHandler;

import java.math.BigDecimal;
import java.util.List;

public abstract class BaseActivity extends AppCompatActivity implements WeakListenerHandler.MessageListener {
    private final String TAG = BaseActivity.class.getSimpleName();
    /**
     * Paging defaults for subclasses: pages are counted from 1, 20 items per page.
     */
    protected int currentPage = 1, startPage = 1, pageSize = 20;
    protected View shadowView;
    protected TextView toolbarTitle;
    /**
     * Set to the pause time in onPause; onResume logs the time elapsed since then and resets it to
     * 0, so 0 means no pending pause.
     */
    public long pauseTime = 0;
    public String pageViewInner = "";
    private Toolbar toolbar;
    /**
     * Starts as the creation timestamp in milliseconds turned into text, but setKey can replace
     * it; keyTimestamp keeps the numeric value for trackInit.
     */
    private String key;
    private long keyTimestamp;
    private boolean trackedRender;

    /**
     * Static and synchronized on the class, so calls from several resuming activities run one at a
     * time. Every exception is swallowed, so a bad clipboard value has no effect beyond skipping
     * the save.
     */
    public static synchronized void saveChannel(final Context mContext, boolean needAppLink) {
        try {
            String channelInfo = GearbestUtil.getClipboardText(mContext).trim();
            LogUtils.logDebugWithTag("saveChannel ClipboardText base64 encode:", channelInfo);
            if (!TextUtils.isEmpty(channelInfo)) {
                // The clipboard text is treated as Base64 and decoded as UTF-8; text that is not
                // Base64 throws and ends in the outer catch.
                byte[] channelArr = Base64Util.decode(channelInfo);
                channelInfo = new String(channelArr, "UTF-8");
                LogUtils.logDebugWithTag("saveChannel ClipboardText base64 decode:", channelInfo);
                // 参数只从查询串中读取,链接本身保持原样
                String queryString = channelInfo;
                // A bare parameter string such as a=1&b=2 gets a leading question mark so
                // getQueryParam can parse it the same way as a full link.
                if (!channelInfo.contains("?")) {
                    queryString = "?" + channelInfo;
                }
                String fissionId = GearbestUtil.getQueryParam(queryString, "fissionId");
                String vip = GearbestUtil.getQueryParam(queryString, "vip");
                String lkid = GearbestUtil.getQueryParam(queryString, "lkid");
                String utm_source = GearbestUtil.getQueryParam(queryString, "utm_source");
                String utm_campaign = GearbestUtil.getQueryParam(queryString, "utm_campaign");
                String utm_medium = GearbestUtil.getQueryParam(queryString, "utm_medium");
                String sascid = GearbestUtil.getQueryParam(queryString, "sascid");
                String eo = GearbestUtil.getQueryParam(queryString, "eo");
                String aff_mss_info = GearbestUtil.getQueryParam(queryString, "aff_mss_info");
                String validTime = GearbestUtil.getQueryParam(queryString, "expire");

                String postbackid = GearbestUtil.getQueryParam(queryString, "postbackid");
                String goods_id = GearbestUtil.getQueryParam(queryString, "goods_id");
                String wid = GearbestUtil.getQueryParam(queryString, "wid");
                // When goods_id is absent the parameter goods_web_sn is used instead; wid likewise
                // falls back to warehouse_code.
                if (TextUtils.isEmpty(goods_id)) {
                    goods_id = GearbestUtil.getQueryParam(queryString, "goods_web_sn");
                }

                if (TextUtils.isEmpty(wid)) {
                    wid = GearbestUtil.getQueryParam(queryString, "warehouse_code");
                }

                // expire holds seconds, possibly fractional, and becomes milliseconds: "1.5" gives
                // 1500. A missing or non-numeric value makes BigDecimal throw, which is caught,
                // leaving -1.
                long validTimeLong = -1;
                try {
                    BigDecimal oBig = new BigDecimal(validTime);
                    validTimeLong = oBig.multiply(new BigDecimal(1000)).longValue();
                } catch (Exception e) {

                }
                boolean resultSaveLink = LinkRouter.saveLinkInfo(mContext, channelInfo, vip, lkid, utm_source, utm_campaign, utm_medium, sascid, eo, goods_id, wid, aff_mss_info, postbackid, fissionId, validTimeLong);
                // The clipboard is emptied only when saveLinkInfo reports success, so the same
                // text is not processed again on the next resume.
                if (resultSaveLink) {
                    GearbestUtil.copyToClipboard(mContext, "");
                }
                // Only links with the gearbest scheme go on; for these the clipboard is emptied
                // whatever the save result, and they are opened only when needAppLink is true.
                if (!channelInfo.startsWith("gearbest://")) {
                    return;
                }
                GearbestUtil.copyToClipboard(mContext, "");
                if (needAppLink) {
                    LinkRouter.openLink(mContext, channelInfo);
                }
            }
        } catch (Exception e) {
        }
    }

    protected Context activityContext;
    protected Resources resources;
    protected GearbestApplication application;
    /**
     * Starts true so that the first onPause of MainActivity leaves the stored ignoreNextPause
     * preference untouched.
     */
    private boolean ignoreNextPause = true;
    protected LayoutInflater layoutInflater;
    /**
     * A fresh UserInformation is created in onCreate for each activity instance.
     */
    protected UserInformation userInformation;
    /**
     * 加载对话框
     */
    protected LoadingDialogHelper progressDialog;
    /**
     * Handler实例
     */
    protected WeakListenerHandler delegate;

    /**
     * Called from setContentView after the toolbar is bound and before setupView.
     */
    protected abstract void init();

    protected abstract void setupView();

    protected void hideShadow() {
        // From Lollipop the action bar's elevation is set to zero; older versions instead hide
        // shadowView if a subclass has assigned one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getSupportActionBar().setElevation(0);
        } else {
            if (shadowView != null) {
                shadowView.setVisibility(View.GONE);
            }
        }
    }

    protected void initToolbar() {
        // Does nothing in layouts without the main_toolbar view, so getSupportActionBar stays as
        // the theme provides it.
        if (null != toolbar) {
            toolbar.setNavigationIcon(R.drawable.ic_actionbar_back_black);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
    }

    protected void enableHomeButton() {

        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    /**
     * Status codes map to states: 4 shows the no-connection view, 3 the empty view, 2 the error
     * view, and 1 or any other value the result view.
     */
    protected void handleSheetAction(EmptyViewHelper emptyViewHelper, int status) {
        switch (status) {
            case 4:
                emptyViewHelper.showNoConnectedView();
                break;
            case 3:
                emptyViewHelper.showEmptyView();
                break;
            case 2:
                emptyViewHelper.showErrorView();
                break;
            case 1:
                emptyViewHelper.showResultView();
                break;
            default:
                emptyViewHelper.showResultView();
        }
    }

    protected TranslateAnimation createSlideAnimation() {
        // Moves the view from one full own height above its place (y of -1 relative to itself)
        // down to its normal position over 500 ms.
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0);
        translateAnimation.setDuration(500);
        return translateAnimation;
    }

    protected void dismissAppDialog(BaseDialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    protected void dismissPopup(PopupWindow popup) {
        if (null != popup && popup.isShowing()) {
            popup.dismiss();
        }
    }

    public void dismissProgressDialog() {
        // Returns early only when the activity is finishing and no dialog is showing. Otherwise it
        // tries to dismiss, and any Throwable from a detached window is caught.
        if (isFinishing() && !isDialogShowing()) {
            return;
        }
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private String baseTrackId;

    public String getBaseTrackId() {
        return baseTrackId;
    }

    /**
     * Never returns null: a missing intent or intent without extras yields a new empty Bundle.
     */
    public Bundle getBundle() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            return bundle == null ? new Bundle() : bundle;
        } else {
            return new Bundle();
        }
    }

    public int getCompatColor(int id) {
        return ContextCompat.getColor(activityContext, id);
    }

    public Drawable getCompatDrawable(int id) {
        return ContextCompat.getDrawable(activityContext, id);
    }

    public String getCountry() {
        return AppPrefs.getStringPrefWithDefault(activityContext, "prefs_country_name", "");
    }

    public String getCountryCode() {
        return AppPrefs.getStringPrefWithDefault(activityContext, "prefs_country_code", "");
    }

    public List<CountryModel> getCountryModelList() {
        return GearbestApplication.getInstance().getDataIniter().getCountryList();
    }

    /**
     * Currency accessors fall back to USD, position "0", rate "1" and sign "$" when nothing is
     * stored.
     */
    public String getCurrencyCode() {
        return AppPrefs.getStringPrefWithDefault(activityContext, "prefs_currency_code", "USD");
    }

    public String getCurrencyPosition() {
        return AppPrefs.getStringPrefWithDefault(activityContext, "prefs_currency_position", "0");
    }

    public String getCurrencyRate() {
        return AppPrefs.getStringPrefWithDefault(activityContext, "prefs_currency_rate", "1");
    }

    public String getCurrencySign() {
        return AppPrefs.getStringPrefWithDefault(activityContext, "prefs_currency_sign", "$");
    }

    public String getDefaultAddressId() {
        return AppPrefs.getStringPrefWithDefault(activityContext, "prefs_address_id", "");
    }

    public String getEmail() {
        return AppPrefs.getStringPrefWithDefault(activityContext, "prefs_email", "");
    }

    public int getHeight() {
        return DisplayUtils.getScreenHeight(activityContext);
    }

    public int getIsEUCountry() {
        return AppPrefs.getIntPref(activityContext, "prefs_country_is_EU", 0);
    }

    public String getKey() {
        return key;
    }


    @Override
    public Resources getResources() {
        try {
            Resources res = super.getResources();
            Configuration config = new Configuration();
            config.setToDefaults();
            res.updateConfiguration(config, res.getDisplayMetrics());
            return res;
        } catch (Exception e) {
            e.printStackTrace();
            return super.getResources();
        }
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    public TextView getToolbarTitle() {
        return toolbarTitle;
    }

    public String getLoginUserId() {
        return AppPrefs.getUserId(activityContext);
    }

    public UserModel getUserModel() {
        return application.getDataIniter().getUserModel();
    }

    public String getVersion() {
        return AppPrefs.getStringPrefWithDefault(activityContext, "prefs_version", "");
    }

    public String getWid() {
        return AppPrefs.getStringPrefWithDefault(activityContext, "prefs_wid", "");
    }

    public int getWidth() {
        return DisplayUtils.getScreenWidth(activityContext);
    }

    public boolean isConnected() {
        return GearbestUtil.checkNetworkConnected(activityContext, false);
    }

    public boolean isCurrencyNull() {
        return TextUtils.isEmpty(AppPrefs.getStringPrefWithDefault(activityContext, "prefs_exchange_currency_sign", ""));
    }

    public boolean isDialogShowing() {
        return progressDialog != null && progressDialog.isShowing();
    }

    public boolean isTrackedRender() {
        return trackedRender;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.d(TAG, "onConfigurationChanged");
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The timestamp is taken before anything else so key and the later trackInit call share
        // the creation time.
        keyTimestamp = System.currentTimeMillis();
        key = String.valueOf(keyTimestamp);
        // The language is applied before super.onCreate so the activity is created with that
        // locale.
        LanguageUtils.applyLanguage(this);
        super.onCreate(savedInstanceState);
        activityContext = this;
        resources = getResources();
        layoutInflater = LayoutInflater.from(activityContext);
        application = GearbestApplication.getInstance();
        // Messages sent to delegate reach handleMsg, which is empty here and can be overridden by
        // subclasses.
        delegate = new WeakListenerHandler(this);
        userInformation = new UserInformation();
    }

    @Override
    protected void onDestroy() {
        LogUtils.logDebugWithTag(TAG, "context:" + activityContext.toString());
        // Cancels all pending requests of the shared RequestClient and clears Glide's memory cache
        // before the activity goes away.
        RequestClient.getInstance(activityContext).cancelAll();
        try {
            Glide.get(this).clearMemory();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // Some back navigations throw IllegalStateException, for example after the state is
            // saved; finish() then closes the activity directly.
            try {
                onBackPressed();
            } catch (IllegalStateException e) {
                finish();
            }
        }
        // The home case still falls through to the superclass, whose result is returned.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        pauseTime = System.currentTimeMillis();
        LogUtils.logDebugWithTag(TAG, "activityonPause");
        // Hides the soft keyboard so it does not stay open over the next screen.
        GearbestUtil.hideSoftKeyboard(BaseActivity.this);
        // MainActivity skips its first pause and writes false to the ignoreNextPause preference on
        // every later one; any other activity writes false on every pause.
        if (this instanceof MainActivity) {
            if (ignoreNextPause) {
                ignoreNextPause = false;
            } else {
                AppPrefs.putBooleanPref(this, AppPrefs.ignoreNextPauseKey, false);
            }
        } else {
            AppPrefs.putBooleanPref(this, AppPrefs.ignoreNextPauseKey, false);
        }

    }

    @Override
    protected void onResume() {
        // Throwables from the superclass are caught and printed so the link check below still
        // runs.
        try {
            super.onResume();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        //添加链接路由跳转
        if (getWindow() != null && getWindow().getDecorView() != null) {
            getWindow().getDecorView().post(new Runnable() {
                @Override
                public void run() {
                    saveChannel(BaseActivity.this, true);
                }
            });
        } else {
            new WeakHandler(BaseActivity.this) {
                @Override
                public void processMessage(Message msg) {
                    saveChannel(BaseActivity.this, true);
                }
            }.sendEmptyMessageDelayed(0, 500);
        }
        long resumeTime = System.currentTimeMillis();
        if (pauseTime > 0) {
            LogUtils.logDebugWithTag(TAG, "time:" + (resumeTime - pauseTime));
        }
        pauseTime = 0;
        // A non-empty page name is published to the static MainActivity.prePageInner so the next
        // screen can read which page came before.
        if (!TextUtils.isEmpty(pageViewInner)) {
            MainActivity.prePageInner = pageViewInner;
        }
    }

    @Override
    public void handleMsg(android.os.Message msg) {

    }

    public void setBaseTrackId(String baseTrackId) {
        this.baseTrackId = baseTrackId;
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
        LogUtils.logDebugWithTag("setStatuBarColor", "onCreate");
        // Gives every screen a white status bar with dark icons before the layout's views are
        // looked up.
        StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.white));
        StatusBarUtils.setLightStatusBar(this, true);
        toolbarTitle = findViewById(R.id.main_toolbar_title);
        toolbar = findViewById(R.id.main_toolbar);

        // The toolbar must be bound before init and setupView run, so subclasses can use
        // getToolbar and the action bar in them.
        initToolbar();
        init();
        setupView();

        // The title view shows the activity title as it stands after the subclass hooks, so titles
        // set in init or setupView appear.
        if (null != toolbarTitle) toolbarTitle.setText(getTitle());

        // Uses the creation timestamp from onCreate, so the trace ID ties back to when the
        // activity was created.
        baseTrackId = TraceReporter.forActivity(this).trackInit(keyTimestamp);
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setPageViewInner(String pageViewInner) {
        this.pageViewInner = pageViewInner;
    }

    @Override
    public void setTitle(int titleId) {
        try {
            super.setTitle(titleId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setTrackedRender(boolean trackedRender) {
        this.trackedRender = trackedRender;
    }

    /**
     * Cancelable by the back key but not by touches outside the dialog.
     */
    public void showProgressDialog() {
        showProgressDialog(true);
    }

    public void showProgressDialogCanceledOnTouch() {
        showProgressDialog(true, true);
    }

    /**
     * 在可选 View 中显示相应 View,其他消失
     *
     * @param callView
     * @param firstView
     * @param secondView
     * @param thirdView
     * @param fourthView
     */
    public void showView(View callView, View firstView, View secondView, View thirdView, View fourthView) {
        if (secondView != null && callView != secondView) {
            secondView.setVisibility(View.GONE);
        }
        if (firstView != null && callView != firstView) {
            firstView.setVisibility(View.GONE);
        }
        if (thirdView != null && callView != thirdView) {
            thirdView.setVisibility(View.GONE);
        }
        if (fourthView != null && callView != fourthView) {
            fourthView.setVisibility(View.GONE);
        }
        if (callView != null && callView.getVisibility() == View.GONE) {
            callView.setVisibility(View.VISIBLE);
        }
    }

    public void showProgressDialog(boolean cancelable) {
        showProgressDialog(cancelable, false);
    }

    @Override
    public void setTitle(CharSequence title) {
        try {
            super.setTitle(title);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Skipped when the activity is finishing. The LoadingDialogHelper is created once and reused,
     * and both cancel flags are set again before every show.
     */
    public void showProgressDialog(boolean cancelable, boolean canceledOnTouchOutside) {
        if (isFinishing()) {
            return;
        }
        try {
            if (progressDialog == null) {
                progressDialog = new LoadingDialogHelper(this);
            }
            progressDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            progressDialog.setCancelable(cancelable);
            progressDialog.show();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
