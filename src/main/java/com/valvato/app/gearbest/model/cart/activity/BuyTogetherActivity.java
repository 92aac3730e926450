/*
 * Shows the goods of one cart promotion activity, identified by the activity id, warehouse code
 * and activity type from the launch intent. The screen has a paged list with a filter drawer, a
 * promotion tip that slides on scroll, and a bottom bar with the activity subtotal. setupView
 * wires the list and calls loadGoods, which fetches page 1, the filter options and the page count.
 * loadMoreGoods then fetches further pages while currentPage does not exceed startPage. For types
 * other than 8 and 9, the bottom button runs requestCartActivityInfo, then requestGiftInfo, then a
 * selection dialog whose confirmation GiftCheckoutListener handles off this class; after a cart
 * change, fetchBuyTogetherInfo rereads the amounts for the bottom bar.
 */
package com.valvato.app.gearbest.model.cart.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.constraintlayout.widget.Group;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import de.greenrobot.event.EventBus;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvato.app.gearbest.MainActivity;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.account.api.CartApi;
import com.valvato.app.gearbest.account.api.CartTracker;
import com.valvato.app.gearbest.adapter.base.FooterListAdapter;
import com.valvato.app.gearbest.account.phonezone.SpacingItemDecoration;
import com.valvato.app.gearbest.analytics.AnalyticsTracker;
import com.valvato.app.gearbest.analytics.TraceReporter;
import com.valvato.app.gearbest.common.config.ApiConfig;
import com.valvato.app.gearbest.util.CartUtils;
import com.valvato.app.gearbest.util.DecimalUtil;
import com.valvato.app.gearbest.util.GearbestUtil;
import com.valvato.app.gearbest.util.LogUtils;
import com.valvato.app.gearbest.util.SaleLabels;
import com.valvato.app.gearbest.util.SerializationUtils;
import com.valvato.app.gearbest.util.StringUtils;
import com.valvato.app.gearbest.model.base.activity.BaseActivity;
import com.valvato.app.gearbest.model.cart.adapter.BuyTogetherAdapter;
import com.valvato.app.gearbest.model.cart.bean.BuyTogetherBean;
import com.valvato.app.gearbest.model.cart.bean.BuyTogetherGift;
import com.valvato.app.gearbest.model.cart.bean.BuyTogetherGoods;
import com.valvato.app.gearbest.model.cart.bean.BuyTogetherInfo;
import com.valvato.app.gearbest.model.cart.bean.CartInfo;
import com.valvato.app.gearbest.model.cart.bean.CartInfoGoods;
import com.valvato.app.gearbest.model.cart.bean.GiftInfoBean;
import com.valvato.app.gearbest.model.category.bean.CategoryAttrModel;
import com.valvato.app.gearbest.model.category.fragment.CategoryFilterFragment;
import com.valvato.app.gearbest.model.home.manager.ShareGoodsManager;
import com.valvato.app.gearbest.support.events.CategoryEvent;
import com.valvato.app.gearbest.support.network.RequestClient;
import com.valvato.app.gearbest.support.network.ResponseCallback;
import com.valvato.app.gearbest.support.storage.AppPrefs;
import com.valvato.app.gearbest.support.widget.CenterDrawableButton;
import com.valvato.app.gearbest.support.widget.FilterGoodsListView;
import com.valvato.app.gearbest.support.widget.NoContentView;
import com.valvato.app.gearbest.support.widget.ToastHelper;
import com.valvato.app.gearbest.support.widget.recyclerview.LoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BuyTogetherActivity extends BaseActivity implements View.OnClickListener, FilterGoodsListView.FilterListener {
    public static final String TAG = BuyTogetherActivity.class.getSimpleName();
    /**
     * Read from the "activity_id" extra in init; sent with every request here and passed to the
     * adapter.
     */
    String activityId;

    /**
     * Read from the "warehouse_code" extra; sent with the goods, info and gift requests.
     */
    private String warehouseCode;
    /**
     * Starts as the "activity_type" extra (0 when absent) and is overwritten by each successful
     * loadGoods response. The bottom bar is only shown for 2, 4, 8 and 9. Types 8 and 9 make the
     * bottom button open the cart; every other type opens the selection dialog.
     */
    int activityType;

    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recycler_view)
    LoadMoreRecyclerView recyclerView;
    @BindView(R.id.tv_total)
    TextView tv_total;
    @BindView(R.id.loading_view)
    LinearLayout loading_view;
    @BindView(R.id.main_container)
    Group mainContainer;
    @BindView(R.id.network_error_layout)
    LinearLayout network_error_layout;
    @BindView(R.id.repeat_button)
    CenterDrawableButton repeat_button;
    @BindView(R.id.tv_show_cart)
    TextView tv_show_cart;
    @BindView(R.id.empty_View)
    NoContentView emptyView;
    @BindView(R.id.layout_cart_count)
    FrameLayout cartCountContainer;//底部购物车容器
    @BindView(R.id.cart_counts_textview)
    TextView cart_counts_textview;//底部购物车数量

    /**
     * Only used for types 8 and 9, where updateBottomUI shows it when the deducted amount is
     * neither zero nor empty.
     */
    @BindView(R.id.tv_offer_applied)
    TextView tvOfferApplied;


    @BindView(R.id.drawer_layout)
    DrawerLayout drawerLayout;
    @BindView(R.id.drawer_content)
    FrameLayout drawerContent;
    @BindView(R.id.filter_goods_view)
    FilterGoodsListView filterGoodsListView;
    @BindView(R.id.dim_window_view)
    View dimWindowView;

    /**
     * Floating tip whose text loadGoods and fetchBuyTogetherInfo set; the scroll listener added in
     * updateCartNumber slides it in and out.
     */
    @BindView(R.id.promo_tips_text_view)
    TextView promoTipsTextView;
    @BindView(R.id.layout_bottom)
    LinearLayout layout_bottom;//底部购物车布局

    // 底部的subtotal价格字体大小
    private int subtotalTextSize;

    /**
     * The default bus; onResume registers and onPause unregisters, so onEventMainThread only
     * receives CategoryEvents while the screen is resumed.
     */
    protected EventBus eventBus;
    /**
     * Created and added by the first initFilterList call; later calls only show it again.
     */
    private CategoryFilterFragment filterFragment;

    private String currencyRate;// 当前货币汇率
    private String currencySign;// 当前货币符号
    private String countryName; // 当前国家名字
    /**
     * Sent as the "country" parameter; it is replaced, and saved to prefs, when a category_apply
     * event carries a different code.
     */
    private String countryCode;// 当前国家代码

    /**
     * Empty until filterCategory picks a category; sent as "catId".
     */
    private String categoryId = "";
    private String orderBy = "";// 排序
    private String minPrice = "";// 最低价
    private String maxPrice = "";//最高价

    /**
     * Created in setupView before loadGoods runs, because the response handlers write straight
     * into it.
     */
    private BuyTogetherAdapter buyTogetherAdapter;
    /**
     * Latest page-1 result from loadGoods, stored even when parsing yields null; loadMoreGoods
     * never replaces it. The share item reads its goods, and cartAddFinish reads its activity
     * type.
     */
    private BuyTogetherBean buyTogetherBean;

    // 分隔线的间距，单位px
    private int itemSpacing = 0;

    // Promotion tips
    private boolean promoTipsVisible = false;// 是否有促销提示可以显示
    /**
     * Both flags start true and each is cleared while its slide runs; the scroll listener starts a
     * new slide only when both are true, so a show and a hide are not started over each other.
     */
    private boolean promoShowAnimating = true;// 显示动画是否播放完毕
    private boolean promoHideAnimating = true;// 隐藏动画是否播放完毕

    private long startTime;// 页面开启时间
    /**
     * Milliseconds from onCreate to the first goods response; once positive it is sent as a timing
     * event and never measured again.
     */
    private long loadDuration;
    private boolean noPriceFilter = true;// 最低价和最高价都未设置即为true
    /**
     * Set by showGiftDialog; CartAddUiUpdate dismisses it after the add finishes.
     */
    CartTracker giftDialog;
    /**
     * Starts true and is cleared by every goods response of loadGoods or loadMoreGoods, so each
     * later onResume calls loadGoods and the list restarts from page 1.
     */
    private boolean goodsLoaded = true;
    // 是否是首次加载，用于统计页面加载时间
    private boolean firstLoadPending = true;

    /**
     * Becomes true on the first status-0 loadGoods response; until then showRefine does nothing.
     */
    boolean refineEnabled = false;

    /**
     * Toolbar cart badge; null until onCreateOptionsMenu inflates it, which is why
     * updateCartNumber checks it.
     */
    private TextView cartCountView;
    private MenuItem cartMenuItem;
    /**
     * Hidden when loadGoods gets status 10050004 or 10050005; otherwise it shares the first listed
     * goods.
     */
    private MenuItem shareMenuItem;
    /**
     * Kept so updateCartNumber can remove the old listener before adding a new one; without that,
     * every call would stack another listener and another set of animations.
     */
    private RecyclerView.OnScrollListener promoScrollListener;
    /**
     * -1 before each gift add. GiftAddToCartTask writes the replaceCart status here on its worker
     * thread, and CartAddUiUpdate reads it after being posted to the UI thread; 0 means success.
     */
    int addCartStatus = -1;


    /**
     * 请求凑单(活动)信息
     */
    private void requestCartActivityInfo() {
        // Only the activity id is sent. A status-0 reply becomes a CartInfo that is stamped with
        // the current activityType and handed to requestGiftInfo.
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("activityId", activityId);

        RequestClient.getInstance(this).getString("/activity/compose-good/cart-activity-info", params,
                new ResponseCallback<String>() {

                    @Override
                    public void onSuccess(int requestCode, @Nullable Object tag,
                                          int statusCode, String content) {
                        // Replies that arrive while the screen is finishing are dropped without
                        // touching views.
                        if (isFinishing()) {
                            return;
                        }
                        try {
                            JSONObject rootObj = new JSONObject(content);
                            int status = rootObj.optInt("status");
                            if (status == 0) {
                                String dataStr = rootObj.optString("data");
                                CartInfo cartInfo = SerializationUtils.parseObject(dataStr, CartInfo.class);
                                cartInfo.setActivityType(activityType);
                                // The progress dialog from startAddToCart stays up here;
                                // requestGiftInfo dismisses it when its own request ends.
                                requestGiftInfo(cartInfo);
                            } else {
                                // A non-zero status shows the server "msg", or the generic failure
                                // text when msg is empty.
                                dismissProgressDialog();

                                String failureMsg = rootObj.optString("msg");
                                if (TextUtils.isEmpty(failureMsg)) {
                                    ToastHelper.getInstance(BuyTogetherActivity.this).showShortRes(R.string.msg_failure_1);
                                } else {
                                    ToastHelper.getInstance(BuyTogetherActivity.this).showShort(failureMsg);
                                }
                            }
                        } catch (Exception e) {
                            // Malformed JSON, or any exception while stamping the parsed CartInfo
                            // (a null one included), ends with the dialog closed and the generic
                            // failure toast.
                            e.printStackTrace();
                            dismissProgressDialog();

                            ToastHelper.getInstance(BuyTogetherActivity.this).showShortRes(R.string.msg_failure_1);
                        }
                    }

                    @Override
                    public void onFailure(int requestCode, @Nullable Object tag,
                                          int statusCode, @Nullable Exception error) {
                        if (isFinishing()) {
                            return;
                        }

                        dismissProgressDialog();

                        ToastHelper.getInstance(BuyTogetherActivity.this).showShortRes(R.string.msg_failure_1);
                    }
                });
    }


    /**
     * 加载主页面商品
     */
    private void loadGoods() {
        // currentPage and startPage (the page count once loaded) come from BaseActivity. The goods
        // load from page 1, behind the full-screen loader.
        currentPage = 1;
        // Hides the list, empty and error views and the bottom bar while the request runs.
        showOnlyView(loading_view);
        ArrayMap<String, Object> params = new ArrayMap<>();

        // The same parameters as loadMoreGoods, except that no page number is sent.
        params.put("warehouseCode", warehouseCode);
        params.put("activityId", activityId);
        params.put("catId", categoryId);
        params.put("odr", orderBy);
        params.put("country", countryCode);
        params.put("price_min", minPrice);
        params.put("price_max", maxPrice);
        // True only when both bounds are empty; for example min "10" and max "" give false.
        noPriceFilter = TextUtils.isEmpty(minPrice) && TextUtils.isEmpty(maxPrice);

        // Start time for the TraceReporter load metric, which both callbacks report with their
        // success flag.
        final long requestStart = System.currentTimeMillis();
        RequestClient.getInstance(this).post("/activity/compose-good", params, false,
                ApiConfig.ApiVersion.API_0_9_5, new ResponseCallback<String>() {

                    @Override
                    public void onSuccess(int requestCode, @Nullable Object tag,
                                          int statusCode, String content) {
                        if (isFinishing()) {
                            return;
                        }
                        // Records the request as a successful load; the returned id links the
                        // render trace sent at the end of finally.
                        String reportId = TraceReporter.forActivity(BuyTogetherActivity.this).trackLoad(requestStart,
                                "/activity/compose-good", ApiConfig.ApiVersion.API_0_9_5, null, true);
                        long startTraceRender = System.currentTimeMillis();
                        goodsLoaded = false;
                        // Defaults that finally uses when parsing fails: no goods, no tips and a
                        // zero difference, which leads to the empty view.
                        List<BuyTogetherGoods> goodsList = new ArrayList<>();
                        StringBuilder activityTips = new StringBuilder();
                        BuyTogetherBean.CartActivityInfo cartInfo = null;
                        boolean hasTips = false;
                        int promoType = 0;
                        double promoDiffAmount = 0;
                        try {
                            JSONObject rootObj = new JSONObject(content);
                            int status = rootObj.optInt("status");
                            String message = rootObj.optString("msg");
                            if (status == 0) {
                                String dataStr = rootObj.optString("data");
                                BuyTogetherBean buyTogetherBean = SerializationUtils.parseObject(dataStr, BuyTogetherBean.class);
                                // The field is overwritten even with null, so the share item and
                                // cartAddFinish always see the latest page-1 result.
                                BuyTogetherActivity.this.buyTogetherBean = buyTogetherBean;
                                if (null != buyTogetherBean) {
                                    // Total page count; loadMoreGoods stops sending requests once
                                    // currentPage exceeds it.
                                    startPage = buyTogetherBean.getTotalPage();
                                    if (null != buyTogetherBean.getRedeemTipsList() && buyTogetherBean.getRedeemTipsList().size() > 0) {
                                        // Joins the redeem tips with newlines; for example ["A",
                                        // "B"] gives "A\nB". The result becomes the list header
                                        // and the bean's activity tips.
                                        for (String tipsStr : buyTogetherBean.getRedeemTipsList()) {
                                            if (activityTips.length() == 0) {
                                                activityTips.append(tipsStr);
                                            } else {
                                                activityTips.append("\n");
                                                activityTips.append(tipsStr);
                                            }
                                        }
                                    }
                                    // promoType chooses the tip text below. activityType is
                                    // overwritten too, which changes the bottom bar and the button
                                    // behaviour for every later call.
                                    promoType = buyTogetherBean.getActivityType();
                                    goodsList = buyTogetherBean.getGoodsList();
                                    cartInfo = buyTogetherBean.getCartActivityInfo();
                                    BuyTogetherActivity.this.activityType = buyTogetherBean.getActivityType();
                                    double actMergeAmount = 0;
                                    try {
                                        // Missing cart activity info counts as 0.00; an amount
                                        // that does not parse leaves actMergeAmount at 0.
                                        String amountText = cartInfo != null ? cartInfo.actMergeAmount : "0.00";
                                        actMergeAmount = Double.parseDouble(amountText);
                                    } catch (Exception e1) {
                                        e1.printStackTrace();
                                    }

                                    // 找出第一个未达到的档位，计算还差的金额
                                    if (buyTogetherBean.getRuleList().size() > 0) {
                                        // Any non-empty rule list turns on the tips, even when
                                        // every tier is already met.
                                        hasTips = true;
                                        // Rules are scanned in list order and the first meetAmount
                                        // above the merged amount sets the difference. For
                                        // example, tiers 50 and 100 with 70 merged give 100 - 70 =
                                        // 30. If every tier is met, the difference stays 0 and the
                                        // done texts are shown.
                                        for (BuyTogetherBean.RuleListBean ruleListBean : buyTogetherBean.getRuleList()) {
                                            if (ruleListBean.getMeetAmount() > actMergeAmount) {
                                                promoDiffAmount = DecimalUtil.subtract2(ruleListBean.getMeetAmount(), actMergeAmount);
                                                break;
                                            }
                                        }
                                    }
                                    buyTogetherBean.setActivityTips(activityTips.toString());

                                    // Filter choices for the drawer come from this same response.
                                    filterGoodsListView.setCategoryList(buyTogetherBean.getCategory());
                                    filterGoodsListView.setOrderByList(buyTogetherBean.getOrder());
                                }
                                // Refinement is unlocked only by a status-0 reply; initFilterList
                                // adds the filter fragment or shows it again.
                                refineEnabled = true;
                                initFilterList();
                            } else if (status == 10050004 || status == 10050005) {
                                filterGoodsListView.setVisibility(View.GONE);
                                shareMenuItem.setVisible(false);
                                emptyView.setBackground(Color.WHITE);
                                emptyView.setTitle(message);
                                emptyView.setImg(R.drawable.ic_promotion_activity);
                                emptyView.setButton(R.string.go_shopping);
                                emptyView.setFreshListener(null);
                                emptyView.setFreshListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        startActivity(MainActivity.getStartIntent(BuyTogetherActivity.this, "1", null));
                                    }
                                });
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            //加载列表数据
                            if (goodsList != null && goodsList.size() > 0) {
                                // The promo tip is set only when goods exist. promoTipsVisible is
                                // set only for types 1, 2 and 4, and the scroll listener ignores
                                // scrolls until then.
                                showOnlyView(mainContainer);

                                if (hasTips) {
                                    // A positive difference is formatted in the app currency and
                                    // put into the tip; for example 30 fills the placeholder with
                                    // 30 in the current currency. Zero selects the done texts.
                                    if (promoDiffAmount > 0) {
                                        // 促销未达到最低金额
                                        final String promoDiffPrice = GearbestUtil.formatCurrency(activityContext, promoDiffAmount);
                                        if (promoType == 1) {
                                            promoTipsVisible = true;
                                            promoTipsTextView.setText(getString(R.string.promotion_tips_1, promoDiffPrice));
                                        } else if (promoType == 2) {
                                            promoTipsVisible = true;
                                            promoTipsTextView.setText(getString(R.string.promotion_tips_2, promoDiffPrice));
                                        } else if (promoType == 4) {
                                            promoTipsVisible = true;
                                            promoTipsTextView.setText(getString(R.string.promotion_tips_3, promoDiffPrice));
                                        }
                                    } else {
                                        // 促销已经达到最高金额
                                        if (promoType == 1) {
                                            promoTipsVisible = true;
                                            promoTipsTextView.setText(getString(R.string.promotion_tips_done_1));
                                        } else if (promoType == 2) {
                                            promoTipsVisible = true;
                                            promoTipsTextView.setText(getString(R.string.promotion_tips_done_2));
                                        } else if (promoType == 4) {
                                            promoTipsVisible = true;
                                            promoTipsTextView.setText(getString(R.string.promotion_tips_done_3));
                                        }
                                    }
                                }
                            } else {
                                // No goods, which includes every error path above, shows the empty
                                // view; that also disables pull-to-refresh.
                                showOnlyView(emptyView);
                            }
                            // The adapter is refreshed even with an empty list, so an earlier list
                            // is cleared. The header only shows for non-blank tips.
                            buyTogetherAdapter.setItems(goodsList);
                            buyTogetherAdapter.setTitle(activityTips.toString());
                            buyTogetherAdapter.setHeaderShown(!StringUtils.isBlankOrNull(activityTips.toString()));
                            buyTogetherAdapter.setFooterState(1);
                            buyTogetherAdapter.notifyDataSetChanged();
                            // Each amount is "0.00" without cart info. updateBottomUI acts only
                            // while the bar is visible, so it has to run after showOnlyView has
                            // set the bar for this state.
                            final String subtotalAmount = cartInfo != null ? cartInfo.actMergeAmount : "0.00";
                            final String actualAmount = cartInfo != null ? cartInfo.actMergeActualAmount : "0.00";
                            final String deductedAmount = cartInfo != null ? cartInfo.activityDeductAmount : "0.00";
                            updateBottomUI(subtotalAmount, actualAmount, deductedAmount);

                            // The load time is sent once, measured from onCreate; for example, a
                            // first response 800 ms after onCreate sends 800. A failed load clears
                            // firstLoadPending first, so no timing is sent afterwards.
                            if (loadDuration <= 0) {
                                if (firstLoadPending) {
                                    // 计算页面加载时间
                                    loadDuration = System.currentTimeMillis() - startTime;
                                    if (loadDuration > 0) {

                                        AnalyticsTracker.getInstance().sendTimingEvent("Promo loading time", BuyTogetherActivity.this.loadDuration, "Native topic Time", SaleLabels.getSaleTimeLabel(getString(R.string.activity)));
                                        firstLoadPending = false;
                                    }
                                }
                            }

                            // The render trace is tied to the load trace by reportId.
                            TraceReporter.forActivity(BuyTogetherActivity.this).trackRender("single_order",
                                    startTraceRender, reportId);
                        }
                    }

                    @Override
                    public void onFailure(int requestCode, @Nullable Object tag,
                                          int statusCode, @Nullable Exception error) {
                        // Cleared before the finishing check, so a failure stops the load-time
                        // report even when the screen is closing.
                        firstLoadPending = false;
                        if (isFinishing()) {
                            return;
                        }
                        String reportId = TraceReporter.forActivity(BuyTogetherActivity.this).trackLoad(requestStart,
                                "/activity/compose-good", ApiConfig.ApiVersion.API_0_9_5, null, false);
                        long startTraceRender = System.currentTimeMillis();
                        TraceReporter.forActivity(BuyTogetherActivity.this).trackRender("single_order",
                                startTraceRender, reportId);
                        // The error layout's repeat_button calls loadGoods again.
                        showOnlyView(network_error_layout);
                        // Stops any pull-to-refresh spinner and turns the gesture back on, which
                        // showOnlyView(emptyView) may have turned off.
                        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                        if (null != swipeRefreshLayout) {
                            swipeRefreshLayout.setEnabled(true);
                        }
                    }
                });

    }

    /**
     * 获取买一赠一的页面信息
     *
     * @param listener 回调
     */
    final void fetchBuyTogetherInfo(final CartInfoCallback listener) {
        // Calls the same endpoint as loadGoods, but with a GET and only the activity and
        // warehouse, to reread the merged amounts after a cart change. It also rewrites the promo
        // tip. The listener gets a BuyTogetherInfo on status 0 and null on any other status, parse
        // error or network failure. While the screen is finishing it is not called at all.
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("activityId", activityId);
        params.put("warehouseCode", warehouseCode);
        RequestClient.getInstance(this).getString("/activity/compose-good", params, ApiConfig.ApiVersion.API_0_9_5,
                new ResponseCallback<String>() {
                    @Override
                    public void onSuccess(int requestCode, @Nullable Object tag,
                                          int statusCode, String content) {
                        // The listener is skipped here, so a progress dialog that the caller meant
                        // to close in it stays up.
                        if (isFinishing()) {
                            return;
                        }


                        try {
                            JSONObject rootObj = new JSONObject(content);
                            int status = rootObj.optInt("status");
                            if (status == 0) {
                                BuyTogetherInfo buyTogetherInfo = new BuyTogetherInfo();
                                String dataStr = rootObj.optString("data");
                                BuyTogetherBean buyTogetherBean = SerializationUtils.parseObject(dataStr, BuyTogetherBean.class);

                                double actMergeAmount = 0;
                                try {
                                    // Same amount parsing as loadGoods; any exception here leaves
                                    // actMergeAmount at 0.
                                    String amountText = buyTogetherBean.getCartActivityInfo() != null ? buyTogetherBean.getCartActivityInfo().actMergeAmount : "0.00";
                                    actMergeAmount = Double.parseDouble(amountText);
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                                // 更新促销提示语
                                if (null != buyTogetherBean && buyTogetherBean.getRuleList().size() > 0) {
                                    double promoDiffAmount = 0;
                                    for (BuyTogetherBean.RuleListBean ruleListBean : buyTogetherBean.getRuleList()) {
                                        if (ruleListBean.getMeetAmount() > actMergeAmount) {
                                            promoDiffAmount = DecimalUtil.subtract2(ruleListBean.getMeetAmount(), actMergeAmount);
                                            break;
                                        }
                                    }
                                    if (promoDiffAmount > 0) {
                                        // 促销未达到最低金额
                                        final String promoDiffPrice = GearbestUtil.formatCurrency(activityContext, promoDiffAmount);
                                        if (buyTogetherBean.getActivityType() == 1) {
                                            promoTipsVisible = true;
                                            promoTipsTextView.setText(getString(R.string.promotion_tips_1, promoDiffPrice));
                                        } else if (buyTogetherBean.getActivityType() == 2) {
                                            promoTipsVisible = true;
                                            promoTipsTextView.setText(getString(R.string.promotion_tips_2, promoDiffPrice));
                                        } else if (buyTogetherBean.getActivityType() == 4) {
                                            promoTipsVisible = true;
                                            promoTipsTextView.setText(getString(R.string.promotion_tips_3, promoDiffPrice));
                                        }
                                    } else {
                                        // 促销已经达到最高金额
                                        if (buyTogetherBean.getActivityType() == 1) {
                                            promoTipsVisible = true;
                                            promoTipsTextView.setText(getString(R.string.promotion_tips_done_1));
                                        } else if (buyTogetherBean.getActivityType() == 2) {
                                            promoTipsVisible = true;
                                            promoTipsTextView.setText(getString(R.string.promotion_tips_done_2));
                                        } else if (buyTogetherBean.getActivityType() == 4) {
                                            promoTipsVisible = true;
                                            promoTipsTextView.setText(getString(R.string.promotion_tips_done_3));
                                        }
                                    }
                                }
                                // Each amount defaults to "0.00" without cart activity info. A
                                // null bean makes these calls throw, and the outer catch turns
                                // that into onResult(null).
                                buyTogetherInfo.setSelectedGoodsAmount(buyTogetherBean.getCartActivityInfo() != null ? buyTogetherBean.getCartActivityInfo().actMergeAmount : "0.00");
                                buyTogetherInfo.setActMergeActualAmount(buyTogetherBean.getCartActivityInfo() != null ? buyTogetherBean.getCartActivityInfo().actMergeActualAmount : "0.00");
                                buyTogetherInfo.setActivityDeductAmount(buyTogetherBean.getCartActivityInfo() != null ? buyTogetherBean.getCartActivityInfo().activityDeductAmount : "0.00");
                                listener.onResult(buyTogetherInfo);
                            } else {
                                listener.onResult(null);
                            }// 处理status=0业务结束
                        } catch (Exception e) {
                            e.printStackTrace();
                            listener.onResult(null);
                        }
                    }

                    @Override
                    public void onFailure(int requestCode, @Nullable Object tag,
                                          int statusCode, @Nullable Exception error) {
                        if (isFinishing()) {
                            return;
                        }

                        listener.onResult(null);
                    }
                });
    }

    /**
     * 回调买一赠一的页面信息
     */
    interface CartInfoCallback {

        /**
         * 回调方法中包含买一赠一的页面信息
         *
         * @param info BuyTogetherInfo
         */
        void onResult(final BuyTogetherInfo info);
    }


    /**
     * Shows the progress dialog that cartAddFinish closes.
     */
    public void cartAddBegin() {
        showProgressDialog();
    }

    /**
     * Always refreshes the badges. After a successful quantity change on type 2, 4, 8 or 9, or
     * before any page-1 result exists, it refetches the amounts and closes the dialog in the
     * callback; otherwise it closes the dialog at once.
     */
    public void cartAddFinish(boolean updateQtyOK) {
        updateCartNumber();
        // 满足活动条件时刷新底部的活动信息
        if (updateQtyOK && (buyTogetherBean == null || buyTogetherBean.getActivityType() == 4 || buyTogetherBean.getActivityType() == 2 || buyTogetherBean.getActivityType() == 8 || buyTogetherBean.getActivityType() == 9)) {
            fetchBuyTogetherInfo(new CartInfoCallback() {
                @Override
                public void onResult(BuyTogetherInfo info) {
                    dismissProgressDialog();
                    if (info != null) {
                        updateBottomUI(info.getSelectedGoodsAmount(), info.getActMergeActualAmount(), info.getActivityDeductAmount());
                        updateCartNumber();
                    }
                }
            });
        } else {
            dismissProgressDialog();
        }
    }

    /**
     * 更新页面的购物车数量
     */
    final void updateCartNumber() {
        if (GearbestUtil.isActivityFinishing(activityContext)) {
            return;
        }

        // A count of 0 or less hides both the bottom and the toolbar badge; for example 3 shows
        // "3" in each.
        int cartCount = CartUtils.getCartCount(activityContext);

        // 文本框显示购物车数量
        if (cart_counts_textview != null) {
            if (cartCount <= 0) {
                cart_counts_textview.setVisibility(View.GONE);
            } else {
                cart_counts_textview.setVisibility(View.VISIBLE);
                cart_counts_textview.setText(Integer.toString(cartCount));
            }
        }

        // Null until onCreateOptionsMenu has run.
        if (cartCountView != null) {
            if (cartCount <= 0) {
                cartCountView.setVisibility(View.GONE);
            } else {
                cartCountView.setVisibility(View.VISIBLE);
                cartCountView.setText(String.valueOf(cartCount));
            }
        }
        // Bottom button label for types 2 and 4; updateBottomUI relabels it for 8 and 9.
        if (2 == activityType) {
            tv_show_cart.setText(R.string.check_gifts_redeemed);
        } else if (4 == activityType) {
            tv_show_cart.setText(R.string.check_items_redeemed);// 显示已经换购的商品或赠品
        }

        // 监听recyclerView的滚动事件，用于显示和隐藏Promotion tips
        if (promoScrollListener != null) {
            // Swapping the listener on each call keeps exactly one promo scroll listener attached.
            recyclerView.removeOnScrollListener(promoScrollListener);
        }
        recyclerView.addOnScrollListener(promoScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(final RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                if (!promoTipsVisible) {
                    // 未显示促销提示
                    return;
                }

                LogUtils.logDebug("onScrollStateChanged:newState->" + newState);
                LogUtils.logDebug("onScrollStateChanged:showAnimation->" + promoShowAnimating);
                LogUtils.logDebug("onScrollStateChanged:hideAnimation->" + promoHideAnimating);

                // When dragging starts, the tip slides up by its own height. When scrolling stops,
                // it slides back to translationY 0 after 1.5 s and is then set to GONE.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Idle
                    if (promoShowAnimating && promoHideAnimating) {
                        // 延迟
                        promoHideAnimating = false;
                        // The flag is cleared before start(), so another idle event during the
                        // 1500 ms delay cannot queue a second hide.
                        promoTipsTextView.animate().setStartDelay(1500).translationY(0f).setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                                super.onAnimationStart(animation);
                                promoHideAnimating = false;
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                promoHideAnimating = true;
                                promoTipsTextView.setVisibility(View.GONE);
                            }
                        }).start();
                    }
                } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    // Scrolling
                    if (promoShowAnimating && promoHideAnimating) {
                        // 等待上一次动画播放完毕之后才播放下一个动画
                        promoShowAnimating = false;
                        // Made visible before sliding, because a finished hide leaves it GONE.
                        promoTipsTextView.setVisibility(View.VISIBLE);
                        promoTipsTextView.animate().setStartDelay(0).
                                translationY(-promoTipsTextView.getHeight()).setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                                super.onAnimationStart(animation);
                                promoShowAnimating = false;
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                promoShowAnimating = true;

                                // If scrolling stopped while the show was running, no idle event
                                // follows, so the hide is started here with the same 1500 ms
                                // delay.
                                if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE &&
                                        promoHideAnimating) {
                                    promoTipsTextView.animate().setStartDelay(1500).translationY(0f).setListener(new AnimatorListenerAdapter() {
                                        @Override
                                        public void onAnimationStart(Animator animation) {
                                            super.onAnimationStart(animation);
                                            promoHideAnimating = false;
                                        }

                                        @Override
                                        public void onAnimationEnd(Animator animation) {
                                            super.onAnimationEnd(animation);
                                            promoHideAnimating = true;
                                            promoTipsTextView.setVisibility(View.GONE);
                                        }
                                    }).start();
                                }
                            }
                        }).start();
                    }
                }
            }
        });
        if (2 == activityType) {
            tv_show_cart.setText(R.string.check_gifts_redeemed);
        } else if (4 == activityType) {
            tv_show_cart.setText(R.string.check_items_redeemed);// 显示已经换购的商品或赠品
        }
    }


    // 同步提交购物车中的活动商品，成功返回true
    final boolean checkCartGoods(final List<CartInfoGoods> cartItems) {

        // Sends the itemId and activityId of every given cart item to changeCart as one array and
        // waits for the reply string, so it must not run on the UI thread. It returns false on any
        // exception, a null list included, or on a non-zero status.
        boolean success = false;

        try {
            JSONArray skuJson = new JSONArray();
            for (CartInfoGoods cartInfoGoods : cartItems) {
                JSONObject jsonItem = new JSONObject();
                jsonItem.put("itemId", cartInfoGoods.getItemId());
                jsonItem.put("activityId", cartInfoGoods.getActivityId());
                skuJson.put(jsonItem);
            }

            String result = CartApi.getInstance().changeCart(activityContext, skuJson);
            JSONObject rootObj = new JSONObject(result);
            int status = rootObj.optInt("status");
            success = status == 0;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return success;
    }

    @Override
    public void filterCategory(String catId) {
        // Picking the same category again does nothing. loadGoods resets currentPage.
        if (!catId.equals(categoryId)) {
            categoryId = catId;
            showOnlyView(loading_view);
            loadGoods();
        }
    }

    @Override
    public void filterOrderBy(String orderByWord) {
        // Unlike filterCategory, this reloads even when the same order is picked again.
        orderBy = orderByWord;
        showOnlyView(loading_view);
        loadGoods();
    }

    @Override
    protected void setupView() {
        swipeRefreshLayout.setColorSchemeResources(R.color.orange_ffda00);
        emptyView.setImg(R.drawable.data_empty);
        // Retry from the generic empty view reloads page 1. loadGoods replaces this listener for
        // statuses 10050004 and 10050005.
        emptyView.setFreshListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retryLoad(v);
            }
        });

        // After every close the drawer is locked closed, so swipes cannot open it; showRefine
        // opens it in code.
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerClosed(View drawerView) {
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                GearbestUtil.hideSoftKeyboard(BuyTogetherActivity.this);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerStateChanged(int newState) {
                // The soft keyboard is hidden on any drawer state change, such as the start of a
                // drag.
                GearbestUtil.hideSoftKeyboard(BuyTogetherActivity.this);
            }
        });
        // 设置下拉刷新监听
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Pull-to-refresh goes through loadMoreGoods, which replaces the list rather than
                // appending when currentPage is 1. Tips and bottom amounts are not refreshed this
                // way.
                currentPage = 1;
                loadMoreGoods();
            }
        });

        // 设置分页加载监听
        recyclerView.setOnLoadMoreListener(new LoadMoreRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Ignored while pull-to-refresh runs. loadMoreGoods sends nothing once currentPage
                // passes startPage; for example, with 3 pages the fourth call returns at once.
                if (!swipeRefreshLayout.isRefreshing()) {
                    currentPage++;
                    loadMoreGoods();
                }
            }
        });

        SpacingItemDecoration itemDecoration = new SpacingItemDecoration(activityContext);
        itemDecoration.setSpacing(0, 0, itemSpacing, itemSpacing);
        recyclerView.addItemDecoration(itemDecoration);

        // The adapter receives the activity id.
        buyTogetherAdapter = new BuyTogetherAdapter(BuyTogetherActivity.this, activityId);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(buyTogetherAdapter);
        buyTogetherAdapter.setOnRetryListener(new FooterListAdapter.OnRetryListener() {
            @Override
            public void onRetry() {
                // The footer retry requests the current page again without changing currentPage.
                if (!swipeRefreshLayout.isRefreshing()) {
                    loadMoreGoods();
                }
            }
        });
        // Runs last because its response handler writes into buyTogetherAdapter, which must
        // already exist.
        loadGoods();
    }

    // 分页加载商品
    private void loadMoreGoods() {
        // Paging limit from loadGoods; for example, startPage 3 allows pages 1 to 3.
        if (currentPage > startPage) {
            return;
        }
        ArrayMap<String, Object> params = new ArrayMap<>();

        params.put("warehouseCode", warehouseCode);
        params.put("activityId", activityId);
        params.put("catId", categoryId);
        params.put("odr", orderBy);
        params.put("country", countryCode);
        params.put("price_min", minPrice);
        params.put("price_max", maxPrice);
        // The only parameter loadGoods does not send.
        params.put("page", currentPage);

        noPriceFilter = TextUtils.isEmpty(minPrice) && TextUtils.isEmpty(maxPrice);

        RequestClient.getInstance(this).post("/activity/compose-good/load-page", params, false, ApiConfig.ApiVersion.API_0_9_5,
                new ResponseCallback<String>() {

                    @Override
                    public void onSuccess(int requestCode, @Nullable Object tag, int statusCode, String content) {
                        if (isFinishing()) {
                            return;
                        }
                        goodsLoaded = false;
                        // Stays null unless a status-0 reply parses, so page 1 then shows the
                        // empty view.
                        List<BuyTogetherGoods> goodsList = null;
                        try {
                            JSONObject rootObj = new JSONObject(content);
                            int status = rootObj.optInt("status");
                            if (status == 0) {
                                String dataStr = rootObj.optString("data");
                                BuyTogetherBean buyTogetherBean = SerializationUtils.parseObject(dataStr, BuyTogetherBean.class);
                                if (buyTogetherBean != null) {
                                    goodsList = buyTogetherBean.getGoodsList();
                                }
                            }// 处理status=0业务结束
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // Page 1 (pull-to-refresh) replaces the items; later pages append.
                            // Neither updates buyTogetherBean, the tips or the bottom amounts.
                            if (currentPage == 1) {
                                if (goodsList == null || goodsList.size() == 0) {
                                    showOnlyView(emptyView);
                                } else {
                                    buyTogetherAdapter.setItems(goodsList);
                                    buyTogetherAdapter.setFooterState(1);
                                    buyTogetherAdapter.notifyDataSetChanged();

                                    showOnlyView(mainContainer);
                                }
                            } else {
                                // The whole range of newly added items is reported.
                                int oldSize = buyTogetherAdapter.getTotalCount();
                                buyTogetherAdapter.addItems(goodsList);
                                buyTogetherAdapter.setFooterState(1);
                                // For example, 20 items before and 30 after report 10 items
                                // inserted from position 20.
                                buyTogetherAdapter.notifyItemRangeInserted(oldSize, buyTogetherAdapter.getTotalCount() - oldSize);

                                showOnlyView(mainContainer);
                            }

                            // Ends a pull-to-refresh spinner and turns the gesture back on, even
                            // after an empty page 1 disabled it.
                            if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                                swipeRefreshLayout.setRefreshing(false);
                            }
                            if (null != swipeRefreshLayout) {
                                swipeRefreshLayout.setEnabled(true);
                            }
                        }
                    }

                    @Override
                    public void onFailure(int requestCode, @Nullable Object tag, int statusCode, @Nullable Exception error) {
                        // Any paging failure also stops the load-time report.
                        firstLoadPending = false;
                        if (isFinishing()) {
                            return;
                        }
                        // The error layout replaces the list even when earlier pages were shown.
                        showOnlyView(network_error_layout);
                        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                        if (null != swipeRefreshLayout) {
                            swipeRefreshLayout.setEnabled(true);
                        }

                    }
                });
    }

    /**
     * Retry to load products
     *
     * @param v View
     */
    private void retryLoad(View v) {
        // Always restarts from page 1 with the current filters.
        loadGoods();
    }

    /**
     * 启动主页面
     *
     * @param context    context
     * @param activityId 活动ID
     * @param warehouseCode 仓库ID
     * @param activityType 活动类型
     * @return intent
     */
    public static Intent getStartIntent(Context context, String activityId, String warehouseCode, int activityType) {
        // The extra keys must match the ones init reads.
        Intent intent = new Intent(context, BuyTogetherActivity.class);
        intent.putExtra("activity_id", activityId);
        intent.putExtra("warehouse_code", warehouseCode);
        intent.putExtra("activity_type", activityType);
        return intent;
    }

    // 处理筛选页发出的国家切换和筛选应用事件
    public void onEventMainThread(CategoryEvent categoryEvent) {
        // category_country keeps the price bounds and the country code. loadGoods recomputes
        // noPriceFilter from the bounds, so the true set here does not survive.
        if ("category_country".equals(categoryEvent.msg)) {
            currentPage = 1;
            noPriceFilter = true;
            loadGoods();
        } else if ("category_apply".equals(categoryEvent.msg)) {
            final CategoryAttrModel categoryAttrModel = categoryEvent.categoryAttrModel;
            String newCountryName = categoryAttrModel.countryName;
            String newCountryCode = categoryAttrModel.countryCode;
            // Only a different code updates the fields and the saved country prefs; the new price
            // bounds and the reload apply either way.
            if (!countryCode.equals(newCountryCode)) {
                countryName = newCountryName;
                countryCode = newCountryCode;

                AppPrefs.putBooleanPref(activityContext, AppPrefs.countryInit, true);
                AppPrefs.saveStringPref(activityContext, "prefs_country_name", newCountryName);
                AppPrefs.saveStringPref(activityContext, "prefs_country_code", newCountryCode);
            }

            // The new bounds are sent by the loadGoods call below, which also closes the drawer
            // first.
            minPrice = categoryAttrModel.minPrice;
            maxPrice = categoryAttrModel.maxPrice;
            if (drawerLayout != null && drawerContent != null) {
                drawerLayout.closeDrawer(drawerContent);
            }
            currentPage = 1;
            loadGoods();
        }
    }

    @Override
    protected void init() {
        // Registered in onResume and unregistered in onPause.
        eventBus = EventBus.getDefault();
        // Binds every @BindView field; none of them can be used before this.
        ButterKnife.bind(BuyTogetherActivity.this);

        setTitle(R.string.activity);
        enableHomeButton();

        activityId = getIntent().getStringExtra("activity_id");
        warehouseCode = getIntent().getStringExtra("warehouse_code");
        // A missing type gives 0, which keeps the bottom bar hidden until loadGoods stores the
        // server's type.
        activityType = getIntent().getIntExtra("activity_type", 0);

        hideShadow();

        // Pixel size of the amount part of the subtotal span.
        subtotalTextSize = activityContext.getResources().getDimensionPixelSize(R.dimen.dimen_s_14);

        itemSpacing = activityContext.getResources().getDimensionPixelSize(R.dimen.dimen_5);
        // Currency and country come from saved prefs, with defaults of rate "1", "$" and US; the
        // filter fragment is created with these values.
        currencyRate = AppPrefs.getStringPrefWithDefault(activityContext, "prefs_currency_rate", "1");
        currencySign = AppPrefs.getStringPrefWithDefault(activityContext, "prefs_currency_sign", "$");
        countryName = AppPrefs.getStringPrefWithDefault(activityContext, "prefs_country_name", getString(R.string.usa));
        countryCode = AppPrefs.getStringPrefWithDefault(activityContext, "prefs_country_code", "US");
        final String screenName = "Buy Together";

        AnalyticsTracker.getInstance().sendScreenView(
                activityContext,
                screenName,
                null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reference point for the load time reported after the first goods response.
        startTime = System.currentTimeMillis();
        setContentView(R.layout.soa_activity_buy_together);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.web_cart_share, menu);

        // Cart menu item
        LayoutInflater inflater = LayoutInflater.from(activityContext);
        // Custom action view that carries the toolbar cart badge.
        View cartCountRlt = inflater.inflate(R.layout.custom_toolbar_cart, null);
        cartCountView = (TextView) cartCountRlt.findViewById(R.id.cart_counts_textview);

        cartMenuItem = menu.findItem(R.id.menu_cart);
        shareMenuItem = menu.findItem(R.id.menu_share);

        // Clicks on an action view reach the view itself, so it gets its own listener next to the
        // menu item's.
        cartCountRlt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(CartActivity.getStartIntent(activityContext));
            }
        });

        cartMenuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                startActivity(CartActivity.getStartIntent(activityContext));
                return false;
            }
        });

        shareMenuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Shares the first goods of the latest page-1 result; with no result or no goods
                // it shows a no-data toast.
                if (buyTogetherBean == null || null == buyTogetherBean.getGoodsList() || buyTogetherBean.getGoodsList().size() <= 0) {
                    ToastHelper.getInstance(BuyTogetherActivity.this).showShortRes(R.string.no_data);
                } else {
                    BuyTogetherGoods goods = buyTogetherBean.getGoodsList().get(0);
                    ShareGoodsManager.Builder builder = new ShareGoodsManager.Builder(activityContext)
                            .setClassName("product")
                            .setGoodsTitle(goods.getGoodsTitle())
                            .setGoodSn(goods.getGoodsSn())
                            .setGoodWebSn(goods.getWebGoodsSn())
                            .setWarehouseCode(goods.getWarehouseCode())
                            .setGoodsImg(goods.getGoodsImage())
                            .setShareSource(2);
                    builder.build().startShare();
                }
                return false;
            }
        });
        cartMenuItem.setActionView(cartCountRlt);
        cartMenuItem.setVisible(true);
        shareMenuItem.setVisible(true);

        // Fills the new toolbar badge, which was null before this point.
        updateCartNumber();
        return true;
    }

    public void initFilterList() {
        // Runs after every status-0 loadGoods. commitAllowingStateLoss lets the commit happen from
        // a network callback after the activity state has been saved, without throwing.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (filterFragment == null) {
            filterFragment = CategoryFilterFragment.newInstance(null, countryName, countryCode, currencySign, currencyRate);
            ft.add(R.id.drawer_content, filterFragment, "category_fragment");
        } else {
            ft.show(filterFragment);
        }

        ft.commitAllowingStateLoss();
    }

    @Override
    public void showRefine() {
        // Does nothing until a status-0 load has set refineEnabled.
        if (refineEnabled) {
            filterGoodsListView.setRefineVisible(true);

            if (drawerLayout != null && drawerContent != null) {
                drawerLayout.openDrawer(drawerContent);
            }
        }
    }

    @OnClick({R.id.tv_show_cart, R.id.repeat_button, R.id.layout_cart_count})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_show_cart:
                // Types 8 and 9 open the cart; every other type starts the selection flow.
                if (8 == activityType || 9 == activityType) {
                    startActivity(CartActivity.getStartIntent(BuyTogetherActivity.this));
                } else {
                    startAddToCart();
                }
                break;
            case R.id.repeat_button:// retry
                loadGoods();
                break;
            case R.id.layout_cart_count:// 我的购物车
                startActivity(CartActivity.getStartIntent(BuyTogetherActivity.this));
                break;
            default:
                break;
        }
    }

    /**
     * 点击Gift || Hot 的按钮
     */
    private void startAddToCart() {
        // requestCartActivityInfo closes this dialog on its own failure, otherwise requestGiftInfo
        // closes it when its reply arrives.
        showProgressDialog();
        requestCartActivityInfo();
    }

    /**
     * 显示Gift || Hot的选中商品的列表
     *
     * @param items        购物车活动信息
     * @param giftInfoBean 可选商品信息
     */
    private void showGiftDialog(CartInfo items, GiftInfoBean giftInfoBean) {
        // A new CartTracker is made on each call and kept so CartAddUiUpdate can dismiss it. The
        // listener holds the same giftInfoBean whose isChecked values it reads on confirm.
        giftDialog = new CartTracker();
        GiftCheckoutListener checkoutListener = new GiftCheckoutListener(this, giftInfoBean, items);
        giftDialog.showBuyTogetherDialog(activityContext, items, giftInfoBean, checkoutListener);
    }

    /**
     * 请求Gift类型的列表数据
     */
    private void requestGiftInfo(final CartInfo items) {
        // Status 0 with at least one goods opens the dialog; an empty or missing list shows
        // no-data, and every other outcome shows a failure toast.
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("activityId", activityId);
        map.put("warehouseCode", warehouseCode);
        RequestClient.getInstance(BuyTogetherActivity.this).getString("/cart/gift", map, new ResponseCallback<String>() {
            @Override
            public void onSuccess(int requestCode, @Nullable Object tag, int statusCode, String content) {
                if (isFinishing()) {
                    return;
                }
                // Closed before parsing, so every branch below ends with the dialog closed.
                dismissProgressDialog();

                try {
                    JSONObject rootObj = new JSONObject(content);
                    int status = rootObj.optInt("status");
                    if (status == 0) {
                        String dataStr = rootObj.optString("data");
                        GiftInfoBean giftInfoBean = SerializationUtils.parseObject(dataStr, GiftInfoBean.class);
                        final List<BuyTogetherGift> goodsList = giftInfoBean == null ? null : giftInfoBean.getGoodsList();
                        if (goodsList == null || goodsList.size() == 0) {
                            ToastHelper.getInstance(BuyTogetherActivity.this).showShortRes(R.string.no_data);
                        } else {
                            showGiftDialog(items, giftInfoBean);
                        }
                    } else {
                        String failureMsg = rootObj.optString("msg");
                        if (TextUtils.isEmpty(failureMsg)) {
                            ToastHelper.getInstance(BuyTogetherActivity.this).showShortRes(R.string.msg_failure_1);
                        } else {
                            ToastHelper.getInstance(BuyTogetherActivity.this).showShort(failureMsg);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastHelper.getInstance(BuyTogetherActivity.this).showShortRes(R.string.msg_failure_1);
                }
            }

            @Override
            public void onFailure(int requestCode, @Nullable Object tag, int statusCode, @Nullable Exception error) {
                if (isFinishing()) {
                    return;
                }
                dismissProgressDialog();

                ToastHelper.getInstance(BuyTogetherActivity.this).showShortRes(R.string.msg_failure_1);
            }
        });
    }

    /**
     * 只显示指定的视图
     *
     * @param targetView View
     */
    private void showOnlyView(View targetView) {
        // All four state views are hidden first, so only targetView is visible afterwards.
        emptyView.setVisibility(View.GONE);
        network_error_layout.setVisibility(View.GONE);
        loading_view.setVisibility(View.GONE);
        mainContainer.setVisibility(View.GONE);

        // The bottom bar shows only with the list or the empty view, and only for types 2, 4, 8
        // and 9; the loading and error states always hide it.
        if (targetView == mainContainer || targetView == emptyView) {
            if (4 == activityType || 2 == activityType || 8 == activityType || 9 == activityType) {
                layout_bottom.setVisibility(View.VISIBLE);
            } else {
                layout_bottom.setVisibility(View.GONE);
            }
        } else {
            layout_bottom.setVisibility(View.GONE);
        }

        // The empty view disables pull-to-refresh; the failure handlers and the end of
        // loadMoreGoods turn it back on.
        if (targetView == emptyView) {
            swipeRefreshLayout.setEnabled(false);
        }

        targetView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The check is needed because onResume runs many times and the bus registration lasts
        // until onPause.
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this);
        }
        // The filter listener and the dim and shadow views are attached again on every resume.
        filterGoodsListView.setListener(this);
        filterGoodsListView.setDimAndShadowViews(dimWindowView, layout_bottom);

        // Refreshes the badges when returning from the cart or another screen.
        updateCartNumber();
        // Any earlier goods response has cleared goodsLoaded, so returning to the screen reloads
        // page 1 behind the loader.
        if (!goodsLoaded) {
            loadGoods();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
    }

    /**
     * 更新底部布局
     *
     * @param subtotalAmount String
     * @param actualAmount   String
     * @param deductedAmount String
     */
    public void updateBottomUI(String subtotalAmount, String actualAmount, String deductedAmount) {
        // Amounts arrive as strings such as "12.50"; nothing happens while the bar is hidden.
        if (null != layout_bottom && layout_bottom.getVisibility() == View.VISIBLE) {
            if (4 == activityType || 2 == activityType) {
                // The colour and size spans cover one past the index from
                // GearbestUtil.indexOfSeparator up to the end of the label; if span setup throws,
                // plain text is shown.
                String subtotalLabel = getString(R.string.subtotal) + " " + GearbestUtil.formatCurrency(BuyTogetherActivity.this, subtotalAmount);
                try {
                    SpannableString spannableString = new SpannableString(subtotalLabel);
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#F30240")), GearbestUtil.indexOfSeparator(subtotalLabel) + 1, subtotalLabel.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new AbsoluteSizeSpan(subtotalTextSize), GearbestUtil.indexOfSeparator(subtotalLabel) + 1, subtotalLabel.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tv_total.setText(spannableString);
                } catch (Exception e) {
                    e.printStackTrace();
                    tv_total.setText(subtotalLabel);
                }
            } else if (8 == activityType || 9 == activityType) {//summary Page
                // Types 8 and 9 hide the bottom cart badge container.
                cartCountContainer.setVisibility(View.GONE);
                String subtotalLabel = getString(R.string.subtotal) + " " + GearbestUtil.formatCurrency(BuyTogetherActivity.this, subtotalAmount);
                try {
                    SpannableString spannableString = new SpannableString(subtotalLabel);
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#F30240")), GearbestUtil.indexOfSeparator(subtotalLabel) + 1, subtotalLabel.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new AbsoluteSizeSpan(subtotalTextSize), GearbestUtil.indexOfSeparator(subtotalLabel) + 1, subtotalLabel.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tv_total.setText(spannableString);
                } catch (Exception e) {
                    e.printStackTrace();
                    tv_total.setText(subtotalLabel);
                }

                // The offer line shows the formatted actual amount only while the deducted amount
                // is neither zero nor empty; otherwise it is hidden.
                if (!StringUtils.isZeroOrEmpty(deductedAmount)) {
                    tvOfferApplied.setVisibility(View.VISIBLE);
                    tvOfferApplied.setText(activityContext.getString(R.string.format_offer_applied, GearbestUtil.formatCurrency(BuyTogetherActivity.this, actualAmount)));
                } else {
                    tvOfferApplied.setVisibility(View.GONE);
                }

                // Relabelled to match onClick, which sends types 8 and 9 to the cart.
                tv_show_cart.setText(R.string.view_my_cart);

            }
        }
    }
}
