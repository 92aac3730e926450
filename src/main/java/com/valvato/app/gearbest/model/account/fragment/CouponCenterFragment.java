/*
 * Lists a coupon center's coupons in a paged, pull-to-refresh list and lets the user claim them.
 * initListener wires the list, refresh, load-more and retry hooks and sends the first request.
 * loadCoupons fetches one page through AccountManager, marks coupons that are outside their claim
 * window, and switches between the loading, error, empty and content views. receiveCoupon sends
 * logged-out users to login, opens the link of an already claimed coupon, and repeats the claim
 * with a captcha token when the server asks for one. In deep-link mode, a my-coupons button slides
 * partly away while the list scrolls and comes back when scrolling stops.
 */
package com.valvato.app.gearbest.model.account.fragment;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.analytics.TraceReporter;
import com.valvato.app.gearbest.util.ActivityStack;
import com.valvato.app.gearbest.util.GearbestUtil;
import com.valvato.app.gearbest.util.LinkRouter;
import com.valvato.app.gearbest.util.LogUtils;
import com.valvato.app.gearbest.util.SerializationUtils;
import com.valvato.app.gearbest.model.account.activity.LoginRegActivity;
import com.valvato.app.gearbest.model.account.activity.MyCouponActivity;
import com.valvato.app.gearbest.model.account.adapter.CouponCenterAdapter;
import com.valvato.app.gearbest.model.account.bean.CouponCenterModel;
import com.valvato.app.gearbest.model.account.manager.AccountManager;
import com.valvato.app.gearbest.model.account.manager.SafetyNetRecaptcha;
import com.valvato.app.gearbest.model.base.fragment.BaseFragment;
import com.valvato.app.gearbest.support.network.RequestClient;
import com.valvato.app.gearbest.support.network.ResponseCallback;
import com.valvato.app.gearbest.support.storage.AppPrefs;
import com.valvato.app.gearbest.support.widget.ToastHelper;
import com.valvato.app.gearbest.support.widget.WrapLinearLayoutManager;
import com.valvato.app.gearbest.support.widget.recyclerview.LoadMoreRecyclerView;
import com.valvato.app.gearbest.adapter.base.FooterListAdapter;
import com.valvato.app.gearbest.account.phonezone.SpacingItemDecoration;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CouponCenterFragment extends BaseFragment implements CouponCenterAdapter.OnCouponClickListener {

    private final String TAG = CouponCenterFragment.class.getSimpleName();

    private CouponCenterAdapter adapter;

    @BindView(R.id.swipe_coupon)
    SwipeRefreshLayout swipeCoupon;
    @BindView(R.id.ry_coupon_center)
    LoadMoreRecyclerView recyclerView;
    @BindView(R.id.empty_coupon_container)
    LinearLayout emptyContainer;
    @BindView(R.id.loading_view)
    LinearLayout loadingView;
    @BindView(R.id.network_error_layout)
    LinearLayout networkView;
    @BindView(R.id.tv_go_my_coupon)
    TextView tvGoMyCoupon;

    /**
     * Coupon center id read from the arguments in initData and sent with every list request.
     */
    private String centerId = "";
    /**
     * Bundle keys that newInstance writes and initData reads back.
     */
    private static String keyCenterId = "coupon_center_id";
    private static String keyIsDeepLink = "coupon_center_is_deeeplink";
    /**
     * When true, the my-coupons button is visible and reacts to scrolling. Otherwise it stays
     * gone.
     */
    private boolean isDeepLink;

    private int startPage = 1;
    private WrapLinearLayoutManager layoutManager;
    private String lastCategory = "";
    private String lastSource = "";
    /**
     * Set just before each list request and passed to TraceReporter to time that load.
     */
    private long requestStartTime;

    private String pageName = "coupon_center";
    /**
     * Running sum of vertical scroll deltas. It rises when scrolling down and falls when scrolling
     * up, and the button only hides while it is positive.
     */
    private int scrollDistance;
    /**
     * True while the button sits at its resting position. Each slide animation flips it when it
     * ends or is cancelled.
     */
    private boolean goButtonShown;

    /**
     * How far the button moves to the right: its width minus dimen_30. Example: with a 300px wide
     * button and a 90px dimension, it slides 210px.
     */
    private float getSlideDistance() {
        return tvGoMyCoupon.getWidth() - getResources().getDimension(R.dimen.dimen_30);
    }

    /**
     * Puts the center id and the deep-link flag into the arguments, which initData reads back.
     */
    public static CouponCenterFragment newInstance(String id, boolean arg) {
        final Bundle args = new Bundle();
        args.putString(keyCenterId, id);
        args.putBoolean(keyIsDeepLink, arg);
        CouponCenterFragment fragment = new CouponCenterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initData() {
        super.initData();
        // Without arguments, centerId keeps its empty default and isDeepLink stays false.
        if (getArguments() != null) {
            centerId = getArguments().getString(keyCenterId);
            isDeepLink = getArguments().getBoolean(keyIsDeepLink);
        }
        LogUtils.logDebugWithTag(TAG, "current id:" + centerId);
        LogUtils.logDebugWithTag(TAG, "current_activity:" + getActivity());
    }

    /**
     * Uses the bound views directly, so it must run after binding. It also starts the first load,
     * so the loading view is shown before the request goes out.
     */
    @Override
    @SuppressLint("ClickableViewAccessibility")
    protected void initListener() {
        super.initListener();

        adapter = new CouponCenterAdapter(getActivity(), this);

        layoutManager = new WrapLinearLayoutManager(context);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // Card spacing in pixels: 9.5dp left and top, 12dp right and none below.
        int paddingRight = GearbestUtil.dpToPx(context, 12f);
        int paddingLeft = GearbestUtil.dpToPx(context, 9.5f);
        int paddingTop = GearbestUtil.dpToPx(context, 9.5f);
        SpacingItemDecoration itemDecoration = new SpacingItemDecoration(context);
        itemDecoration.setSpacing(paddingLeft, paddingTop, paddingRight, 0);
        recyclerView.addItemDecoration(itemDecoration);

        swipeCoupon.setColorSchemeResources(R.color.orange_ffda00);

        swipeCoupon.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                LogUtils.logDebugWithTag(TAG, "onRefresh");
                // A refresh always restarts at page 1, so the success handler replaces the items
                // instead of appending to them.
                firstPageNumber = 1;
                loadCoupons(firstPageNumber);
            }
        });

        recyclerView.setOnLoadMoreListener(new LoadMoreRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Loads more only when no refresh is running and the last loaded page is below the
                // total page count saved from the response. Example: after page 2 of 3 it requests
                // page 3; after page 3 of 3 it does nothing.
                if (!swipeCoupon.isRefreshing() && firstPageNumber < pageSize) {
                    swipeCoupon.setRefreshing(false);
                    loadCoupons(firstPageNumber + 1);
                }
            }
        });

        adapter.setOnRetryListener(new FooterListAdapter.OnRetryListener() {
            @Override
            public void onRetry() {
                // A failed load leaves firstPageNumber unchanged, so firstPageNumber + 1 asks
                // again for the page that failed.
                if (!swipeCoupon.isRefreshing()) {
                    swipeCoupon.setRefreshing(false);
                    loadCoupons(firstPageNumber + 1);
                }
            }
        });

        showLoadingView();
        loadCoupons(firstPageNumber);
        // Hides the button while scrolling once scrollDistance is positive and shows it again when
        // scrolling settles. It is attached only in deep-link mode.
        RecyclerView.OnScrollListener _pagelisteners=new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollDistance += dy;
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LogUtils.logDebug("OnScroll==0");
                    showGoButton();
                } else {
                    if (scrollDistance > 0) {
                        hideGoButton();
                    }
                }
            }
        };
        if(isDeepLink)
        {
            tvGoMyCoupon.setVisibility(View.VISIBLE);
            goButtonShown = true;
            recyclerView.addOnScrollListener(_pagelisteners);
            tvGoMyCoupon.setOnClickListener(view -> {
                onGoMyCouponClick(view);
            });
        }
        else{
            tvGoMyCoupon.setVisibility(View.GONE);
            recyclerView.removeOnScrollListener(_pagelisteners);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.soa_coupon_center_list;
    }

    /**
     * Fetches one page. A failure on page 1 shows the error view, while a failure on a later page
     * only turns the footer into a retry. On success, the pageNo and totalPage in the response
     * overwrite the paging fields. An exception thrown while starting the request is only logged,
     * and swipe is re-enabled.
     */
    private void loadCoupons(final int pageNo) {
        try {
            if (adapter != null) {
                // footer state 0: loading
                adapter.setFooterState(0);
                adapter.notifyDataSetChanged();
            }

            requestStartTime = System.currentTimeMillis();
            AccountManager.getInstance().getCouponList(context, centerId, pageNo, new ResponseCallback<String>() {
                @Override
                public void onFailure(int requestCode, @Nullable Object object, int statusCode, @Nullable Exception e) {
                    TraceReporter.forFragment(CouponCenterFragment.this)
                            .trackLoad(requestStartTime, "/coupon-center/list", null, null, false);

                    if (swipeCoupon.isRefreshing()) {
                        swipeCoupon.setRefreshing(false);
                    }

                    swipeCoupon.setEnabled(true);
                    // Page 1 has no items to fall back on, so the whole list is swapped for the
                    // error view.
                    if (pageNo == 1) {
                        showNetworkError();
                    } else {
                        // footer state 2: retry
                        adapter.setFooterState(2);
                        adapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onSuccess(int requestCode, @Nullable Object object, int statusCode, String response) {
                    String beaconUrl = TraceReporter.forFragment(CouponCenterFragment.this)
                            .trackLoad(requestStartTime, "/coupon-center/list", null, null, true);
                    long startTime = System.currentTimeMillis();

                    boolean needShowEmptyView = false;
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        JSONObject data = jsonObject.optJSONObject("data");
                        String status = jsonObject.optString("status");
                        String msg = jsonObject.optString("msg");
                        // With a status other than "0", the server message is shown, and because
                        // needShowEmptyView stays false, the code still falls through to
                        // showContent.
                        if ("0".equals(status)) {
                            if (data != null) {
                                String couponList = data.optString("couponList");
                                List<CouponCenterModel> couponCenterModels = SerializationUtils.parseList(couponList, CouponCenterModel.class);
                                // The page number returned by the server, not the requested
                                // pageNo, decides below whether items replace or append.
                                firstPageNumber = data.optInt("pageNo");
                                pageSize = data.optInt("totalPage");
                                if (couponCenterModels != null && couponCenterModels.size() > 0) {
                                    //计算倒计时时间
                                    for (CouponCenterModel item : couponCenterModels) {
                                        // Start and end times are multiplied by 1000 before being
                                        // compared with currentTimeMillis. leftTime is the
                                        // milliseconds until claiming opens and is negative once
                                        // it has opened, and whenGetLeftTime records when it was
                                        // computed. Example: receiveStartTime 1000 at a current
                                        // time of 400000 ms gives leftTime 600000.
                                        item.leftTime = item.receiveStartTime * 1000L - System.currentTimeMillis();
                                        item.whenGetLeftTime = System.currentTimeMillis();
                                        // A coupon still at status 0 whose claim window has not
                                        // started or has already ended is changed to status 3
                                        // before display.
                                        if (item.receiveStatus == 0 && (item.receiveStartTime * 1000L > System.currentTimeMillis() || item.receiveEndTime * 1000L < System.currentTimeMillis())) {
                                            item.receiveStatus = 3;
                                        }
                                    }
                                    if (firstPageNumber == 1) {
                                        adapter.setItems(couponCenterModels);
                                        adapter.notifyDataSetChanged();
                                    } else {
                                        adapter.addItems(couponCenterModels);
                                        adapter.notifyDataSetChanged();
                                    }
                                } else {
                                    // An empty later page leaves the existing items in place. Only
                                    // an empty page 1 shows the empty view.
                                    if (firstPageNumber == 1) {
                                        needShowEmptyView = true;
                                    }
                                }
                            } else {
                                if (firstPageNumber == 1) {
                                    needShowEmptyView = true;
                                }
                            }
                        } else {
                            ToastHelper.with(context)
                                    .showToastText(msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    if (swipeCoupon.isRefreshing()) {
                        swipeCoupon.setRefreshing(false);
                    }
                    // footer state 1: complete
                    adapter.setFooterState(1);
                    adapter.notifyDataSetChanged();
                    swipeCoupon.setEnabled(true);
                    if (needShowEmptyView) {
                        showEmptyView();
                    } else {
                        showContent();
                    }

                    // Render time is counted from when the response arrived and is linked to the
                    // load trace through beaconUrl.
                    TraceReporter.forFragment(CouponCenterFragment.this)
                            .trackRender(pageName, startTime, beaconUrl);
                }
            });
        } catch (Exception e) {
            // Covers exceptions thrown while the request is being set up. Swipe is re-enabled so
            // the user can pull to try again.
            e.printStackTrace();
            swipeCoupon.setEnabled(true);
        }
    }

    private void showLoadingView() {
        loadingView.setVisibility(View.VISIBLE);
        networkView.setVisibility(View.GONE);
        swipeCoupon.setVisibility(View.GONE);
        emptyContainer.setVisibility(View.GONE);
    }

    private void showNetworkError() {
        loadingView.setVisibility(View.GONE);
        networkView.setVisibility(View.VISIBLE);
        swipeCoupon.setVisibility(View.GONE);
        emptyContainer.setVisibility(View.GONE);
    }

    /**
     * Set while either slide runs. Both show and hide return early while it is true.
     */
    private boolean animating;
    private ObjectAnimator slideInAnimator;
    private ObjectAnimator slideOutAnimator;

    /**
     * Slides the button right by getSlideDistance over 250 ms. A running slide-in is cancelled
     * first, and its cancel callback clears animating and sets goButtonShown, so the checks below
     * then see a shown, idle button and continue.
     */
    public synchronized void hideGoButton() {

        if (slideInAnimator != null && slideInAnimator.isRunning()) {
            slideInAnimator.cancel();

        }
        if (animating) {
            return;
        }
        // Returns when the button is already out or not visible at all, so repeated scroll events
        // start no new animation.
        if (!goButtonShown) {
            return;
        }
        if (!(tvGoMyCoupon != null && tvGoMyCoupon.getVisibility() == View.VISIBLE)) {
            return;
        }
        slideOutAnimator = ObjectAnimator.ofFloat(tvGoMyCoupon, "translationX", 0, getSlideDistance()).setDuration(250);
        slideOutAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // End and cancel both mark the button as out, so an interrupted slide-out still
                // lets showGoButton bring it back.
                animating = false;
                goButtonShown = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                animating = false;
                goButtonShown = false;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        slideOutAnimator.start();
    }

    /**
     * Mirror of hideGoButton. It cancels a running slide-out, whose cancel callback marks the
     * button as out, and then slides it from getSlideDistance back to 0 over 250 ms.
     */
    public synchronized void showGoButton() {

        if (slideOutAnimator != null && slideOutAnimator.isRunning()) {
            slideOutAnimator.cancel();
        }

        if (animating) {
            return;
        }
        if (goButtonShown) {
            return;
        }
        if (!(tvGoMyCoupon != null && tvGoMyCoupon.getVisibility() == View.VISIBLE)) {
            return;
        }

        // The slide always starts from the full offset, even when a cancelled slide-out stopped
        // partway.
        slideInAnimator = ObjectAnimator.ofFloat(tvGoMyCoupon, "translationX", getSlideDistance(), 0).setDuration(250);
        slideInAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
                goButtonShown = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                animating = false;
                goButtonShown = true;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        slideInAnimator.start();
    }

    /**
     * The first attempt sends an empty captcha token and version. showCaptchaDialog supplies real
     * ones on a retry.
     */
    @Override
    public void onReceiveClick(CouponCenterModel model) {
        receiveCoupon(model, "", "");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 101 returns from the login that receiveCoupon started. The result code is not checked,
        // so the list is cleared and reloaded from page 1 either way. 102 returns from the
        // my-coupons login and opens My Coupons only if the user is now logged in.
        if (requestCode == 101) {
            firstPageNumber = 1;
            adapter.clearItems();
            loadCoupons(firstPageNumber);
        } else if (requestCode == 102 && AppPrefs.isLoggedIn(context)) {
            openMyCoupon();
        }
    }

    @OnClick({R.id.repeat_button})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.repeat_button) {
            // The retry button reloads the list from page 1.
            firstPageNumber = 1;
            loadCoupons(firstPageNumber);
        }
    }

    /**
     * Logged-out users go to login with request code 101. A coupon at receiveStatus 4 opens its
     * useLink instead of being claimed again. Any other coupon is claimed with its templateCode,
     * couponResource "5" and the captcha fields.
     */
    private void receiveCoupon(final CouponCenterModel model, String gbcaptcha, String recaptchaVersion) {
        if (!AppPrefs.isLoggedIn(context)) {
            startActivityForResult(LoginRegActivity.getStartIntent(context), 101);
        } else {
            if (model.receiveStatus == 4) {
                if (!TextUtils.isEmpty(model.useLink)) {
                    LinkRouter.openLink(context, model.useLink);
                }

            } else {
                showLoadingDialog(0);
                ArrayMap requestArgs = new ArrayMap<>();
                requestArgs.put("templateCode", model.templateCode);
                requestArgs.put("couponResource", "5");
                requestArgs.put("gbcaptcha", gbcaptcha);
                requestArgs.put("captchaType", "recaptcha");
                requestArgs.put("recaptchaVersion", recaptchaVersion);
                RequestClient.getInstance(getActivity()).post("/user/coupon/receive", requestArgs, new ResponseCallback<String>() {
                    @Override
                    public void onFailure(int requestCode, @Nullable Object object, int statusCode, @Nullable Exception e) {
                        if (GearbestUtil.isActivityFinishing(getActivity())) {
                            return;
                        }
                        dismissLoading();
                        ToastHelper.with(getActivity()).showToast(R.string.msg_failure_1);
                    }

                    @Override
                    public void onSuccess(int requestCode, @Nullable Object object, int statusCode, String s) {
                        if (GearbestUtil.isActivityFinishing(getActivity())) {
                            return;
                        }

                        dismissLoading();
                        String msg = null;
                        int code = -1;
                        JSONObject data = null;
                        // If the body is not JSON, code stays -1 and msg stays null, so nothing
                        // below changes the coupon or shows a toast.
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            code = jsonObject.optInt("status");
                            msg = jsonObject.optString("msg");
                            data = jsonObject.optJSONObject("data");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Status 0 or 10052071 sets the coupon to 4 and redraws that row, so the
                        // next tap follows its link instead of claiming again.
                        if (code == 0|| code == 10052071) {
                            model.receiveStatus = 4;
                            adapter.refreshItem(model);
                        }

                        // Status 40373285 runs the captcha flow instead of showing a toast, and a
                        // verified token re-enters receiveCoupon with the same coupon.
                        if (code == 40373285) {
                            showCaptchaDialog(data,model);
                            return;
                        }

                        if (!TextUtils.isEmpty(msg)) {
                            ToastHelper.with(getActivity())
                                    .showToastText(msg);
                        }
                    }
                });
            }
        }

    }
    /**
     * data is whatever optJSONObject returned for the claim response and may be null.
     */
    private void showCaptchaDialog(JSONObject data, final CouponCenterModel model) {
        SafetyNetRecaptcha.verifyRecaptcha(getActivity(), data, new SafetyNetRecaptcha.RecaptchaCallback() {
            @Override
            public void onTokenVerified(String data, String version) {
                receiveCoupon(model,data,version);
            }
        });
    }
    /**
     * Only this view switch re-shows the button in deep-link mode. The loading, error and empty
     * views leave its visibility as it was.
     */
    private void showContent() {
        swipeCoupon.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        networkView.setVisibility(View.GONE);
        emptyContainer.setVisibility(View.GONE);
        if(isDeepLink)
        {
            tvGoMyCoupon.setVisibility(View.VISIBLE);
        }
    }

    private void onGoMyCouponClick(View view) {
        if (!AppPrefs.isLoggedIn(context)) {
            startActivityForResult(LoginRegActivity.getStartIntent(context), 102);
        } else {
            openMyCoupon();
        }
    }

    /**
     * Finishes the first MyCouponActivity found on the activity stack before starting a new one,
     * and then finishes the host activity. This way the new My Coupons screen replaces the earlier
     * one that was found, and going back skips this list.
     */
    private void openMyCoupon() {
        if (getActivity() != null) {
            for (int i = 0; i < ActivityStack.getActivities().size(); i++) {
                Activity activity = ActivityStack.getActivities().get(i);
                if (activity instanceof MyCouponActivity) {
                    activity.finish();
                    break;
                }
            }
            Intent intent = MyCouponActivity.getStartIntent(getActivity());
            startActivity(intent);
            getActivity().finish();
        }
    }


    /**
     * Reached only when page 1 returns status "0" with either no data object or an empty coupon
     * list.
     */
    private void showEmptyView() {
        emptyContainer.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        networkView.setVisibility(View.GONE);
        swipeCoupon.setVisibility(View.GONE);
    }
}
