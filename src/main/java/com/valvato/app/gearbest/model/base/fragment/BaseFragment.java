/*
 * Base class for the app's fragments that handles lifecycle setup, loading-dialog control and
 * preference lookups. onAttach caches the context, application, resources, inflater, screen size
 * and event bus. onCreate stamps the creation time as the instance tag, snapshots the currency
 * preferences and calls initData. onViewCreated binds ButterKnife views, calls initView and
 * initListener, and registers the page with TraceReporter. onPause updates a shared preference
 * flag for a fixed set of fragment types.
 */
package com.valvato.app.gearbest.model.base.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import de.greenrobot.event.EventBus;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.valvato.app.gearbest.GearbestApplication;
import com.valvato.app.gearbest.MainActivity;
import com.valvato.app.gearbest.analytics.TraceReporter;
import com.valvato.app.gearbest.util.DisplayUtils;
import com.valvato.app.gearbest.core.util.AppUtil;
import com.valvato.app.gearbest.util.LanguageUtils;
import com.valvato.app.gearbest.util.LogUtils;
import com.valvato.app.gearbest.model.account.bean.CountryModel;
import com.valvato.app.gearbest.model.account.bean.UserModel;
import com.valvato.app.gearbest.model.account.fragment.AccountNewFragment;
import com.valvato.app.gearbest.model.cart.fragment.CartFragment;
import com.valvato.app.gearbest.model.category.fragment.CategoryFragment;
import com.valvato.app.gearbest.model.community.fragment.CommunityFragment;
import com.valvato.app.gearbest.model.home.fragment.HomeModelFragment;
import com.valvato.app.gearbest.support.storage.AppPrefs;
import com.valvato.app.gearbest.support.widget.AppBarBehavior;

import java.util.List;

public abstract class BaseFragment extends Fragment {
    private final String logTag = BaseFragment.class.getSimpleName();
    private final String appBarBehaviorTag = AppBarBehavior.class.getSimpleName();
    private String instanceTag;
    protected Context context;
    protected GearbestApplication app;
    /**
     * Paging state starts at firstPageNumber, which is 1, with 20 items per page; nothing in this
     * class advances currentPage.
     */
    protected int firstPageNumber = 1;
    protected int currentPage = firstPageNumber;
    protected int pageSize = 20;
    /**
     * The currency fields are a snapshot of the preferences taken in onCreate and do not follow
     * later preference changes. getCurrencyRate, by contrast, reads the stored rate on every call.
     */
    public String currencySign;
    public String currencyRate;
    public String currencyCode;
    public String currencyPosition;
    protected int screenWidth;
    protected int screenHeight;
    private boolean needRefresh;
    protected EventBus eventBus;
    protected Resources resources;
    protected LayoutInflater layoutInflater;
    /**
     * Created on the first showLoading call and reused for the fragment's lifetime; it is null
     * until then, which is why dismissLoading checks it.
     */
    protected LoadingDialogHelper loadingDialog;
    public String prePage = "";
    /**
     * Counts onPause calls and is used only for HomeModelFragment instances.
     */
    public int pauseCount = 0;
    /**
     * 创建时间戳，同时用作实例标识
     */
    private long createdTime;


    public BaseFragment() {
    }

    public void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Set in onViewCreated from TraceReporter and null before the view is created.
     */
    private String pageId;
    public String getPageId() {
        return pageId;
    }

    /**
     * access to the country code.
     *
     * @return country code.
     */
    public String getCountryCode()
    {
        return AppPrefs.getStringPrefWithDefault(context, "prefs_country_code", "");
    }

    /**
     * access to the list of countries.
     *
     * @return List<CountryModel> list of countries.
     */
    public List<CountryModel> getCountryList()
    {
        return GearbestApplication.getInstance().getDataIniter().getCountryList();
    }

    /**
     * access to the currency rate
     *
     * @return currency rate.
     */
    public String getCurrencyRate() {
        return AppPrefs.getStringPrefWithDefault(context, "prefs_currency_rate", "1");
    }

    /**
     * access to the stored address_id.
     *
     * @return String address_id
     */
    public String getAddressId()
    {
        return AppPrefs.getStringPrefWithDefault(context, "prefs_address_id", "");
    }

    /**
     * access to the email of current user logged in.
     *
     * @return email, if user is logged in or empty String.
     */
    protected String getEmail() {
        return AppPrefs.getStringPrefWithDefault(context, "prefs_email", "");
    }

    /**
     * access to the value return 1 or 0 , 1 means isEU  , 0 means notEU
     *
     * @return 1 or 0
     */
    public int getCountryIsEu() {
        // Returns 0 when the preference was never stored, so an unknown country reads as not EU.
        return AppPrefs.getIntPref(context, "prefs_country_is_EU", 0);
    }

    /**
     * get unique tag binding this instance.
     */
    public String getInstanceTag() {
        return instanceTag;
    }

    public String getStringById(int resId) {
        // Needs the context cached in onAttach, so call it only while the fragment is attached.
        return context.getResources().getString(resId);
    }

    /**
     * access to the siteCode in userModel
     */
    public String getSiteCode() {
        return AppPrefs.getUserId(context);
    }

    /**
     * get UserModel directly
     *
     * @return userModel2
     */
    public UserModel getUserModel2() {
        return app.getDataIniter().getUserModel();
    }

    /**
     * access to the wid of current user logged in.
     *
     * @return wid, if user is logged in or empty String.
     */
    protected String getWid() {
        return AppPrefs.getStringPrefWithDefault(context, "prefs_wid", "");
    }

    /**
     * return if user is logged in
     *
     * @return logged in or not.
     */
    public boolean isLoggedIn() {
        return AppUtil.checkNetworkConnected(context, false);
    }

    public boolean isNeedRefresh() {
        return needRefresh;
    }

    public void setPrePage(String prePage) {
        this.prePage = prePage;
    }

    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }

    protected void saveUser(UserModel user) {
        app.getDataIniter().setUserModel(user);
    }

    public void showLoading() {
        showLoadingDialog(0);
    }

    public void showLoadingDialog(int messageResId) {
        showLoadingDialogWithCancel(messageResId, true);
    }

    public void showLoadingDialogWithCancel(int messageResId, boolean cancancel) {
        // Does nothing unless the fragment is added and has a context, so calls made after
        // detachment are silently ignored.
        if (context != null && isAdded()) {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialogHelper(getActivity());
            }
            // setActivity fills the helper's activity only when it is still null, so this call
            // matters only if the helper was built while getActivity() returned null.
            loadingDialog.setActivity(getActivity());
            // These settings reach the dialog only when the helper first builds it. On later calls
            // the dialog keeps the cancel behaviour from its first show.
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setCancelable(cancancel);
            loadingDialog.show();
        }
    }

    /**
     * Hides every non-null view among view1 to view4 other than show, then makes show visible only
     * if it was GONE, so an INVISIBLE show view stays invisible. For example, showOnlyView(list,
     * empty, list, null, null) hides empty, leaves list as it is if already visible, and skips the
     * nulls.
     */
    public void showOnlyView(View show, View view1, View view2, View view3, View view4) {
        if (view1 != null && show != view1) {
            view1.setVisibility(View.GONE);
        }
        if (view2 != null && show != view2) {
            view2.setVisibility(View.GONE);
        }
        if (view3 != null && show != view3) {
            view3.setVisibility(View.GONE);
        }
        if (view4 != null && show != view4) {
            view4.setVisibility(View.GONE);
        }
        if (show != null && show.getVisibility() == View.GONE) {
            show.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        LogUtils.logDebugWithTag(logTag, "onAttach");
        // The language setting is applied to the attaching context before the resources and the
        // inflater are obtained from it.
        LanguageUtils.applyLanguage(context);
        app = GearbestApplication.getInstance();
        this.context = context;
        resources = this.getResources();
        layoutInflater = LayoutInflater.from(this.context);
        screenWidth = DisplayUtils.getScreenWidth(this.context);
        screenHeight = DisplayUtils.getScreenHeight(this.context);
        eventBus = EventBus.getDefault();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The creation time doubles as the instance tag and is passed to TraceReporter in
        // onViewCreated, so it must be set here, before the view exists.
        this.createdTime = System.currentTimeMillis();
        this.instanceTag = String.valueOf(createdTime);
        if (!AppUtil.isActivityFinishing(getActivity())) {
            LanguageUtils.applyLanguage(getActivity());
        }
        LogUtils.logDebugWithTag(logTag, "onCreate");
        super.onCreate(savedInstanceState);
        // Replaces the context from onAttach with getContext() before the preferences are read.
        this.context = getContext();
        currencyCode = AppPrefs.getStringPrefWithDefault(context, "prefs_currency_code", "USD");
        currencyPosition = AppPrefs.getStringPrefWithDefault(context, "prefs_currency_position", "0");
        currencyRate = AppPrefs.getStringPrefWithDefault(context, "prefs_currency_rate", "1");
        currencySign = AppPrefs.getStringPrefWithDefault(context, "prefs_currency_sign", "$");
        // initData runs here, before any view exists, so subclasses must not touch views in it.
        initData();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogUtils.logDebugWithTag(logTag, "onCreateView");
        // The layout comes from the subclass's getLayoutId and is not attached to container here;
        // the fragment framework adds it.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onDestroy() {
        LogUtils.logDebugWithTag(logTag, "onDestroy");
        // Closes any loading dialog so it does not outlive the fragment, then clears Glide's
        // memory cache, printing any exception from that call.
        dismissLoading();
        if (getActivity() != null) {
            try {
                Glide.get(getActivity()).clearMemory();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtils.logDebugWithTag(logTag, "onDestroyView");
    }

    @Override
    public void onDetach() {
        LogUtils.logDebugWithTag(logTag, "onDetach");
        super.onDetach();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogUtils.logDebugWithTag(logTag, "onHiddenChanged:" + hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtils.logDebugWithTag(logTag, "onPause");
        LogUtils.logDebugWithTag(logTag, this.toString());

        // Pausing any of these four fragment types clears the edmUtmSourceFirstIn preference.
        if(this instanceof AccountNewFragment || this instanceof CategoryFragment || this instanceof CommunityFragment || this instanceof CartFragment ) {
            AppPrefs.putBooleanPref(getActivity(), AppPrefs.edmUtmSourceFirstIn, false);
        }
        // The home fragment clears the same flag only when the stored target is "home" and this is
        // at least its third pause. For example, pauses one and two keep the flag and pause three
        // clears it.
        if (this instanceof HomeModelFragment) {
            String edmUtmSourceTarget = AppPrefs.getStringPrefWithDefault(getActivity(), AppPrefs.edmUtmSourceTarget, "");
            pauseCount++;
            if (!TextUtils.isEmpty(edmUtmSourceTarget) && "home".equals(edmUtmSourceTarget) && (pauseCount > 2)) {
                AppPrefs.putBooleanPref(getActivity(), AppPrefs.edmUtmSourceFirstIn, false);
            }
        }
    }

    @Override
    public void onResume() {
        // Publishes this fragment's prePage to MainActivity.prePageInner before super.onResume; an
        // empty prePage leaves the previous value in place.
        if (!TextUtils.isEmpty(prePage)) {
            MainActivity.prePageInner = prePage;
        }
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogUtils.logDebugWithTag(logTag, "onViewCreated");
        // Views are bound before initView and initListener, so subclasses can use ButterKnife
        // fields in both. The trace call comes last and sets pageId from createdTime.
        ButterKnife.bind(this, view);
        initView(view);
        initListener();
        pageId = TraceReporter.forFragment(this).trackInit(createdTime);
    }

    protected abstract
    @LayoutRes
    int getLayoutId();

    /**
     * Empty default hooks; subclasses override only the ones they need.
     */
    protected void initData() {
    }

    protected void initView(View view) {
    }

    protected void initListener() {
    }
}
