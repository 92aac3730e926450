/*
 * Shows one product's detail page: a RecyclerView of sections driven by GoodsDetailsAdapter inside
 * a nested scroll view, with a fading top bar, a strip of section tabs and a bottom row of buy
 * buttons. Pages are opened through the static launchActivity overloads, which pack Bundle extras
 * and rebuild the static goodsSource string. init reads those extras and builds the loader,
 * adapter and cart popup; setupView wires scrolling and starts the first load through
 * GoodsDetailLoader. A loaded product arrives through setData, which resets the list, picks
 * buttons from status and stock, then fetches coupon and favorite data that patch the shared data
 * object. Scroll position and tab taps stay in step through selectTab, the scrollTabEnabled flag
 * and a WeakHandler, and buying goes through toShowBuyPopWin, which may fetch installment info
 * before handing off to GoodsDetailCartPopup.
 */
package com.valvato.app.gearbest.model.home.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvato.app.gearbest.MainActivity;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.analytics.AnalyticsTracker;
import com.valvato.app.gearbest.analytics.AppsFlyerEvents;
import com.valvato.app.gearbest.analytics.EventTracker;
import com.valvato.app.gearbest.util.ActivityStack;
import com.valvato.app.gearbest.util.CartUtils;
import com.valvato.app.gearbest.util.GearbestUtil;
import com.valvato.app.gearbest.util.LogUtils;
import com.valvato.app.gearbest.util.DisplayUtils;
import com.valvato.app.gearbest.util.WeakHandler;
import com.valvato.app.gearbest.model.account.activity.FavoriteActivity;
import com.valvato.app.gearbest.model.base.activity.BaseActivity;
import com.valvato.app.gearbest.model.cart.activity.CartActivity;
import com.valvato.app.gearbest.model.category.activity.SearchActivity;
import com.valvato.app.gearbest.model.community.bean.VideoModel;
import com.valvato.app.gearbest.model.home.adapter.GoodsDetailsAdapter;
import com.valvato.app.gearbest.model.home.bean.GoodsCoupon;
import com.valvato.app.gearbest.model.home.bean.GoodsDeatailData;
import com.valvato.app.gearbest.model.home.bean.GoodsFrom;
import com.valvato.app.gearbest.model.home.bean.InstallmentItemModel;
import com.valvato.app.gearbest.model.home.bean.InstallmentModel;
import com.valvato.app.gearbest.model.home.manager.CustomLinearLayoutManager;
import com.valvato.app.gearbest.model.home.manager.DialogHelper;
import com.valvato.app.gearbest.model.home.manager.GoodsDetailCartPopup;
import com.valvato.app.gearbest.model.home.manager.GoodsDetailLoader;
import com.valvato.app.gearbest.model.home.manager.ShareGoodsManager;
import com.valvato.app.gearbest.support.broadcast.HeaderSetPlugReceiver;
import com.valvato.app.gearbest.support.network.RequestClient;
import com.valvato.app.gearbest.support.network.ResponseCallback;
import com.valvato.app.gearbest.support.sdks.bean.AppFlyerSendGoodsModel;
import com.valvato.app.gearbest.support.sdks.bean.GoodsBTS;
import com.valvato.app.gearbest.support.service.AppsFlyerHelper;
import com.valvato.app.gearbest.support.statubar.StatusBarUtils;
import com.valvato.app.gearbest.support.storage.AppPrefs;
import com.valvato.app.gearbest.support.widget.CartMenuPopup;
import com.valvato.app.gearbest.support.widget.CenterDrawableButton;
import com.valvato.app.gearbest.support.widget.CustomNestedScrollView;
import com.valvato.app.gearbest.support.widget.ToastHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 商品详情界面
 *
 */
public class GoodsDetailsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Holds the product sections. Its adapter and CustomLinearLayoutManager are set in init, and
     * it sits inside nestedScrollView, which handles the scrolling; setData turns nested scrolling
     * off for this list.
     */
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Skeleton placeholder shown by showLoading and hidden by hideLoading, which showRefresh also
     * calls.
     */
    @BindView(R.id.skeleton_goods_details)
    View skeleton_goods_details;


    /**
     * Created in init. It owns the sections and reports their positions through getLayoutY and
     * getLayoutOffset, which the tab syncing, lazy loading and top bar fade all read.
     */
    private GoodsDetailsAdapter goodsAdapter;
    /**
     * Product currently on screen, or null until setData runs, so click handlers, sharing and the
     * coupon and favorite loaders check it first. Coupon and favorite replies write into this same
     * object after it has been given to the adapter.
     */
    private GoodsDeatailData data;
    /**
     * Built on the first showMorePopup call and reused afterwards, so its item list is fixed at
     * that point.
     */
    private CartMenuPopup morePopupWindow;
    /**
     * Media source from the GOOD_FROM extra, defaulting to "unknowmediasource" when the key is
     * absent; passed on to the loader, the adapter and the cart popup.
     */
    private String goodFrom;
    /**
     * Video from the VIDEO_MODEL extra, which launchActivity only puts when the source is exactly
     * "video".
     */
    private VideoModel videoModel;

    /**
     * Set once an installment reply has been handled, even one with no usable items, so
     * toShowBuyPopWin does not ask again; a failed request leaves it false and the next buy tap
     * retries.
     */
    private boolean installmentLoaded;
    /**
     * Stays null unless the installment reply held at least one entry; passed as-is, possibly
     * null, to selectPurchaseMode.
     */
    private InstallmentModel installmentModel;

    /**
     * Origin bean from GOOD_FROM_BEAN, exposed through getGoodsFromBean.
     */
    private GoodsFrom goodsFrom;

    private AppFlyerSendGoodsModel sendGoodsModel;

    /**
     * Registered in init to pause video when a headset is unplugged, and unregistered in
     * onDestroy.
     */
    private HeaderSetPlugReceiver headerSetReceiver;

    //是否使能商详页Tab滚动监听，当点击Tab后，短时间内不能激活滚动的监听
    private boolean scrollTabEnabled = true;

    /**
     * Highlights one tab and, for taps, scrolls the page to its section. Tabs 0 to 3 have their
     * own labels; 4 and 5 both light the recommendations label and are stored as 4; any other
     * value lights nothing and is stored as 0 with left kept at 0. While the adapter has no items
     * nothing scrolls and currentTabIndex is kept. With isSmooth it uses handler, so setupView
     * must have run first.
     */
    private void selectTab(int tab, boolean isSmooth) {

        //当点击Tab时，暂禁止滚动监听，防止来回滚动
        if (isSmooth) {
            // Handler message 0 turns this back on after 300 ms, so the scroll listener does not
            // pick another tab while the smooth scroll started below is still moving.
            scrollTabEnabled = false;
            handler.sendEmptyMessageDelayed(0, 300);
        }

        //进行Tab选中状态的切换
        iv_overview.setVisibility(View.GONE);
        iv_reviews.setVisibility(View.GONE);
        iv_discussion.setVisibility(View.GONE);
        iv_description.setVisibility(View.GONE);
        iv_recommendations.setVisibility(View.GONE);

        // Every label is put back to the plain color and weight before the chosen one is set, so
        // exactly one tab looks selected at a time.
        tv_overview.setTextColor(getResources().getColor(R.color.black_2));
        tv_reviews.setTextColor(getResources().getColor(R.color.black_2));
        tv_discussion.setTextColor(getResources().getColor(R.color.black_2));
        tv_description.setTextColor(getResources().getColor(R.color.black_2));
        tv_recommendations.setTextColor(getResources().getColor(R.color.black_2));

        tv_overview.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        tv_reviews.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        tv_discussion.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        tv_description.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        tv_recommendations.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

        //根据tab，获取对应的控件，进行高亮显示，并定位到相应位置
        int tempTab = tab;
        // left is the chosen tab's x position inside the strip, used to scroll the strip so that
        // tab is in view.
        int left = 0;
        if (tempTab == 0) {
            iv_overview.setVisibility(View.VISIBLE);
            tv_overview.setTextColor(getResources().getColor(R.color.black));
            tv_overview.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            left = layout_overview.getLeft();
        } else if (tempTab == 1) {
            iv_reviews.setVisibility(View.VISIBLE);
            tv_reviews.setTextColor(getResources().getColor(R.color.black));
            tv_reviews.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            left = layout_reviews.getLeft();
        } else if (tempTab == 2) {
            iv_discussion.setVisibility(View.VISIBLE);
            tv_discussion.setTextColor(getResources().getColor(R.color.black));
            tv_discussion.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            left = layout_discussion.getLeft();
        } else if (tempTab == 3) {
            iv_description.setVisibility(View.VISIBLE);
            tv_description.setTextColor(getResources().getColor(R.color.black));
            tv_description.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            left = layout_description.getLeft();
        } else if (tempTab == 4 || tempTab == 5) {
            iv_recommendations.setVisibility(View.VISIBLE);
            tv_recommendations.setTextColor(getResources().getColor(R.color.black));
            tv_recommendations.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            left = layout_recommendations.getLeft();
            // Sponsored (5) has no tab of its own, so it shares the recommendations label and is
            // stored as 4 for currentTabIndex and getLayoutOffset.
            tempTab = 4;
        } else {
            // Unknown tab values fall back to 0 without highlighting anything, leaving every tab
            // in the plain style.
            tempTab = 0;
        }

        //使选中的Tab滚动到指定的位置
        if (goodsAdapter.getItemCount() > 0) {
            if (isSmooth) {
                // Places the chosen tab 30 dp from the strip's left edge; for example left 400 px
                // at 3x density gives 400 − 90 = 310.
                goods_tabs_scroll.smoothScrollTo(left - DisplayUtils.dpToPx(this, 30), 0);
                // Stops any fling still running so it does not carry on against the smooth scroll
                // that follows.
                nestedScrollView.fling(0);
                int scrollPostion = 0;
                // The section's offset less the top bar height leaves the section just under the
                // bar: offset 1500 with a 200 px bar scrolls to 1300. Tab 0 always goes to the
                // very top.
                if (tempTab > 0)
                    scrollPostion = (int) goodsAdapter.getItemTopOffset(tempTab) - layout_top.getHeight();
                nestedScrollView.smoothScrollTo(0, scrollPostion);
            } else {
                // From scroll events the strip only moves when the tab actually changes, so it is
                // not re-scrolled on every scroll tick.
                if (currentTabIndex != tempTab) {
                    goods_tabs_scroll.smoothScrollTo(left - DisplayUtils.dpToPx(this, 30), 0);
                }
            }
            currentTabIndex = tempTab;
        }
    }

    /**
     * Asks for the coupon template of the current product's shop, warehouse and goodSn, and keeps
     * only the first entry of the returned array as data's GoodsCoupon before telling the adapter.
     * An empty or missing array, a parse error or a failed request leave the coupon as it was and
     * show nothing to the user.
     */
    private void loadCoupon() {
        if (data == null) return;
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("shopCode", data.getShopCode());
        params.put("warhouseCode", data.getVirWhCode());
        params.put("goodSn", data.getGoodSn());
        params.put("couponShowType", "3");
        RequestClient.getInstance(this).getString("/coupon/sys-coupon-template",
                params, false, new ResponseCallback<String>() {
                    @Override
                    public void onSuccess(int statusCode, @Nullable Object tag, int id, String result) {
                        try {
                            JSONObject response = new JSONObject(result);
                            JSONArray array = response.optJSONArray("data");
                            if (array != null && array.length() > 0) {
                                JSONObject activityJson = array.optJSONObject(0);
                                if (activityJson != null) {
                                    int discountForm = activityJson.optInt("discountForm");
                                    String save = activityJson.optString("save");
                                    double meetAmount = activityJson.optDouble("meetAmount");
                                    int type = activityJson.optInt("type");
                                    int fullCondition = activityJson.optInt("fullCondition");

                                    GoodsCoupon goodsCoupon = new GoodsCoupon();
                                    goodsCoupon.setDiscountForm(discountForm);
                                    goodsCoupon.setSave(save);
                                    goodsCoupon.setMeetAmount(meetAmount);
                                    goodsCoupon.setType(type);
                                    goodsCoupon.setFullCondition(fullCondition);
                                    // Stored on the shared data object, the same one handed to the
                                    // adapter in setData, so notifyCouponChanged redraws from it.
                                    data.setGoodsCoupon(goodsCoupon);

                                    goodsAdapter.onOverviewHide();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, @Nullable Object tag, int id, @Nullable Exception error) {

                    }
                });
    }

    /**
     * Runs only for a logged-in user. Asks for the favorite state of one product keyed as goodSn
     * and virtual warehouse code joined by an underscore, so "A1" and "W2" give "A1_W2". Only the
     * first list entry is read, and only if its goodSn still matches data, so a reply for a
     * product that has since been replaced is dropped. Parse errors and failures leave the
     * favorite state unchanged.
     */
    private void loadFavorite() {
        if (data == null) return;
        boolean isLogin = AppPrefs.isLoggedIn(this);
        if (!isLogin) {
            return;
        }
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("goodsSnlist", data.getGoodSn() + "_" + data.getVirWhCode());

        RequestClient.getInstance(this).getString("/goods/user-fav", params, new ResponseCallback<String>() {
            @Override
            public void onSuccess(int statusCode, @Nullable Object tag, int id, String result) {
                try {
                    JSONObject response = new JSONObject(result);
                    JSONObject dataJson = response.optJSONObject("data");
                    JSONArray array = dataJson.optJSONArray("favList");
                    if (array != null && array.length() > 0) {
                        JSONObject fav = array.optJSONObject(0);
                        if (fav != null) {
                            String goodsSn = fav.optString("goodSn");
                            if (goodsSn.equals(data.getGoodSn())) {
                                // Accepts fav as the number 1 or the boolean true: optInt gives 0
                                // for a boolean and optBoolean gives false for a number, so the
                                // two checks together cover both forms.
                                data.setFavorite(fav.optInt("fav") == 1 || fav.optBoolean("fav"));
                                data.setFavPrice(fav.optDouble("favPrice"));
                                data.setDecline(fav.optInt("decline"));
                                goodsAdapter.onOverviewResume();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, @Nullable Object tag, int id, @Nullable Exception error) {

            }
        });
    }

    /**
     * Loads webGoodsSn in warehouseCode with the loader's third argument false; refresh makes the
     * same call with true. Used on first setup and by the retry button.
     */
    private void loadDetail() {
        goodsDetailLoader.loadGoods(webGoodsSn, warehouseCode, false);
    }

    /**
     * Toggles the overflow menu anchored to layout_more. The items are home, search, favorites and
     * report, plus a fifth entry only if the package checked here was installed when the popup was
     * first built; position 4 exists only in that case.
     */
    private void showMorePopup() {
        if (morePopupWindow == null) {
            List<String> moreDataList = new ArrayList<>();
            moreDataList.add(getString(R.string.navigation_home));
            moreDataList.add(getString(R.string.search));
            moreDataList.add(getString(R.string.title_favorite));
            moreDataList.add(getString(R.string.report_item));
            boolean isMessengerInstalled = GearbestUtil.isAppInstalled(activityContext, "com.facebook.orca");
            if (isMessengerInstalled) {
                moreDataList.add(getString(R.string.title_go_to_messenger));
            }
            // The one CartMenuPopup instance is stored in morePopupWindow and configured through
            // its ListPopupWindow type.
            ListPopupWindow listPopupWindow = morePopupWindow = new CartMenuPopup(activityContext);
            listPopupWindow.setAnchorView(layout_more);
            listPopupWindow.setVerticalOffset(DisplayUtils.dpToPx(this, 0));
            listPopupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.xl_bj));
            listPopupWindow.setAdapter(new ArrayAdapter<>(activityContext, R.layout.simple_list_item, moreDataList));
            morePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Message 1 is not handled by processMessage; it only marks the 200 ms after a
                    // dismiss, so a tap on layout_more arriving in that window takes the else
                    // branch below and does not reopen the menu.
                    handler.sendEmptyMessageDelayed(1, 200);
                }
            });
            morePopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                // Positions follow the order of moreDataList built above.
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    //首页
                    if (position == 0) {
                        // Opens MainActivity with the "1" argument and sends the back-home event
                        // with af_page "b", the page tag used by every event on this screen.
                        GoodsDetailsActivity.this.activityContext.startActivity(MainActivity.getStartIntent(activityContext, "1", null));
                        AnalyticsTracker.getInstance().sendEvent("Product details", "Action Bar", "To Main", "");
                        ArrayMap<String, Object> params = new ArrayMap<>();
                        params.put("af_page", "b");
                        EventTracker.sendEvent(GoodsDetailsActivity.this.activityContext, "af_backhome", params);
                    } else if (position == 1) {
                        GoodsDetailsActivity.this.startActivity(SearchActivity.getStartIntent(activityContext));
                    } else if (position == 2) {
                        AnalyticsTracker.getInstance().sendEvent("Product details", "Action Bar", "To Favorite", "");
                        // Favorites need a signed-in user, otherwise the sign-in dialog is shown;
                        // the wishlist event below is sent in both cases.
                        if (AppPrefs.isLoggedIn(GoodsDetailsActivity.this.activityContext)) {
                            startActivity(FavoriteActivity.getStartIntent(GoodsDetailsActivity.this.activityContext, Intent.FLAG_ACTIVITY_CLEAR_TOP));
                        } else {
                            GearbestUtil.showSignInDialog(GoodsDetailsActivity.this);
                        }
                        ArrayMap<String, Object> params = new ArrayMap<>();
                        params.put("af_page", "b");
                        EventTracker.sendEvent(GoodsDetailsActivity.this.activityContext, "af_wishlist_access", params);
                    } else if (position == 3) {
                        // Reporting needs the product's goodSn, so a toast is shown instead until
                        // data has loaded.
                        if (data == null) {
                            ToastHelper.getInstance(GoodsDetailsActivity.this).showShortRes(R.string.no_data);
                        } else {
                            startActivity(ErrorReportActivity.getStartIntent(GoodsDetailsActivity.this, data.getGoodSn()));
                        }
                    } else if (position == 4) {
                        // Opening the external page throws when no app can handle the view intent,
                        // so any exception becomes a toast rather than a crash.
                        try {
                            Intent messengerIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://m.me/example-store/"));
                            activityContext.startActivity(messengerIntent);
                        } catch (Exception ex) {
                            ToastHelper.getInstance(activityContext).showShortRes(R.string.fail_open);
                        }
                    }
                    // Every item closes the menu after its action runs.
                    if (morePopupWindow != null && morePopupWindow.isShowing()) {
                        morePopupWindow.dismiss();
                    }
                }
            });
        }
        LogUtils.logDebug("listPopupWindow.isShowing():" + morePopupWindow.isShowing());
        // Shows the menu only when it is closed and no dismiss happened in the last 200 ms;
        // otherwise closes it and clears the marker so the next tap opens it again.
        if (!morePopupWindow.isShowing() && !handler.hasMessages(1)) {
            morePopupWindow.show();
        } else {
            morePopupWindow.dismiss();
            handler.removeMessages(1);
        }
    }

    /**
     * Back-to-top button, shown by the scroll listener while the overview's Y is −2000 or lower
     * and hidden otherwise.
     */
    @BindView(R.id.iv_back_top)
    ImageView iv_back_top;

    /***************文字Tab********************/
    @BindView(R.id.layout_overview)
    RelativeLayout layout_overview;
    /**
     * Each tab has a container layout that takes the tap and gives the x position, a label and an
     * indicator view; selectTab sets all three.
     */
    @BindView(R.id.tv_overview)
    TextView tv_overview;
    @BindView(R.id.iv_overview)
    View iv_overview;
    @BindView(R.id.layout_reviews)
    RelativeLayout layout_reviews;
    @BindView(R.id.tv_reviews)
    TextView tv_reviews;
    @BindView(R.id.iv_reviews)
    View iv_reviews;
    @BindView(R.id.layout_discussion)
    RelativeLayout layout_discussion;
    @BindView(R.id.tv_discussion)
    TextView tv_discussion;
    @BindView(R.id.iv_discussion)
    View iv_discussion;
    @BindView(R.id.layout_description)
    RelativeLayout layout_description;
    @BindView(R.id.tv_description)
    TextView tv_description;
    @BindView(R.id.iv_description)
    View iv_description;
    @BindView(R.id.layout_recommendations)
    RelativeLayout layout_recommendations;
    @BindView(R.id.tv_recommendations)
    TextView tv_recommendations;
    @BindView(R.id.iv_recommendations)
    View iv_recommendations;
    /**
     * Horizontal strip holding the tabs; selectTab scrolls it and updateTopBarAlpha fades it in
     * with the top bar.
     */
    @BindView(R.id.goods_tabs_scroll)
    HorizontalScrollView goods_tabs_scroll;
    @BindView(R.id.goods_tabs_layout)
    LinearLayout goods_tabs_layout;
    /**
     * Outer scroller whose scroll events drive tab syncing, the top bar fade and lazy section
     * loading; setTopBottomVisible can lock it.
     */
    @BindView(R.id.nestedScrollView)
    CustomNestedScrollView nestedScrollView;
    /**
     * Top bar. Its height is subtracted from section positions so a section counts as reached when
     * its top passes under the bar, and setData sets it to dimen_55 or dimen_92.
     */
    @BindView(R.id.layout_top)
    View layout_top;

    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.iv_share)
    ImageView iv_share;
    @BindView(R.id.iv_more)
    ImageView iv_more;
    @BindView(R.id.iv_cart)
    ImageView iv_cart;
    @BindView(R.id.tv_cart)
    TextView tv_cart;

    @BindView(R.id.layout_back)
    View layout_back;

    @BindView(R.id.layout_share)
    View layout_share;

    @BindView(R.id.layout_more)
    View layout_more;

    @BindView(R.id.layout_cart)
    View layout_cart;

    /**
     * Bottom button bar; its height is taken off the screen height when deciding whether
     * recommendations or sponsored items have come into view.
     */
    @BindView(R.id.layout_bottom)
    RelativeLayout layout_bottom;

    /**
     * Buy buttons; updateButtonState and setData choose which of these and tv_pay_deposit are
     * visible.
     */
    @BindView(R.id.one_key_buy_text)
    TextView oneKeyBuyText;
    @BindView(R.id.add_cart_text)
    TextView addCartText;
    @BindView(R.id.tv_comming_soon)
    TextView commingSoonText;

    @BindView(R.id.cart_status_text)
    TextView cartStatusText;

    /**
     * Round backgrounds behind the top bar icons; they fade out as the bar turns opaque.
     */
    @BindView(R.id.bg_back)
    View bg_back;
    @BindView(R.id.bg_share)
    View bg_share;
    @BindView(R.id.bg_more)
    View bg_more;
    @BindView(R.id.bg_cart)
    View bg_cart;

    @BindView(R.id.tv_pay_deposit)
    TextView tv_pay_deposit;

    /**
     * Error view shown by showRefresh; its repeat_button calls loadDetail again.
     */
    @BindView(R.id.network_error_layout)
    LinearLayout network_error_layout;
    @BindView(R.id.repeat_button)
    CenterDrawableButton repeat_button;

    /**
     * Created in init with this activity and goodFrom; loadDetail and refresh both go through it.
     */
    public GoodsDetailLoader goodsDetailLoader;

    /**
     * Time init ran, exposed by getStartTime.
     */
    private long startTime;

    /**
     * Tab last applied by selectTab, always 0 to 4; used to skip redundant strip scrolls from
     * scroll events.
     */
    private int currentTabIndex;
    /**
     * Created in setupView. Message 0 re-enables scroll tab tracking; message 1 is only a dismiss
     * marker for the overflow menu.
     */
    private WeakHandler handler;
    private CustomLinearLayoutManager layoutManager;
    /**
     * Flag kept for other classes through setEnableGAStartTime and isEnableGAStartTime; nothing in
     * this class reads it.
     */
    private boolean enableGAStartTime = true;
    /**
     * False once the page has scrolled past the overview, set by updateTopBarAlpha and read
     * through isVideoUIVisible.
     */
    private boolean videoUIVisible = true;

    /**
     * Warehouse and web goods id from the launch extras; refresh overwrites both so a later retry
     * reloads the latest values.
     */
    private String warehouseCode;

    private String webGoodsSn;

    /**
     * Handles the buy dialog, checkout and stock notices. Created in init before the extras are
     * read so it can receive the media source, video and tracking model.
     */
    private GoodsDetailCartPopup actionManager;

    /**
     * True between onPause and onResume, read through isPaused.
     */
    private boolean paused;

    //当前收货地址ID
    public String mCurrentAddressId;

    /**
     * Refreshes the badge when the cart count broadcast arrives; registered in init and
     * unregistered in onDestroy.
     */
    private BroadcastReceiver cartCountReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.valvato.app.gearbest.action.ACTION_SHOW_CART_COUNTS".equals(intent.getAction())) {
                updateCartNumber();
            }
        }
    };

    /**
     * Inflates the layout, sends page-view events with MainActivity.prePageInner as the previous
     * page, paints the status bar white and trims older detail pages.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_details);
        AnalyticsTracker.getInstance().sendScreenView(activityContext, "Product details", null);
        AppsFlyerEvents.sendPageView(this, "ProductDetail", "", "",
                "", "", MainActivity.prePageInner);
        StatusBarUtils.setStatusBarColor(this, Color.rgb(255, 255, 255));
        finishExtraActivities();
    }


    /**
     * Collects the GoodsDetailsActivity instances in ActivityStack that are not finishing and
     * finishes all but the last two in list order. With four live pages, indices 0 and 1 are
     * finished and 2 and 3 stay; with two or fewer nothing happens.
     */
    private void finishExtraActivities() {
        //当商详页面比较多时，关闭以前的页面，只留2个
        ArrayList<Activity> activities = ActivityStack.getActivities();
        ArrayList<Activity> goodsDetailsActs = new ArrayList<>();
        for (Activity activity : activities) {
            if (GearbestUtil.isActivityFinishing(activity)) {
                continue;
            }
            if (activity instanceof GoodsDetailsActivity) {
                goodsDetailsActs.add(activity);
            }
        }
        int size = goodsDetailsActs.size();
        if (size > 2) {
            for (int i = 0; i < size - 2; i++) {
                Activity activity = goodsDetailsActs.get(i);
                // Rechecked just before finishing so a page already finishing is left alone.
                if (GearbestUtil.isActivityFinishing(activity)) {
                    continue;
                }
                activity.finish();
            }
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
        // The cart may have changed on another page, so the badge is re-read each time this page
        // returns to the front.
        updateCartNumber();
    }

    /**
     * Shows the cart count badge from CartUtils, hiding it for zero or negative counts. Skipped
     * when the page is finishing or tv_cart is not bound yet, since the broadcast and onResume can
     * arrive at either time.
     */
    private void updateCartNumber() {
        if (!GearbestUtil.isActivityFinishing(this) && tv_cart != null) {
            int cartCount = CartUtils.getCartCount(this);
            if (cartCount <= 0) {
                tv_cart.setVisibility(View.GONE);
            } else {
                tv_cart.setVisibility(View.VISIBLE);
                tv_cart.setText(Integer.toString(cartCount));
            }
        }
    }

    /**
     * Binds views, records the start time, registers the cart receiver and reads the launch
     * extras; with no extras at all, warehouseCode, webGoodsSn and goodFrom stay null. It then
     * builds the loader, adapter and list. The adapter must exist before setupView, whose scroll
     * listener calls goodsAdapter directly.
     */
    @Override
    protected void init() {
        ButterKnife.bind(this);
        startTime = System.currentTimeMillis();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.valvato.app.gearbest.action.ACTION_SHOW_CART_COUNTS");
        registerReceiver(cartCountReceiver, filter);

        actionManager = new GoodsDetailCartPopup(this);

        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                warehouseCode = bundle.getString(WAREHOUSE_CODE);
                webGoodsSn = bundle.getString(WEB_GOODS_SN);
                // The default applies only when the key is missing or null; an empty source string
                // stays empty.
                goodFrom = bundle.getString(GOOD_FROM, "unknowmediasource");
                videoModel = (VideoModel) bundle.getSerializable(VIDEO_MODEL);

                //跳转来源
                goodsFrom = (GoodsFrom) bundle.getSerializable(GOOD_FROM_BEAN);

                sendGoodsModel = (AppFlyerSendGoodsModel) bundle.getSerializable(SEND_GOODS_MODEL);

                actionManager.setMediaSource(goodFrom);
                actionManager.setVideo(videoModel);
                actionManager.setAppsFlyerGoods(sendGoodsModel);

            }
        }

        goodsDetailLoader = new GoodsDetailLoader(this, goodFrom);

        goodsAdapter = new GoodsDetailsAdapter(this);
        goodsAdapter.setOverviewSource(goodFrom);

        layoutManager = new CustomLinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);

        recyclerView.setLayoutManager(layoutManager);
        // Keeps up to six offscreen item views cached and turns off item change animations.
        recyclerView.setItemViewCacheSize(6);
        recyclerView.setAdapter(goodsAdapter);
        recyclerView.setItemAnimator(null);

        headerSetReceiver = new HeaderSetPlugReceiver();
        // Pauses any playing video when the headset is unplugged.
        headerSetReceiver.register(this, new HeaderSetPlugReceiver.HeadsetPlugListener() {
            @Override
            public void onHeadsetUnplugged() {
                goodsAdapter.onOverviewShow();
            }
        });
    }

    /**
     * Creates the handler, installs the scroll listener, hides the tab strip until the top bar has
     * faded in, and starts the first load.
     */
    @Override
    protected void setupView() {

        handler = new WeakHandler(this) {
            @Override
            public void processMessage(Message msg) {
                // Message 0 is posted by selectTab 300 ms after a tap; every other message,
                // including 1, is ignored here.
                if (msg.what == 0) {
                    scrollTabEnabled = true;
                }
            }
        };

        // Runs on every scroll of the outer view. Section positions come from
        // goodsAdapter.getLayoutY for indexes 0 to 5; a position at or above the top bar's height
        // means that section has reached the bar.
        nestedScrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                float overViewY = goodsAdapter.getItemY(0);
                float reviewY = goodsAdapter.getItemY(1);
                float discussionY = goodsAdapter.getItemY(2);
                float descriptionY = goodsAdapter.getItemY(3);
                float recommendationsY = goodsAdapter.getItemY(4);
                float sponsoredY = goodsAdapter.getItemY(5);
                float topHeight = layout_top.getHeight();

                updateTopBarAlpha(overViewY);

                LogUtils.logDebugWithTag("overViewY", overViewY);

                // The back-to-top button toggles on every scroll, independent of tab tracking.
                if (overViewY <= -2000) {
                    iv_back_top.setVisibility(View.VISIBLE);
                } else {
                    iv_back_top.setVisibility(View.GONE);
                }

                // Sections are tested from the bottom up, so the deepest one whose top has reached
                // the bar wins: with a 200 px bar, description at 150 and recommendations at 600
                // select tab 3. If no section has reached the bar the current tab is kept, and
                // nothing changes while a tap's 300 ms pause is active.
                if (scrollTabEnabled) {
                    if (sponsoredY - topHeight <= 0) {
                        selectTab(5, false);
                    } else if (recommendationsY - topHeight <= 0) {
                        selectTab(4, false);
                    } else if (descriptionY - topHeight <= 0) {
                        selectTab(3, false);
                    } else if (discussionY - topHeight <= 0) {
                        selectTab(2, false);
                    } else if (reviewY - topHeight <= 0) {
                        selectTab(1, false);
                    } else if (overViewY - topHeight <= 0) {
                        selectTab(0, false);
                    }
                }
                int screenHeight = DisplayUtils.getScreenHeight(GoodsDetailsActivity.this);
                int overViewHeight = goodsAdapter.getRecommendationsCount();
                // A section counts as in view when its top lies above the screen height less the
                // bottom bar, and for recommendations also less the recommend header height. With
                // a 2000 px screen, 150 px header and 120 px bar, recommendations load once their
                // Y is in (0, 1730].
                int recommendBottom = screenHeight - overViewHeight - layout_bottom.getHeight();
                if (recommendationsY > 0 && recommendationsY <= recommendBottom) {
                    goodsAdapter.bindRecommendations();
                }
                int footerBottom = screenHeight - layout_bottom.getHeight();
                if (sponsoredY > 0 && sponsoredY <= footerBottom) {
                    // Sponsored items load only while the adapter still reports them needed, since
                    // this check runs on every scroll event.
                    boolean isShow = goodsAdapter.isRecommendationsEnd();
                    if (isShow) {
                        goodsAdapter.bindSponsored();
                    }
                }
            }
        });

        // The strip starts invisible; updateTopBarAlpha shows it once alpha passes 20.
        goods_tabs_scroll.setVisibility(View.INVISIBLE);

        loadDetail();

    }

    /**
     * Fades the top bar from clear to white across the overview section. The scroll distance is
     * the absolute overview Y, and the fade runs over overviewHeight minus bar height: with
     * overview 1000 and bar 200, a distance of 400 gives alpha 400 / 800 × 255 = 127. Past 800
     * alpha is 255, videoUIVisible turns false and the video is paused.
     */
    private void updateTopBarAlpha(float overViewY) {
        int alpha;
        // 取整后的滚动距离
        overViewY = (int) Math.abs(overViewY);

        int overviewHeight = goodsAdapter.getOverviewHeight();

        int topHeight = layout_top.getHeight();
        if (overViewY > overviewHeight - topHeight) {
            videoUIVisible = false;
            goodsAdapter.onOverviewShow();
            alpha = 255;
        } else {
            videoUIVisible = true;
            alpha = (int) (Float.valueOf(overViewY) / Float.valueOf((overviewHeight - topHeight)) * 255);
        }
        //topBar 颜色渐变
        float per = (255f - alpha) / 255f;
        // per runs from 1 at the top to 0 when the bar is opaque, and the icon gray goes from 255
        // down to 51: alpha 127 gives per ≈ 0.50 and gray 51 + 204 × 0.50 ≈ 153. The round icon
        // backgrounds fade with per, opposite to the bar.
        float baseColor = 51f;
        float addBase = 255f - baseColor;
        int color = (int) (baseColor + (addBase * per));
        iv_back.setColorFilter(Color.rgb(color, color, color));
        iv_cart.setColorFilter(Color.rgb(color, color, color));
        iv_more.setColorFilter(Color.rgb(color, color, color));
        iv_share.setColorFilter(Color.rgb(color, color, color));
        layout_top.setBackgroundColor(Color.argb(alpha, 255, 255, 255));

        bg_back.setAlpha(1f * per);
        bg_cart.setAlpha(1f * per);
        bg_more.setAlpha(1f * per);
        bg_share.setAlpha(1f * per);
        // A coming-soon product (status 5) keeps the strip GONE. Otherwise, at alpha 20 or below
        // the strip is INVISIBLE and takes no taps; above that its opacity follows the bar's.
        if (data != null && data.getStatus() == 5) {
            goods_tabs_scroll.setVisibility(View.GONE);
        } else if (alpha > 20) {
            goods_tabs_scroll.setVisibility(View.VISIBLE);
        } else {
            goods_tabs_scroll.setVisibility(View.INVISIBLE);
        }

        goods_tabs_scroll.setAlpha(alpha / 255f);
    }

    /**
     * 页面起始时间
     */
    public long getStartTime() {
        return startTime;
    }

    /**
     * Single handler for every bound click. Back-to-top, back, more, cart, share and retry work
     * before a product has loaded; everything after the early returns needs data and does nothing
     * while it is null.
     */
    @OnClick({R.id.iv_back_top, R.id.layout_back, R.id.layout_more, R.id.layout_cart,
            R.id.layout_share, R.id.layout_overview, R.id.layout_reviews, R.id.layout_discussion, R.id.layout_description,
            R.id.layout_recommendations, R.id.add_cart_text, R.id.one_key_buy_text, R.id.cart_status_text, R.id.repeat_button,
            R.id.tv_pay_deposit})
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_back_top) {
            // Jumps without animation; the scroll listener then hides this button and resets the
            // top bar.
            nestedScrollView.scrollTo(0, 0);
            return;
        } else if (view.getId() == R.id.layout_back) {
            finish();
            return;
        } else if (view.getId() == R.id.layout_more) {
            ArrayMap<String, Object> params = new ArrayMap<>();
            params.put("af_page", "b");
            EventTracker.sendEvent(activityContext, "af_more_setting", params);
            showMorePopup();
            return;
        } else if (view.getId() == R.id.layout_cart) {
            ArrayMap<String, Object> params = new ArrayMap<>();
            params.put("af_page", "b");
            EventTracker.sendEvent(activityContext, "af_cart_access", params);
            startActivity(CartActivity.getStartIntent(this));
            return;
        } else if (view.getId() == R.id.layout_share) {
            if (data == null) {
                ToastHelper.getInstance(this).showShortRes(R.string.no_data);
            } else {
                // Shares the loaded product's title, ids, page url, warehouse and image with share
                // source 1.
                new ShareGoodsManager.Builder(activityContext)
                        .setClassName("product")
                        .setGoodsTitle(data.getGoodsTitle())
                        .setGoodSn(data.getGoodSn())
                        .setGoodWebSn(data.getWebGoodSn())
                        .setGoodsPcUrl(data.getGoodsUrl())
                        .setWarehouseCode(data.getVirWhCode())
                        .setGoodsImg(data.getGoodsImg())
                        .setShareSource(1)
                        .build()
                        .startShare();
            }
            return;
        } else if (view.getId() == R.id.repeat_button) {
            loadDetail();
            return;
        }
        if (data == null) return;
        switch (view.getId()) {
            case R.id.layout_overview:
                selectTab(0, true);
                break;
            case R.id.layout_reviews:
                selectTab(1, true);
                // Tapping Reviews scrolls to the section and, when there is at least one review,
                // also opens the full review list.
                GoodsDeatailData info = getData();
                if (info != null) {
                    // 打开评论列表
                    if (getData().getReviewInfo() != null && getData().getReviewInfo().getReview_count() > 0) {
                        AnalyticsTracker.getInstance().sendEvent("Product details", getString(R.string.event_category_details), getString(R.string.event_action_detail_reviews), "");
                        AnalyticsTracker.getInstance().sendEvent("Product details", getString(R.string.event_category_details), "click", "reviews");
                        startActivity(GoodsReviewsActivity.getStartIntent(this, getData().getGoodSn(), getData().getGoodsSpu()));
                    }
                }

                break;
            case R.id.layout_discussion:
                selectTab(2, true);
                break;
            case R.id.layout_description:
                selectTab(3, true);
                break;
            case R.id.layout_recommendations:
                selectTab(4, true);
                break;
            case R.id.add_cart_text:
                // Buy type 1 adds to cart and 2 buys now; the deposit button uses buy now as well,
                // after the buy-now click is tracked. handleBuyAction also accepts 0.
                toShowBuyPopWin(1);
                break;
            case R.id.one_key_buy_text:
            case R.id.tv_pay_deposit:
                actionManager.trackBuyNowClick(1);
                toShowBuyPopWin(2);
                break;

            // This button is visible only when updateButtonState saw status 4.
            case R.id.cart_status_text:
                //添加到通知事件中
                showNotifyInStockDialog();
                break;
        }
    }

    /**
     * Back first closes the overflow menu, then any adapter overlay, and only then falls through
     * to the default back handling. Volume keys notify the adapter but are not consumed here, so
     * they still reach super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 返回按钮和more列表的处理
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // 隐藏more列表
            if (morePopupWindow != null && morePopupWindow.isShowing()) {
                morePopupWindow.dismiss();
                return true;
            }

            if (goodsAdapter != null && goodsAdapter.isOverviewReady()) {
                goodsAdapter.pauseOverview();
                return true;
            }
        }
        if (KeyEvent.KEYCODE_VOLUME_UP == keyCode || KeyEvent.KEYCODE_VOLUME_DOWN == keyCode) {
            if (goodsAdapter != null) {
                goodsAdapter.reloadOverview();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case CODE_CONFIRM_ADDRESS:
                LogUtils.logDebug("CODE_CONFIRM_ADDRESS resultCode=" + resultCode);
                if (resultCode == RESULT_OK) {
                    mCurrentAddressId = data.getStringExtra("latest_address_id");
                    LogUtils.logDebug("CODE_CONFIRM_ADDRESS mCurrentAddressId=" + mCurrentAddressId);
                    if (!TextUtils.isEmpty(mCurrentAddressId)) {
                        actionManager.startCheckout();
                    }
                }
                break;
            case CODE_USE_VISITOR:
                if (resultCode == RESULT_OK) {
                    mCurrentAddressId = AppPrefs.getStringPrefWithDefault(activityContext, "prefs_address_id", "");
                    if (!TextUtils.isEmpty(mCurrentAddressId)) {
                        actionManager.startCheckout();
                    }
                } else {
                    dismissProgress();
                }
                break;
        }
    }

    public GoodsDeatailData getData() {
        return data;
    }

    public View getBottom() {
        return layout_bottom;
    }

    /**
     * Opens the arrival-notice dialog. The clicked view carries the entered text as its tag, which
     * is subscribed together with the current product's warehouse code and goodSn, so data must be
     * loaded.
     */
    public void showNotifyInStockDialog() {
        new DialogHelper(this).showArrivalNoticeDialog(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String inputString = (String) view.getTag();
                actionManager.subscribeStockNotice(inputString, data.getVirWhCode(), data.getGoodSn());
            }
        });

    }

    /**
     * Unregisters both receivers registered in init and sends the recommendation tracking event
     * before the base teardown runs.
     */
    @Override
    protected void onDestroy() {
        unregisterReceiver(cartCountReceiver);
        AppsFlyerHelper.trackEvent("af_goods_detail_recommend");
        if (headerSetReceiver != null) {
            headerSetReceiver.unregister(this);
        }

        super.onDestroy();
    }

    public void showProgress() {
        showProgressDialog();
    }

    public void dismissProgress() {
        dismissProgressDialog();
    }

    /**
     * Loading, error and content views are switched by these helpers: showLoading hides the error
     * and content views, showRefresh hides the skeleton and content, while showContent, called
     * from setData, does not hide the skeleton or error view itself.
     */
    public void showLoading() {
        hideRefresh();
        hideContent();
        skeleton_goods_details.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        skeleton_goods_details.setVisibility(View.GONE);
    }

    public void showRefresh() {
        hideLoading();
        hideContent();
        network_error_layout.setVisibility(View.VISIBLE);
    }

    public void hideRefresh() {
        network_error_layout.setVisibility(View.GONE);
    }

    public void showContent() {
        goods_tabs_layout.setVisibility(View.VISIBLE);
        layout_bottom.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    public void hideContent() {
        goods_tabs_layout.setVisibility(View.GONE);
        layout_bottom.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
    }

    /**
     * Jumps to the top and stops any fling, then either shows both bars and unlocks scrolling, or
     * removes both bars and locks nestedScrollView in place.
     */
    public void setTopBottomVisible(boolean visible) {
        nestedScrollView.scrollTo(0, 0);
        nestedScrollView.fling(0);
        if (visible) {
            layout_top.setVisibility(View.VISIBLE);
            layout_bottom.setVisibility(View.VISIBLE);
            nestedScrollView.setCanScroll(true);
        } else {
            layout_top.setVisibility(View.GONE);
            layout_bottom.setVisibility(View.GONE);
            nestedScrollView.setCanScroll(false);
        }
    }

    public void setEnableGAStartTime(boolean enableGAStartTime) {
        this.enableGAStartTime = enableGAStartTime;
    }

    public boolean isEnableGAStartTime() {
        return enableGAStartTime;
    }

    public GoodsFrom getGoodsFromBean() {
        return goodsFrom;
    }

    public AppFlyerSendGoodsModel getSendGoodsModel() {
        return sendGoodsModel;
    }

    /**
     * Starts from add-to-cart and buy-now visible. Status 1 or 3 replaces them with the
     * dis_continued text, status 4 with the stock-notice button, and any other status checks
     * stock: below 1 shows out_of_stock, otherwise a deposit product shows the pay-deposit button.
     * Called only from setData for statuses other than 5, which sets its own buttons.
     */
    private void updateButtonState() {
        cartStatusText.setVisibility(View.GONE);
        commingSoonText.setVisibility(View.GONE);
        tv_pay_deposit.setVisibility(View.GONE);
        addCartText.setVisibility(View.VISIBLE);
        oneKeyBuyText.setVisibility(View.VISIBLE);

        int status = data.getStatus();
        if (status == 1 || status == 3) {
            addCartText.setVisibility(View.GONE);
            oneKeyBuyText.setVisibility(View.GONE);
            commingSoonText.setVisibility(View.VISIBLE);
            commingSoonText.setText(R.string.dis_continued);
        } else if (status == 4) {
            //有货通知
            addCartText.setVisibility(View.GONE);
            oneKeyBuyText.setVisibility(View.GONE);
            cartStatusText.setVisibility(View.VISIBLE);
        } else {
            if (data.getStock() < 1) {
                //无货
                addCartText.setVisibility(View.GONE);
                oneKeyBuyText.setVisibility(View.GONE);
                commingSoonText.setVisibility(View.VISIBLE);
                commingSoonText.setText(R.string.out_of_stock);
            } else if (data.isDeposit()) {
                //订金
                addCartText.setVisibility(View.GONE);
                oneKeyBuyText.setVisibility(View.GONE);
                tv_pay_deposit.setVisibility(View.VISIBLE);
                // Label is the pay_deposit string, a space, then the advance amount formatted as
                // currency.
                tv_pay_deposit.setText(getString(R.string.pay_deposit) + " "
                        + GearbestUtil.formatCurrency(this, data.getAdvanceAmount()));
            }
        }
    }

    /**
     * Installs a newly loaded product. The scroll is reset and the adapter cleared before new data
     * goes in, so positions read by selectTab and the scroll listener belong to the new product;
     * selectTab(0, true) also pauses scroll tab syncing for 300 ms. Status 5 hides every buy
     * button and the tab strip, shrinks the top bar and closes the buy dialog; other statuses
     * restore the bar, run updateButtonState and rebind an open buy dialog. Coupon and favorite
     * requests go out last.
     */
    public void setData(GoodsDeatailData data) {
        this.data = data;

        nestedScrollView.scrollTo(0, 0);
        nestedScrollView.fling(0);
        goodsAdapter.refreshRecommendations();

        goodsAdapter.refreshSponsored();
        goodsAdapter.setDetailData(data);

        selectTab(0, true);
        // Nested scrolling is off for the list, leaving scroll handling to nestedScrollView.
        recyclerView.setNestedScrollingEnabled(false);
        if (data.getStatus() == 5) {
            addCartText.setVisibility(View.GONE);
            oneKeyBuyText.setVisibility(View.GONE);
            cartStatusText.setVisibility(View.GONE);
            tv_pay_deposit.setVisibility(View.GONE);
            commingSoonText.setVisibility(View.VISIBLE);
            goods_tabs_scroll.setVisibility(View.GONE);
            // Height changes through the layout params take effect on the next layout pass.
            layout_top.getLayoutParams().height = (int) getResources().getDimension(R.dimen.dimen_55);
            commingSoonText.setText(R.string.come_soon);
            actionManager.dismissDialog();
        } else {
            goods_tabs_scroll.setVisibility(View.VISIBLE);
            layout_top.getLayoutParams().height = (int) getResources().getDimension(R.dimen.dimen_92);
            updateButtonState();
            if (actionManager.isDialogShowing()) {
                actionManager.bindGoodsData();
            }
        }
        showContent();

        loadCoupon();
        loadFavorite();
    }

    /**
     * Both refresh helpers forward to the adapter and do nothing before init has created it.
     */
    public void refreshWareHouse() {
        if (goodsAdapter != null) {
            goodsAdapter.onOverviewDetach();
        }
    }

    public void refreshPromotionFreeShipping() {
        if (goodsAdapter != null) {
            goodsAdapter.onOverviewStop();
        }
    }

    /**
     * Opens the purchase popup in mode 0, 1 or 2 with whatever installment info is known, possibly
     * null, and sends the matching analytics event; other values do nothing. It returns early when
     * the page is finishing, because it can run from a network callback after the user has left.
     */
    private void handleBuyAction(int buyType) {
        if (GearbestUtil.isActivityFinishing(activityContext) || isFinishing()) return;
        switch (buyType) {
            case 0:
                actionManager.bindInstallment(0, installmentModel);
                AnalyticsTracker.getInstance().sendEvent("Product details", resources.getString(R.string.event_category_details), "click", "_attribute");
                break;

            case 1:
                actionManager.bindInstallment(1, installmentModel);
                AnalyticsTracker.getInstance().sendEvent("Product details", resources.getString(R.string.event_category_button),
                        resources.getString(R.string.event_action_add_to_cart_2), data.getWebGoodSn());
                break;

            case 2:
                actionManager.bindInstallment(2, installmentModel);
                AnalyticsTracker.getInstance().sendEvent("Product details", resources.getString(R.string.event_category_button),
                        resources.getString(R.string.event_action_buy_now_2), data.getWebGoodSn());
                break;
        }
    }

    /**
     * Makes sure installment info has been asked for before opening the popup. A request goes out
     * only when no model exists, no reply has been handled and the cart popup says a check is
     * needed; otherwise the popup opens at once. Success and failure both end in handleBuyAction
     * with the same type, so the popup opens once the request finishes. data must be loaded.
     */
    public void toShowBuyPopWin(int buyType) {
        final int type = buyType;

        if (installmentModel == null && !installmentLoaded && actionManager.needsInstallmentCheck(this)) {
            showProgressDialog();
            ArrayMap<String, Object> params = new ArrayMap<>();
            params.put("goodSn", data.getGoodSn());
            params.put("categoryId", data.getCategoryId());

            RequestClient.getInstance(activityContext).getString("goods/instalment-info", params, new ResponseCallback<String>() {
                @Override
                public void onFailure(int statusCode, @Nullable Object tag, int id, @Nullable Exception error) {
                    dismissProgressDialog();
                    handleBuyAction(type);
                }

                @Override
                public void onSuccess(int statusCode, @Nullable Object tag, int id, String result) {
                    dismissProgressDialog();

                    try {
                        ArrayList<InstallmentItemModel> list = new ArrayList<>();
                        JSONObject response = new JSONObject(result);
                        JSONObject dataJson = response.optJSONObject("data");
                        String desc = dataJson.optString("desc");
                        JSONArray array = dataJson.optJSONArray("installments");
                        // Each entry becomes an item holding its count and its rate as a string. A
                        // missing data object or installments array throws and is caught, leaving
                        // installmentModel unchanged.
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject item = array.optJSONObject(i);
                            int num = item.optInt("installments");
                            String rate = item.optString("rate");
                            InstallmentItemModel itemModel = new InstallmentItemModel();
                            itemModel.setInstalment_num(num);
                            itemModel.setReal_rate(rate);
                            list.add(itemModel);
                        }
                        if (list.size() > 0) {
                            installmentModel = new InstallmentModel();
                            installmentModel.setItemModels(list);
                            installmentModel.setInstallment_free(desc);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Set after parsing whether or not it succeeded, so a malformed reply is not
                    // asked for again.
                    installmentLoaded = true;
                    handleBuyAction(type);
                }
            });
        } else {
            handleBuyAction(type);
        }
    }

    /**
     * JSON text describing where the product page was opened from, or empty. Rebuilt by
     * buildGoodsSource just before every launch and, being static, shared by all instances, so it
     * always reflects the most recent launch.
     */
    public static String goodsSource;

    /**
     * Merges the launch inputs into one JSON source record. Later inputs override earlier ones in
     * this order: the from string as name, goodsFrom's af_name and af_rank, its BTS JSON, the
     * video details, the inner value JSON, and the sendGoodsModel JSON, which also becomes the
     * base object. If the final name is empty, or a step throws outside the inner catches,
     * goodsSource becomes empty.
     */
    private static void buildGoodsSource(String from, String value, VideoModel videoModel,
                                         GoodsFrom goodsFrom, AppFlyerSendGoodsModel sendGoodsModel) {
        JSONObject source = null;
        try {
            source = new JSONObject();
            String name = from;
            String tab = "";
            String type = "";
            String rank = "";
            if (goodsFrom != null) {
                type = goodsFrom.getAf_name();
                rank = goodsFrom.getAf_rank();
                GoodsBTS bts = goodsFrom.getGoodsBTS();
                if (bts != null) {
                    try {
                        // The BTS JSON replaces name, tab and type outright but fills rank only
                        // when goodsFrom gave none, trying rank and then af_rank.
                        JSONObject object = new JSONObject(bts.getAf_inner_mediasource());
                        name = object.optString("name");
                        tab = object.optString("tab");
                        type = object.optString("type");
                        if (TextUtils.isEmpty(rank)) {
                            rank = object.optString("rank");
                        }

                        if (TextUtils.isEmpty(rank)) {
                            rank = object.optString("af_rank");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            String videoId = "";
            String videoTitle = "";

            // For a video source with a model: from "video", video id "v1", title "T" and no other
            // inputs yield
            // {"name":"video","tab":"RelatedProducts","type":"Recommend_ProductDetail","af_video_url":"v1","af_video_name":"T"}.
            if ("video".equalsIgnoreCase(from) && videoModel != null) {
                tab = "RelatedProducts";
                videoId = videoModel.videoId;
                videoTitle = videoModel.title;
                type = "Recommend_ProductDetail";
            }

            String title = "";
            String price = "";
            String ID = "";

            // The inner JSON overrides six fields unconditionally. optString returns "" for a
            // missing key, so a value without "name" blanks the name and the result ends as an
            // empty goodsSource.
            if (!TextUtils.isEmpty(value)) {
                try {
                    JSONObject valueJson = new JSONObject(value);
                    name = valueJson.optString("name");
                    type = valueJson.optString("type");
                    title = valueJson.optString("title");
                    price = valueJson.optString("price");
                    ID = valueJson.optString("ID");
                    rank = valueJson.optString("rank");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            String af_search_type = "";
            String keyword = "";
            String catId = "";
            String page = "";
            String banner_rank = "";
            String banner_type = "";
            String banner_name = "";
            String goods_nums = "";

            if (null != sendGoodsModel) {
                try {
                    LogUtils.logDebug("goods_source getAf_inner_mediasource:" + sendGoodsModel.getAf_inner_mediasource());
                    // The parsed object replaces source, so keys of it not read here survive into
                    // the result and the puts below overwrite the rest; rank again only fills a
                    // gap.
                    JSONObject object = new JSONObject(sendGoodsModel.getAf_inner_mediasource());
                    // 来源数据在原有的媒体来源信息上补充
                    source = object;
                    name = object.optString("name");
                    tab = object.optString("tab");
                    type = object.optString("type");
                    keyword = object.optString("keyword");
                    goods_nums = object.optString("goods_nums");
                    page = object.optString("page");
                    banner_rank = object.optString("banner_rank");
                    banner_type = object.optString("banner_type");
                    banner_name = object.optString("banner_name");

                    if (TextUtils.isEmpty(rank)) {
                        rank = object.optString("rank");
                    }

                    if (TextUtils.isEmpty(rank)) {
                        rank = object.optString("af_rank");
                    }

                    catId = sendGoodsModel.getCatId();
                    af_search_type = sendGoodsModel.getAf_search_type();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Nothing is recorded without a name. catId goes in only when set, and keyword and
            // goods_nums only alongside a search type; the other optional fields go in only when
            // non-empty.
            if (!TextUtils.isEmpty(name)) {
                source.put("name", name);
                source.put("tab", tab);
                source.put("type", type);

                if (!TextUtils.isEmpty(catId)) {
                    source.put("catId", catId);
                }
                if (!TextUtils.isEmpty(af_search_type)) {
                    source.put("search_type", af_search_type);
                    if (!TextUtils.isEmpty(keyword)) {
                        source.put("keyword", keyword);
                    }
                    if (!TextUtils.isEmpty(goods_nums)) {
                        source.put("goods_nums", goods_nums);
                    }
                }

                if (!TextUtils.isEmpty(videoId)) {
                    source.put("af_video_url", videoId);
                    source.put("af_video_name", videoTitle);
                }

                if (!TextUtils.isEmpty(title)) {
                    source.put("title", title);
                }

                if (!TextUtils.isEmpty(type)) {
                    source.put("type", type);
                }
                if (!TextUtils.isEmpty(ID)) {
                    source.put("ID", ID);
                }
                if (!TextUtils.isEmpty(price)) {
                    source.put("price", price);
                }
                if (!TextUtils.isEmpty(rank)) {
                    source.put("rank", rank);
                }

                if (!TextUtils.isEmpty(page)) {
                    source.put("page", page);
                }
                if (!TextUtils.isEmpty(banner_rank)) {
                    source.put("banner_rank", banner_rank);
                }
                if (!TextUtils.isEmpty(banner_type)) {
                    source.put("banner_type", banner_type);
                }
                if (!TextUtils.isEmpty(banner_name)) {
                    source.put("banner_name", banner_name);
                }
            } else {
                source = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            source = null;
        }
        LogUtils.logDebug("goods_source:" + source);
        goodsSource = source == null ? "" : source.toString();

    }

    /**
     * 商详页跳转来源
     */
    public static final String GOOD_FROM = "good_from";
    /**
     * Bundle keys shared by launchActivity, which writes them, and init, which reads them.
     */
    public static final String VIDEO_MODEL = "video_model";

    public static final String WAREHOUSE_CODE = "warehouse_code";

    public static final String WEB_GOODS_SN = "web_goods_sn";

    public static final String ENABLE_LINK_ID = "enable_link_id";

    /**
     * 跳转来源 bean信息
     */
    public static final String GOOD_FROM_BEAN = "good_from_bean";

    public static final String SEND_GOODS_MODEL = "send_goods_model";

    /**
     * onActivityResult处理标志
     */
    public static final int CODE_CONFIRM_ADDRESS = 0x01;
    public static final int CODE_USE_VISITOR = 0x02;

    /**
     * The overloads all funnel into the nine-argument version, filling missing arguments with
     * false, an empty source or null.
     */
    public static void launchActivity(Context activity, String id, @Nullable String warePosition) {
        launchActivity(activity, id, warePosition, false);
    }

    /**
     * This overload passes an empty source rather than null, so init receives "" instead of the
     * default.
     */
    public static void launchActivity(Context activity, String id, @Nullable String warePosition, AppFlyerSendGoodsModel sendGoodsModel) {
        launchActivity(activity, id, warePosition, false, "", sendGoodsModel);
    }

    public static void launchActivity(Context activity, String id, @Nullable String warePosition, boolean setOriginRecord) {
        launchActivity(activity, id, warePosition, setOriginRecord, "", null, null);
    }

    public static void launchActivity(Context activity, String id, @Nullable String warePosition, boolean setOriginRecord, String source) {
        launchActivity(activity, id, warePosition, setOriginRecord, source, null, null);
    }


    public static void launchActivity(Context activity, String id, @Nullable String warePosition, boolean setOriginRecord, String source, String inner) {
        launchActivity(activity, id, warePosition, setOriginRecord, source, inner, null, null, null);
    }

    public static void launchActivity(Context activity, String id, @Nullable String warePosition, boolean setOriginRecord, String source, AppFlyerSendGoodsModel sendGoodsModel) {
        launchActivity(activity, id, warePosition, setOriginRecord, source, null, null, sendGoodsModel);
    }

    public static void launchActivity(Context activity, String id, @Nullable String warePosition, String source, GoodsFrom goodsFrom, AppFlyerSendGoodsModel sendGoodsModel) {
        launchActivity(activity, id, warePosition, false, source, null, goodsFrom, sendGoodsModel);
    }

    public static void launchActivity(Context activity, String id, @Nullable String warePosition, boolean setOriginRecord, String source, VideoModel videoModel, GoodsFrom goodsFrom) {
        launchActivity(activity, id, warePosition, setOriginRecord, source, videoModel, goodsFrom, null);
    }

    public static void launchActivity(Context activity, String id, @Nullable String warePosition, boolean setOriginRecord, String source, VideoModel videoModel, GoodsFrom goodsFrom, AppFlyerSendGoodsModel sendGoodsModel) {
        launchActivity(activity, id, warePosition, setOriginRecord, source, null, videoModel, goodsFrom, sendGoodsModel);
    }

    /**
     * Builds and starts the page, doing nothing for an empty id. goodsFrom and sendGoodsModel go
     * in only when non-null, the video model only when source is exactly "video", and
     * setOriginRecord adds FLAG_ACTIVITY_CLEAR_TOP. goodsSource is rebuilt before startActivity,
     * so it already holds this launch's value when the new page starts.
     */
    public static void launchActivity(Context activity, String id, @Nullable String warePosition, boolean setOriginRecord,
                                      String source, String inner, VideoModel videoModel, GoodsFrom goodsFrom, AppFlyerSendGoodsModel sendGoodsModel) {
        if (TextUtils.isEmpty(id)) return;
        // No FLAG_ACTIVITY_NEW_TASK is set, which the platform requires when starting from a
        // non-activity context.
        Intent intent = new Intent(activity, GoodsDetailsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(WEB_GOODS_SN, id);
        bundle.putString(WAREHOUSE_CODE, warePosition);
        bundle.putString(GOOD_FROM, source);
        if (goodsFrom != null) {
            bundle.putSerializable(GOOD_FROM_BEAN, goodsFrom);
        }
        if (null != sendGoodsModel) {
            bundle.putSerializable(SEND_GOODS_MODEL, sendGoodsModel);
        }
        if ("video".equals(source)) {
            bundle.putSerializable(VIDEO_MODEL, videoModel);
        }
        intent.putExtras(bundle);
        if (setOriginRecord) {
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        buildGoodsSource(source, inner, videoModel, goodsFrom, sendGoodsModel);
        activity.startActivity(intent);
    }

    /**
     * Tells the adapter the new warehouse, then relaunches the same product with name as the
     * warehouse position and CLEAR_TOP set; data must be loaded.
     */
    public void onWarehouseChanged(String target, String name) {
        if (goodsAdapter != null) {
            goodsAdapter.setOverviewStatus(target);
        }
        launchActivity(this, data.getWebGoodSn(), name, true);
    }

    /**
     * Stores the new product and warehouse so a later retry reloads them, then loads with the
     * third argument true, unlike loadDetail.
     */
    public void refresh(String webGoodSn, String warehouseCode) {
        this.webGoodsSn = webGoodSn;
        this.warehouseCode = warehouseCode;
        goodsDetailLoader.loadGoods(webGoodSn, warehouseCode, true);
    }

    public boolean isVideoUIVisible() {
        return videoUIVisible;
    }

    public boolean isPaused() {
        return paused;
    }
}
