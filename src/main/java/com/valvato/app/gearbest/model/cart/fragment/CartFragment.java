/*
 * Shows the shopping cart, lets the user edit it, and starts checkout. Worker Runnables on
 * TaskExecutor call CartApi synchronously and store each successful response in cartInfo. They
 * report progress as MSG_CART_* messages to CartHandler, which sets the loading flag, shows or
 * hides the loading dialog and calls updateCartUi. updateCartUi flattens cartInfo into typed
 * CartDataModel rows in cartItems for CartListAdapter, and calculateTotal then derives totalPrice
 * and selectedGoods from those rows. The flags canPayment and isQuickPay are set before a flow
 * begins and decide whether a REFRESH_UI message goes on into startCheckout or the express
 * checkout. The edit icon's tag (1 normal, 2 edit) decides whether selection changes go to the
 * server or stay local.
 */
package com.valvato.app.gearbest.model.cart.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.collection.ArrayMap;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.valvato.app.gearbest.GearbestApplication;
import com.valvato.app.gearbest.MainActivity;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.analytics.AnalyticsTracker;
import com.valvato.app.gearbest.analytics.EventTracker;
import com.valvato.app.gearbest.analytics.TraceReporter;
import com.valvato.app.gearbest.common.config.ApiConfig;
import com.valvato.app.gearbest.api.RecommendUtils;
import com.valvato.app.gearbest.util.AppBroadcastSender;
import com.valvato.app.gearbest.util.CartUtils;
import com.valvato.app.gearbest.util.DecimalUtil;
import com.valvato.app.gearbest.util.GearbestUtil;
import com.valvato.app.gearbest.util.GoodsCache;
import com.valvato.app.gearbest.util.LinkRouter;
import com.valvato.app.gearbest.util.LogUtils;
import com.valvato.app.gearbest.util.DisplayUtils;
import com.valvato.app.gearbest.util.SerializationUtils;
import com.valvato.app.gearbest.util.StringUtils;
import com.valvato.app.gearbest.util.TaskExecutor;
import com.valvato.app.gearbest.account.api.CartActionListener;
import com.valvato.app.gearbest.account.api.CartApi;
import com.valvato.app.gearbest.account.api.CartDataLoader;
import com.valvato.app.gearbest.account.api.CartTracker;
import com.valvato.app.gearbest.account.api.SkuSelectPopup;
import com.valvato.app.gearbest.account.phonezone.DividerItemDecoration;
import com.valvato.app.gearbest.model.account.activity.ActivateUserActivity;
import com.valvato.app.gearbest.model.account.activity.AddAddressActivity;
import com.valvato.app.gearbest.model.account.activity.FavoriteActivity;
import com.valvato.app.gearbest.model.account.activity.LoginRegActivity;
import com.valvato.app.gearbest.model.account.activity.SelectionAddressActivity;
import com.valvato.app.gearbest.model.account.manager.AccountManager;
import com.valvato.app.gearbest.model.account.manager.SafetyNetRecaptcha;
import com.valvato.app.gearbest.model.base.activity.BaseActivity;
import com.valvato.app.gearbest.model.base.bean.ActivityBean;
import com.valvato.app.gearbest.model.base.bean.CartCouponBean;
import com.valvato.app.gearbest.model.base.bean.ShopBean;
import com.valvato.app.gearbest.model.base.fragment.BaseFragment;
import com.valvato.app.gearbest.model.cart.activity.BuyTogetherActivity;
import com.valvato.app.gearbest.model.cart.activity.CreateOrderActivity;
import com.valvato.app.gearbest.model.cart.adapter.CartListAdapter;
import com.valvato.app.gearbest.model.cart.adapter.CartRecommendListAdapter;
import com.valvato.app.gearbest.model.cart.bean.CartAllInfoBean;
import com.valvato.app.gearbest.model.cart.bean.CartDataModel;
import com.valvato.app.gearbest.model.cart.bean.CartGoodsBean;
import com.valvato.app.gearbest.model.cart.bean.CartPayStatusModel;
import com.valvato.app.gearbest.model.cart.bean.CartRecommendBean;
import com.valvato.app.gearbest.model.cart.bean.GroupInfoBean;
import com.valvato.app.gearbest.model.cart.bean.GroupListBean;
import com.valvato.app.gearbest.model.cart.bean.PayChannelBean;
import com.valvato.app.gearbest.model.cart.bean.ShopListBean;
import com.valvato.app.gearbest.model.category.activity.StoreActivity;
import com.valvato.app.gearbest.model.home.activity.GoodsDetailsActivity;
import com.valvato.app.gearbest.model.home.adapter.GoodsCouponAdapter;
import com.valvato.app.gearbest.model.home.bean.ActivityTag;
import com.valvato.app.gearbest.model.home.bean.Coupon;
import com.valvato.app.gearbest.model.home.bean.GoodsDetailAttrItem;
import com.valvato.app.gearbest.model.home.bean.GoodsDetailAttrResult;
import com.valvato.app.gearbest.model.home.manager.DialogHelper;
import com.valvato.app.gearbest.model.home.manager.GoodsCouponManager;
import com.valvato.app.gearbest.model.home.manager.GoodsDetailAttrParser;
import com.valvato.app.gearbest.support.events.MainEvent;
import com.valvato.app.gearbest.support.network.ApiCache;
import com.valvato.app.gearbest.support.network.RequestClient;
import com.valvato.app.gearbest.support.network.ResponseCallback;
import com.valvato.app.gearbest.support.sdks.bean.GoodsBTS;
import com.valvato.app.gearbest.support.statubar.StatusBarUtils;
import com.valvato.app.gearbest.support.storage.AppPrefs;
import com.valvato.app.gearbest.support.storage.GoodsStorage;
import com.valvato.app.gearbest.support.widget.CartMenuPopup;
import com.valvato.app.gearbest.support.widget.GBButton;
import com.valvato.app.gearbest.support.widget.GBImageButton;
import com.valvato.app.gearbest.support.widget.HeaderGridView;
import com.valvato.app.gearbest.support.widget.ToastHelper;
import com.valvato.app.gearbest.support.widget.dialog.BottomDialog;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购物车fragment类
 */
public class CartFragment extends BaseFragment implements View.OnClickListener, CartActionListener,
        GoodsCouponAdapter.OnCouponClickListener {

    private static final String TAG = CartFragment.class.getSimpleName();
    /**
     * Created in onCreate. Worker tasks post MSG_CART_* codes through it, so every view change
     * they cause runs in CartHandler.handleMessage on the thread that created the handler.
     */
    CartHandler messageHandler;
    @BindView(R.id.cart_goods_container) RecyclerView cartGoodsContainer;
    /**
     * Created once in initView with this fragment as its CartActionListener. updateCartUi hands it
     * the rebuilt cartItems each time.
     */
    private CartListAdapter cartAdapter;
    /**
     * Handled by CartHandler by setting loading to true only, with no view change. refreshCart,
     * edit-mode exit and startCheckoutFlow send it before their synchronous requests.
     */
    private final static int MSG_CART_SHOW_LOADING = 1001;

    /**
     * Stops the pull spinner and clears loading. Outside edit mode it rebuilds the list, then
     * continues into startCheckout, the express checkout or a plain dismissLoading, depending on
     * canPayment and isQuickPay.
     */
    private final static int MSG_CART_REFRESH_UI = 1002;
    /**
     * Sent when loadCart returns false. It clears loading and switches to the network-error view,
     * whose retry button reloads.
     */
    private final static int MSG_CART_SHOW_NETWORK_ERROR_UI = 1003;
    /**
     * Sets loading to true and shows the loading dialog. Every server-changing task sends it
     * first, so refreshCart and onGoodsDeleted reject overlapping work until a finishing message
     * arrives.
     */
    private final static int MSG_CART_SHOW_CART_UPLOADING = 1004;
    /**
     * Shares its handler branch with HIDE_CART_UPLOADING: loading off, dialog dismissed, list
     * rebuilt from the current cartInfo. It never continues into checkout.
     */
    private final static int MSG_CART_SYNC_FINISHED = 1005;

    private final static int MSG_CART_HIDE_CART_UPLOADING = 1006;
    /**
     * Posted 200 ms after the menu popup closes. The handler has no case for it; only its pending
     * state is checked with hasMessages in onClick.
     */
    private final static int MSG_CART_HOME_MENU_RESET = 1007;

    /**
     * Makes the handler call refreshItemStatus. Tasks send it after cartRefresher's coupon and
     * goods-status calls, so the stock and coupon data those calls leave behind is applied to the
     * rows.
     */
    private static final int MSG_CART_REFRESH_PERSISTENT_UI = 1008;
    /**
     * Re-entry guard for updateCartUi. It is set to false while the list is rebuilt and back to
     * true at the end or on the empty path. While false, further calls return at once.
     */
    private boolean isUpdatingUi = true;

    /**
     * Set in onCreateView to "cart" inside MainActivity, otherwise "cart_activity". It is passed
     * to every TraceReporter call as the page key.
     */
    private String pageName = "";

    /**
     * Set by loadCart when each cart/list request starts. updateCartUi's trackRender reports it
     * together with trackingId. Methods that declare a local requestTime leave this field
     * untouched.
     */
    private long requestTime = 0;
    /**
     * Returned by trackLoad in loadCart's finally block after every load attempt, then passed to
     * trackRender.
     */
    private String trackingId;
    private long createTime;

    /**
     * Read from the arguments in initData, defaulting to true. When true, initView hides the back
     * arrow and onCreate publishes this instance as MainActivity.cartFragment.
     */
    private boolean fromMainActivity = true;
    /**
     * Last value from calculateTotal. It decides whether the express-pay button is enabled, and
     * currency change events reformat it without recalculating.
     */
    private double totalPrice;

    /**
     * Kept as a string and parsed to an int only in startCheckout. It comes from the address
     * screens' results or from the prefs_address_id preference.
     */
    private String addressId;
    /**
     * Set by updateCartUi when an express channel with payChannel "PP_Express" is found. It is
     * passed to CartUtils.expressCheckout. When no such channel exists it keeps its earlier value,
     * but the button is hidden.
     */
    private String payChannel;
    /**
     * Taken from cartInfo's total in loadCart. calculateTotal passes it to intersectionState to
     * choose the conversion setting for each amount field.
     */
    private String[] floorFields;
    /**
     * Replaced by every successful load, select, delete, quantity update and SKU replace. A null
     * value makes updateCartUi show the empty cart.
     */
    public CartAllInfoBean cartInfo;
    /**
     * Array of objects with goodSn and warehouseCode. The row rebuild passes it to
     * markUnshippableGoods, and refreshItemStatus sets isCanShip to 0 on every matching goods row.
     */
    public JSONArray stockCheckArray;
    /**
     * While it is null, loadCart asks cartRefresher.loadPayRelate(true) before each load.
     * updateCartUi reads express channels and discount tips from it.
     */
    public CartPayStatusModel payStatus;

    /**
     * Inflated lazily from cartEmptyViewStub the first time showEmptyCart needs recommendations.
     * Every state method null-checks it.
     */
    private View emptyView;
    /**
     * Inflated once in initListener, with a retry button that shows the loading state and calls
     * refreshCart(true).
     */
    private View networkErrorView;

    @BindView(R.id.tv_top) TextView tvTop;
    @BindView(R.id.buy_or_not_checkbox) ImageView buyOrNotCheckbox;
    @BindView(R.id.title_textview) TextView titleTextView;
    @BindView(R.id.cart_left_back_iv) ImageView cartLeftBackIv;
    /**
     * Its Integer tag holds the mode: 1 is normal and 2 is edit. initView sets 1 before anything
     * reads it, and many methods cast the tag straight to int, so it must never be left unset.
     */
    @BindView(R.id.cart_edit_iv) ImageView cartEditImageView;

    @BindView(R.id.select_all_checkbox) ImageView selectAllCheckbox;
    @BindView(R.id.total_price_textview) TextView totalPriceTextView;
    @BindView(R.id.horizontal_more_iv) ImageView cartMoreImageView;

    @BindView(R.id.top_bar) RelativeLayout cartTopBarContainer;
    @BindView(R.id.cart_goods_content_layout) LinearLayout cartGoodsContentLayout;
    @BindView(R.id.viewStub_network_error) ViewStub networkErrorViewStub;
    @BindView(R.id.paypal_imageview) GBImageButton paypalImageView;
    @BindView(R.id.viewstub_cart_empty) ViewStub cartEmptyViewStub;
    @BindView(R.id.check_out_cardview) GBButton checkOutCardView;
    @BindView(R.id.cart_swipe_refresh) SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.cart_page_listview_bottom_id) LinearLayout cartPageListViewBottomId;
    @BindView(R.id.loading_view) LinearLayout loadingView;
    @BindView(R.id.cart_button_edit_container) LinearLayout cartButtonEditContainer;
    @BindView(R.id.cart_tips_container) LinearLayout cartTipsContainer;
    @BindView(R.id.cart_tips_tv) TextView cartTipsTextView;
    /**
     * Built on the first tap of the more icon and reused after that.
     */
    private  CartMenuPopup cartMenuPopup;
    /**
     * Exactly two entries, home first and favorites second. The popup's item listener branches on
     * positions 0 and 1 in that order.
     */
    private List<String> navMenuItems;

    /**
     * Created in initListener. showEmptyCart reads its count and binds it to the empty-state grid,
     * so initListener must run before any empty-state call.
     */
    private CartRecommendListAdapter recommendAdapter;
    /**
     * Set on the first requestRecommendations call, so the cache lookup is tried only once per
     * fragment instance.
     */
    private boolean recommendRequested;
    /**
     * True after cached recommendations were shown and false again once network results arrive.
     * Otherwise it is only logged in onNetConnected.
     */
    private boolean recommendLoaded;
    /**
     * For each rebuilt shop it is passed to CartUtils.applyShopCoupons. refreshItemStatus copies
     * each entry's list onto the shop row whose shopCode matches.
     */
    public List<CartCouponBean> cartCoupons;
    /**
     * Set by the swipe listener. It lets showEmptyCart request recommendations again even when the
     * grid already has items, and is cleared there.
     */
    private boolean pullRefresh;

    private long pageLoadStartTime;
    /**
     * Set in startCheckoutFlow only for the checkout button flow. It is the start time reported by
     * both check_out traces in startCheckout.
     */
    private long checkoutStartTime;
    private boolean firstPageLoad = true;

    /**
     * Tracks onAttach and onDetach so that onNetConnected ignores connectivity callbacks while
     * detached.
     */
    private boolean attached = false;
    /**
     * Set to true only by the checkout button. Every other action resets it, so a later REFRESH_UI
     * message or address result goes on into startCheckout only for that flow.
     */
    boolean canPayment = false;
    /**
     * Set to true only by the express-pay button. It routes REFRESH_UI and address results into
     * CartUtils.expressCheckout and is sent to getCheckoutList as 1 or 0.
     */
    boolean isQuickPay = false;
    /**
     * Set to true by the SHOW_LOADING and SHOW_CART_UPLOADING messages and cleared by the
     * finishing messages or by a rejected select. refreshCart, startCheckoutFlow and
     * onGoodsDeleted return early while it is set.
     */
    private boolean loading = false;

    /**
     * Builds the coupon sheet's view and adapter on the first onCouponsLoaded call. After that it
     * only refills the adapter.
     */
    private GoodsCouponManager couponManager;
    /**
     * Created together with couponDialog on the first onCouponsLoaded call. receiveCoupon
     * refreshes its rows after a coupon is taken.
     */
    private GoodsCouponAdapter couponAdapter;
    private BottomDialog couponDialog;
    /**
     * Created in initData with this fragment. Worker tasks call loadCoupons, loadGoodsStatus and
     * loadPayRelate on it.
     */
    CartDataLoader cartRefresher;
    CartTracker cartTracker;

    /**
     * Flat list of typed rows that updateCartUi clears and refills. Selection toggles,
     * calculateTotal and the touch listener walk it.
     */
    private List<CartDataModel> cartItems;
    /**
     * Despite its name, calculateTotal clears it and adds the goods of every type-4 row, selected
     * or not and available or not. Callers therefore filter by getIsSelected() == 1 themselves.
     */
    private ArrayList<CartGoodsBean> selectedGoods;

    @Override
    public int getLayoutId() {
        return R.layout.soa_cart_fragment;
    }

    /**
     * Stores the flag under "from_main_activity", which initData reads back with true as the
     * default.
     */
    public static CartFragment newInstance(boolean fromMain) {
        Bundle args = new Bundle();
        args.putBoolean("from_main_activity", fromMain);
        CartFragment fragment = new CartFragment();
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Takes a View only so it can be the continue-shopping button's method reference; the view
     * itself is not used. It starts MainActivity with the "1" argument.
     */
    private void openHomePage(View view) {
        Intent intent = MainActivity.getStartIntent(context,"1",null);
        startActivity(intent);
    }

    /**
     * Tries the cache at most once per fragment. The first call sets recommendRequested and shows
     * any non-empty cached string for this url and these params, returning true. Later calls and
     * cache misses return false. showEmptyCart sends the network request regardless of the result.
     */
    private boolean requestRecommendations(String url, ArrayMap<String, String> params) {
        if (!recommendRequested) {
            recommendRequested = true;
            String cacheString =  ApiCache.getInstance().loadCache(url, params, String.class);
            if (!TextUtils.isEmpty(cacheString)) {
                recommendLoaded = true;
                showRecommendations(cacheString);
                return true;
            }
        }
        return false;
    }

    /**
     * Shows the server message in an OK dialog whose button reloads the cart with the pull
     * spinner. The dialog is only shown while the fragment is added; otherwise the builder is
     * simply dropped.
     */
    private void showCheckoutFailedDialog(final String message) {
        LogUtils.logDebugWithTag(TAG, "showCheckoutFailedDialog: "+message);
        AlertDialog.Builder dialog = new AlertDialog.Builder(context, R.style.MyAlertDialogTheme);
        dialog.setMessage(message);
        dialog.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                LogUtils.logDebugWithTag(TAG, "onClick: "+message);
                refreshCart(true);
            }
        });
        // Skipping show when detached avoids opening a dialog for a fragment that has already left
        // its activity.
        if (isAdded()) {
            dialog.create().show();
        }
    }

    /**
     * Switches to the empty state: it stops and disables pull-refresh, hides tips, list, edit icon
     * and error view, stores a cart_count of 0 and broadcasts the counts. Recommendations are
     * requested only after a pull refresh or while the grid is still empty.
     */
    @SuppressLint("InflateParams")
    private void showEmptyCart() {
        LogUtils.logDebugWithTag(TAG, "购物车为空");
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        swipeRefreshLayout.setEnabled(false);
        cartTipsContainer.setVisibility(View.GONE);
        if (emptyView != null) {
            emptyView.setVisibility(View.VISIBLE);
        }
        loadingView.setVisibility(View.GONE);
        cartGoodsContentLayout.setVisibility(View.GONE);
        titleTextView.setText(R.string.shopping_cart);
        cartEditImageView.setVisibility(View.GONE);
        if (networkErrorView != null) {
            networkErrorView.setVisibility(View.GONE);
        }
        AppPrefs.putIntPref(context, "cart_count", 0);
        AppBroadcastSender.getInstance().sendCartCounts(context);
        // With a filled grid and no pull refresh, the same recommendations stay and no request is
        // sent.
        if (pullRefresh || recommendAdapter.getCount() == 0) {
            pullRefresh = false;
            // A ViewStub can be inflated only once, so the header, the adapter binding and the
            // two-column layout are set up on the first pass only.
            if (emptyView == null) {
                emptyView = cartEmptyViewStub.inflate();
                HeaderGridView gridView = (HeaderGridView) emptyView.findViewById(R.id.cart_empty_grid_view);
                View headerView = layoutInflater.inflate(R.layout.soa_empty_cart, null);
                gridView.addHeaderView(headerView);
                gridView.setAdapter(recommendAdapter);
                gridView.setNumColumns(2);
                GBButton continueShoppingBtn = (GBButton)headerView.findViewById(R.id.continue_shopping_btn);
                continueShoppingBtn.setOnClickListener(this::openHomePage);
            }
            try {
                // One params map is used for both the cache lookup and the live request, so both
                // refer to the same cache entry.
                ArrayMap<String, String> params = RecommendUtils.buildRecommendParams(context, "1030101",
                        null, null, null, null,  null, null, null);
                // Cached data, if any, is drawn first, and the network response below replaces it
                // when it arrives.
                requestRecommendations("/recommend", params);
                RecommendUtils.requestRecommend(context, params,
                        new ResponseCallback<String>() {
                            // On failure the cached recommendations, if any, stay on screen.
                            @Override
                            public void onFailure(int requestCode, @Nullable Object extra, int status, @Nullable Exception e) {

                            }

                            @Override
                            public void onSuccess(int requestCode, @Nullable Object pendingData, int status, String result) {
                                // Network results override cached ones, so recommendLoaded returns
                                // to false.
                                recommendLoaded = false;
                                showRecommendations(result);
                            }
                        });
            } catch (Exception e) {
                // A failure while building or sending only prints the trace; the empty state stays
                // as already set.
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs captcha verification with the data object from the coupon response. When a token
     * arrives, receiveCoupon is retried for the same coupon and adapter index with that token and
     * its version.
     */
    private void showCouponCaptcha(JSONObject data, Coupon coupon, int index) {
        SafetyNetRecaptcha.verifyRecaptcha(getActivity(), data, new SafetyNetRecaptcha.RecaptchaCallback() {
            @Override
            public void onTokenVerified(String token, String version) {
                receiveCoupon(coupon, index, token, version);
            }
        });
    }

    /**
     * One of three view states, together with showCartContent and showNetworkErrorState. Each one
     * hides the views of the others. The null checks cover the lazily inflated empty and error
     * views.
     */
    private void showLoadingState() {
        cartTipsContainer.setVisibility(View.GONE);
        swipeRefreshLayout.setEnabled(false);
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        loadingView.setVisibility(View.VISIBLE);
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
        cartGoodsContentLayout.setVisibility(View.GONE);
        if (networkErrorView != null) {
            networkErrorView.setVisibility(View.GONE);
        }
    }

    /**
     * Does not touch the tips bar, because updateCartUi decides it just before calling this. Nor
     * does it stop the pull spinner; updateCartUi stops it after the rebuild.
     */
    private void showCartContent() {
        swipeRefreshLayout.setEnabled(true);
        cartGoodsContentLayout.setVisibility(View.VISIBLE);
        cartEditImageView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
        if (networkErrorView != null) {
            networkErrorView.setVisibility(View.GONE);
        }
    }

    /**
     * Pull-refresh is disabled here, so the only way back is the error view's retry button.
     */
    private void showNetworkErrorState() {
        cartTipsContainer.setVisibility(View.GONE);
        swipeRefreshLayout.setEnabled(false);
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        if (networkErrorView != null) {
            networkErrorView.setVisibility(View.VISIBLE);
        }
        cartGoodsContentLayout.setVisibility(View.GONE);
        cartEditImageView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Registered in initData for the three actions below and unregistered in onDestroy. It routes
     * each action to the matching method on the thread that delivers the broadcast.
     */
    final BroadcastReceiver cartReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            LogUtils.logDebugWithTag(TAG, "Receiver action:" + action);
            // Broadcasts with no action are ignored instead of reaching the switch.
            if (StringUtils.isBlankOrNull(action)) {
                return;
            }
            switch (action) {
                case "com.valvato.app.gearbest.action.ACTION_SIGN_OUT":
                    onSignOut();
                    break;
                case "com.valvato.app.gearbest.action.ACTION_SIGNIN_SUCCEED":
                    onSignInSucceed();
                    break;
                case "com.valvato.app.gearbest.action.ACTION_UPDATE_CART_UI":
                    updateCartUi();
                    break;
            }
        }
    };

    /*
     * update cart UI
     * */
    private void updateCartUi() {
        // Rebuilds every visible part of the cart from cartInfo. Order matters: cartItems is
        // rebuilt and handed to the adapter first, because updateTotalPrice (through
        // calculateTotal) and refreshSelectAllState read the rows, not cartInfo.
        LogUtils.logDebugWithTag(TAG, "更新界面并发送广播");
        long start = System.currentTimeMillis();
        // getString and view access below need an attached fragment, so detached or finishing
        // states return before anything is touched.
        if (!isAdded() || GearbestUtil.isActivityFinishing(getActivity())) return;
        // Nothing has loaded yet, or the last parse gave null, so the empty state is shown
        // instead.
        if (cartInfo == null) {
            showEmptyCart();
            return;
        }
        // In edit mode (tag 2) the rebuild is skipped, because it would call setEditMode(false) on
        // the adapter while the tag still says edit.
        final int cartState = (int) cartEditImageView.getTag();
        if (!isUpdatingUi || cartState == 2)
            return;

        // Picks the first non-null express channel whose payChannel equals "PP_Express". isExpress
        // then controls the express-pay button near the end of this method.
        boolean isExpress = false;
        if (payStatus != null) {
            List<PayChannelBean> channelList = payStatus.getExpressChannels();
            if (channelList != null) {
                for (PayChannelBean channelBean : channelList) {
                    if (channelBean != null && "PP_Express".equals(channelBean.getPayChannel())) {
                        payChannel = channelBean.getPayChannel();
                        isExpress = true;
                        break;
                    }
                }
            }
        }

        // Set to false from here until the end, so a broadcast arriving mid-rebuild returns early
        // at the check above.
        isUpdatingUi = false;
        List<GroupListBean> groupList = cartInfo.getGroupList();
        List<CartGoodsBean> invalidGoods = cartInfo.getUnValidGoodsList();
        // Counts as empty only when both lists exist and both are empty. This path resets
        // canPayment and restores the guard itself, because it returns before the normal reset at
        // the end.
        if (groupList != null && groupList.size() == 0 && invalidGoods != null && invalidGoods.size()==0) {
            canPayment = false;
            LogUtils.logDebugWithTag("setCanPayment f", canPayment);
            if (cartTipsContainer.getVisibility() == View.VISIBLE) {
                cartTipsContainer.setVisibility(View.GONE);
            }
            showEmptyCart();
            isUpdatingUi = true;
            return;
        }
        // Tips appear only while the application flag is on and payStatus has at least one
        // discount line; only the first line is shown. The close button turns the flag off.
        if (GearbestApplication.getInstance().isShowCartTips()) {
            if (payStatus != null) {
                String[] discountInfo = payStatus.getDiscountInfo();
                if (discountInfo != null && discountInfo.length > 0) {
                    cartTipsContainer.setVisibility(View.VISIBLE);
                    cartTipsTextView.setText(discountInfo[0]);
                    cartTipsTextView.setVisibility(View.VISIBLE);
                    // 监听view高度变化
                    cartTipsContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // Removing the listener first makes it run once per registration. The
                            // list is then padded by the tips bar's measured height so the bar
                            // does not cover the first rows.
                            cartTipsContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            LogUtils.logDebugWithTag(TAG, "addOnGlobalLayoutListener:" + cartTipsContainer.getHeight());
                            cartGoodsContentLayout.setPadding(0,cartTipsContainer.getHeight(),0,0);
                        }
                    });
                }
            }
        } else {
            cartTipsContainer.setVisibility(View.GONE);
        }
        // The content view becomes visible before the rows are filled, and notifyDataSetChanged
        // below draws them.
        showCartContent();
        // Counts goods rows, accessory rows and invalid goods, but not the separator or header
        // rows. Example: one shop with 2 goods plus 1 invalid item gives 3, shown in the title and
        // stored as cart_count.
        int count = 0;
        try {
            // The same list instance is refilled, so whatever already holds cartItems sees the new
            // rows.
            cartItems.clear();
            for (GroupListBean dataBean : groupList) {
                GroupInfoBean groupInfo = dataBean.getGroupInfo();
                // Type-0 groups produce, for each shop, an empty type-6 row, a type-2 row carrying
                // the ShopListBean, and one type-4 row per goods, with the last goods marked for a
                // bottom corner. A shop with 3 goods gives rows 6, 2, 4, 4, 4.
                if (groupInfo.getGroupType() == 0) {
                    List<ShopListBean> shopList = dataBean.getShopList();
                    for (ShopListBean shopListBean : shopList) {
                        CartDataModel whiteModel = new CartDataModel();
                        whiteModel.setItemType(6);
                        cartItems.add(whiteModel);
                        // Shop coupons are merged into the shop info before the shop row is built,
                        // so the adapter sees them on this pass.
                        CartUtils.applyShopCoupons(shopListBean.getShopInfo(), cartCoupons);
                        CartDataModel cartDataModelShop = new CartDataModel();
                        cartDataModelShop.setItemType(2);
                        cartDataModelShop.setModel(shopListBean);
                        cartItems.add(cartDataModelShop);
                        for (int j = 0; j < shopListBean.getGoodsList().size(); j++) {
                            CartGoodsBean goodsBean = shopListBean.getGoodsList().get(j);
                            // Each goods is checked against the latest stockCheckArray while its
                            // row is built. refreshItemStatus repeats the same marking after newer
                            // status data arrives.
                            CartUtils.markUnshippableGoods(goodsBean, stockCheckArray);
                            CartDataModel cartDataModelGoods = new CartDataModel();
                            cartDataModelGoods.setItemType(4);
                            cartDataModelGoods.setModel(goodsBean);
                            count++;
                            if (j == shopListBean.getGoodsList().size() - 1) {
                                cartDataModelGoods.setShowBottomCorner(true);
                            }
                            cartItems.add(cartDataModelGoods);
                        }
                    }

                } else if (groupInfo.getGroupType() == 1) {
                    // Type-1 groups start with one type-6 row, then a type-3 row carrying the
                    // whole GroupListBean when the group has an activity. The shop rows in this
                    // branch hide their select icon.
                    CartDataModel whiteBgModel = new CartDataModel();
                    whiteBgModel.setItemType(6);
                    cartItems.add(whiteBgModel);
                    CartGoodsBean lastSelectedGoods = null;
                    Coupon couponBean = null;
                    if (dataBean.getGroupInfo().getActivity() != null) {
                        CartDataModel cartDataModelActivity = new CartDataModel();
                        cartDataModelActivity.setItemType(3);
                        cartDataModelActivity.setModel(dataBean);
                        cartItems.add(cartDataModelActivity);
                        // For activity type 5, the first return coupon is held and later set on
                        // the last selected goods without accessories in this group.
                        if (dataBean.getGroupInfo().getActivity().getActivityType() == 5) {
                            ArrayList<Coupon> returnCouponList = dataBean.getGroupInfo().getReturnCoupon();
                            if (returnCouponList != null && returnCouponList.size() > 0) {
                                couponBean = returnCouponList.get(0);
                            }
                        }
                    }
                    // Becomes true only at the last shop, so only that shop's rows can receive
                    // bottom corners.
                    boolean add = false;
                    for (int i = 0; i < dataBean.getShopList().size(); i++) {
                        ShopListBean shopListBean = dataBean.getShopList().get(i);
                        CartUtils.applyShopCoupons(shopListBean.getShopInfo(), cartCoupons);
                        CartDataModel cartDataModelShop = new CartDataModel();
                        cartDataModelShop.setItemType(2);
                        cartDataModelShop.setModel(shopListBean);
                        cartDataModelShop.setShowShopSelectIcon(false);
                        cartItems.add(cartDataModelShop);
                        if (i == dataBean.getShopList().size() - 1) {
                            add = true;
                        }
                        boolean canLastModel = false;
                        for (int j = 0; j < shopListBean.getGoodsList().size(); j++) {
                            CartGoodsBean goodsBean = shopListBean.getGoodsList().get(j);
                            boolean isHasSet = false;
                            // A goods with a non-empty accessory list is drawn with the #fafafa
                            // color, and each accessory follows it as its own type-4 row, also
                            // tinted and also counted.
                            if (goodsBean.getAccessoryList() != null && goodsBean.getAccessoryList().size() > 0) {
                                isHasSet = true;
                            }
                            CartUtils.markUnshippableGoods(goodsBean, stockCheckArray);
                            CartDataModel cartDataModelGoods = new CartDataModel();
                            cartDataModelGoods.setItemType(4);
                            if (isHasSet) {
                                cartDataModelGoods.setCurrentColor("#fafafa");
                            }
                            // Only the last goods of the last shop, and only when it has no
                            // accessories, gets the bottom corner.
                            if (j == shopListBean.getGoodsList().size() - 1 && !isHasSet) {
                                if (add) {
                                    cartDataModelGoods.setShowBottomCorner(true);
                                    canLastModel = true;
                                }
                            }
                            cartDataModelGoods.setModel(goodsBean);
                            cartItems.add(cartDataModelGoods);
                            count++;
                            if (isHasSet) {
                                for (int k = 0; k < goodsBean.getAccessoryList().size(); k++) {
                                    CartGoodsBean setGoodsBean = goodsBean.getAccessoryList().get(k);
                                    CartUtils.markUnshippableGoods(setGoodsBean, stockCheckArray);
                                    CartDataModel setModel = new CartDataModel();
                                    setModel.setItemType(4);
                                    setModel.setCurrentColor("#fafafa");
                                    if (canLastModel) {
                                        if (k == goodsBean.getAccessoryList().size() - 1 && add) {
                                            setModel.setShowBottomCorner(true);
                                        }
                                    }
                                    setModel.setModel(setGoodsBean);
                                    cartItems.add(setModel);
                                    count++;
                                }
                            } else {
                                // Goods without accessories that are selected overwrite this in
                                // row order. Example: shop A has g1 selected, shop B has g2
                                // selected and g3 not, so g2 receives the coupon.
                                if (goodsBean.getIsSelected()==1) {
                                    lastSelectedGoods = goodsBean;
                                }
                            }
                        }
                    }
                    // couponBean may be null when there was no type-5 activity or no return
                    // coupon, and that null is then set on the goods.
                    if (lastSelectedGoods != null) {
                        lastSelectedGoods.setCoupon(couponBean);
                    }

                } else if (groupInfo.getGroupType() == 2) {
                    // Type-2 groups start with one type-6 row and a type-5 row carrying the group,
                    // then list shops like type 0 but with the select icon hidden. Other group
                    // types add no rows.
                    CartDataModel whiteBgModel = new CartDataModel();
                    whiteBgModel.setItemType(6);
                    cartItems.add(whiteBgModel);
                    CartDataModel cartDataModelGroup = new CartDataModel();
                    cartDataModelGroup.setItemType(5);
                    cartDataModelGroup.setModel(dataBean);
                    cartItems.add(cartDataModelGroup);

                    List<ShopListBean> shopList = dataBean.getShopList();
                    for (ShopListBean shopListBean : shopList) {
                        CartUtils.applyShopCoupons(shopListBean.getShopInfo(), cartCoupons);
                        CartDataModel cartDataModelShop = new CartDataModel();
                        cartDataModelShop.setItemType(2);
                        cartDataModelShop.setModel(shopListBean);
                        cartDataModelShop.setShowShopSelectIcon(false);
                        cartItems.add(cartDataModelShop);
                        for (int j = 0; j < shopListBean.getGoodsList().size(); j++) {
                            CartGoodsBean goodsBean = shopListBean.getGoodsList().get(j);
                            CartUtils.markUnshippableGoods(goodsBean, stockCheckArray);
                            CartDataModel cartDataModelGoods = new CartDataModel();
                            cartDataModelGoods.setItemType(4);
                            cartDataModelGoods.setModel(goodsBean);
                            if (j == shopListBean.getGoodsList().size() - 1) {
                                cartDataModelGoods.setShowBottomCorner(true);
                            }
                            cartItems.add(cartDataModelGoods);
                            count++;
                        }
                    }
                }
            }
            // Invalid goods count toward the title and badge even though they cannot be bought.
            count += invalidGoods == null ? 0 : invalidGoods.size();
            // The invalid section is a type-6 row, a type-8 header holding the whole list, and one
            // type-4 row per item marked unavailable. Unavailable rows are skipped by the total
            // and the select-all check.
            if (invalidGoods != null && invalidGoods.size() > 0) {
                CartDataModel whiteBgModel = new CartDataModel();
                whiteBgModel.setItemType(6);
                cartItems.add(whiteBgModel);
                CartDataModel invalidModel = new CartDataModel();
                invalidModel.setItemType(8);
                invalidModel.setUnValidGoodsList(invalidGoods);
                cartItems.add(invalidModel);
                for (int i = 0; i < invalidGoods.size(); i++) {
                    CartGoodsBean goodsBean = invalidGoods.get(i);
                    CartDataModel cartDataModelGoods = new CartDataModel();
                    cartDataModelGoods.setUnAvailable(true);
                    cartDataModelGoods.setItemType(4);
                    cartDataModelGoods.setModel(goodsBean);
                    CartUtils.markUnshippableGoods(goodsBean, stockCheckArray);
                    if (i == invalidGoods.size() - 1) {
                        cartDataModelGoods.setShowBottomCorner(true);
                    }
                    cartItems.add(cartDataModelGoods);
                }
            }
            // Every rebuilt list ends with a trailing type-6 row.
            CartDataModel whiteBgModel = new CartDataModel();
            whiteBgModel.setItemType(6);
            cartItems.add(whiteBgModel);
            // Edit mode was ruled out at the top, so the adapter is always put back into normal
            // mode here.
            cartAdapter.setEditMode(false);
            cartAdapter.setDataList(cartItems);
            cartAdapter.notifyDataSetChanged();
            if (pageLoadStartTime <= 0) {
                if (firstPageLoad && pageLoadStartTime > 0) {
                    // 页面加载
                    AnalyticsTracker.getInstance().sendTimingEvent("Page load time",
                            pageLoadStartTime, "Shopping cart Time", null);
                    firstPageLoad = false;
                }
            }
        } catch (Exception e) {
            // Any exception in the rebuild is printed. The method still goes on to the totals and
            // the title using whatever rows were added.
            e.printStackTrace();
        }
        // calculateTotal inside this call also refills selectedGoods, which the checkout-button
        // check below reads.
        updateTotalPrice();
        refreshSelectAllState();
        boolean canExpress = isExpress;
        // Without an express channel the button is INVISIBLE, which keeps its layout space.
        if (!canExpress) {
            paypalImageView.setVisibility(View.INVISIBLE);
        } else {
            // With a channel, the button is enabled only for totals from 1.0 to 1500.0 with no
            // limited goods. Example: a total of 1500.01 leaves it disabled and keeps its current
            // visibility.
            if (totalPrice >= 1.0 &&
                    totalPrice <= 1500.0
                    && cartInfo.getHasLimitGoods() == 0
            ) {
                paypalImageView.setEnabled(true);
                paypalImageView.setVisibility(View.VISIBLE);
            } else {
                paypalImageView.setEnabled(false);
            }
        }

        // Example: a count of 3 uses the shopping_cart_count format with 3; a count of 0 shows the
        // plain title.
        if (count > 0) {
            titleTextView.setText(getString(R.string.shopping_cart_count, count));
        } else {
            titleTextView.setText(R.string.shopping_cart);
        }
        // The new count is stored before the guard is released and before the count broadcast goes
        // out.
        AppPrefs.putIntPref(context, "cart_count", count);
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        isUpdatingUi = true;
        AppBroadcastSender.getInstance().sendCartCounts(context);
        long mLastClickTime = System.currentTimeMillis();
        LogUtils.logDebugWithTag(TAG, "更新界面耗时：" + (mLastClickTime - start));
        // The checkout button follows the selectedGoods just rebuilt by calculateTotal.
        if (CartUtils.hasSelectedGoods(selectedGoods)) {
            checkOutCardView.setEnabled(true);
        } else {
            checkOutCardView.setEnabled(false);
        }
        // Reports render timing for the most recent loadCart, using its requestTime and
        // trackingId.
        TraceReporter.forFragment(this).trackRender(pageName, requestTime, trackingId);
    }

    /**
     * Parses the recommendation response into CartRecommendBean items and hands them to
     * recommendAdapter, keeping an even count for the two-column grid.
     */
    private void showRecommendations(String result) {
        // The adapter lives in this fragment's views, so nothing is parsed once the fragment is
        // detached or the activity is finishing.
        if (!isAdded() || GearbestUtil.isActivityFinishing(getActivity()))
            return;
        List<CartRecommendBean> recommendBeanList = null;
        try {
            JSONArray jsonArray = RecommendUtils.parseDataArray(result);
            // A null array returns early. The finally block still runs with a null list, so the
            // grid keeps its current items.
            if (jsonArray == null) {
                return;
            }
            recommendBeanList = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                CartRecommendBean cartRecommendBean = new CartRecommendBean();
                cartRecommendBean.setGoodsSn(jsonObject.optString("good_sn"));
                cartRecommendBean.setWareCode(jsonObject.optString("warecode"));
                cartRecommendBean.setWebGoodSn(jsonObject.optString("webgoodsn"));
                cartRecommendBean.setGoodsTitle(jsonObject.optString("goodstitle"));
                // The app display price is preferred. A missing or zero value, read as 0 by
                // optDouble, falls back to displayprice.
                double appDisplayPrice = jsonObject.optDouble("appdisplayprice", 0);
                if (appDisplayPrice == 0) {
                    cartRecommendBean.setDisplayPrice(jsonObject.optDouble("displayprice", 0));
                } else {
                    cartRecommendBean.setDisplayPrice(appDisplayPrice);
                }
                cartRecommendBean.setShopPrice(jsonObject.optDouble("shopprice", 0));
                cartRecommendBean.setPriceType(jsonObject.optInt("priceType"));
                // The activity tag is optional; without one the bean keeps no tag.
                JSONObject activityTag = RecommendUtils.getActivityTag(jsonObject);
                if (activityTag != null) {
                    ActivityTag model = new ActivityTag();
                    model.setId(activityTag.optInt("label_id"));
                    model.setShowType(activityTag.optInt("type"));
                    model.setLogo(activityTag.optString("img"));
                    model.setTitle(activityTag.optString("text"));
                    model.setTitleColor(activityTag.optString("color"));
                    model.setBoardColor(activityTag.optString("border_color"));
                    model.setBackgroundColor(activityTag.optString("bgColor"));
                    model.setUrl(activityTag.optString("app_url"));
                    cartRecommendBean.setActivityTag(model);
                }
                String imgUrl = jsonObject.optString("imgurl");
                // Relative image paths are resolved against ApiConfig.baseUrl: "/a.jpg" and
                // "a.jpg" both become baseUrl + "/a.jpg", while "http…" values are kept as they
                // are.
                if (!imgUrl.startsWith("http")) {
                    if (imgUrl.startsWith("/")) {
                        imgUrl = ApiConfig.baseUrl + imgUrl;
                    } else {
                        imgUrl = ApiConfig.baseUrl + "/" + imgUrl;
                    }
                }
                cartRecommendBean.setGoodsImage(imgUrl);
                // The discount is rounded to the nearest int, for example 12.5 becomes 13.
                cartRecommendBean.setDiscount(Math.round((float) jsonObject.optDouble("discount", 0)));
                recommendBeanList.add(cartRecommendBean);
            }
        } catch (Exception e) {
            // A failure partway through the loop keeps the beans parsed so far, and the finally
            // block still shows them.
            e.printStackTrace();
        } finally {
            // 保持偶数个，去掉多出的一个
            if (recommendBeanList != null && recommendBeanList.size() % 2 != 0 && recommendBeanList.size() > 0) {
                // Matches setNumColumns(2) on the empty-state grid: 5 parsed items become 4.
                recommendBeanList.remove(recommendBeanList.size()-1);
            }
            // An empty result leaves the previous recommendations in place.
            if (recommendBeanList != null && recommendBeanList.size() > 0) {
                recommendAdapter.setRecommendBeans(recommendBeanList);
                recommendAdapter.notifyDataSetChanged();
            }
        }

    }

    private void updateTotalPrice() {
        // getString needs an attached fragment, so a detached call leaves the old total on screen.
        if (!isAdded()) {
            return;
        }
        // Besides returning the sum, this call refills selectedGoods from cartItems.
        totalPrice = calculateTotal();
        String total = getString(R.string.total_price_format,
                GearbestUtil.formatPriceWithSymbol(context, totalPrice));
        try {
            SpannableString spannableString = new SpannableString(total);
            // The part after the separator index is drawn bold and colored. If that range is
            // invalid, setSpan throws.
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), GearbestUtil.indexOfSeparator(total) + 1, total.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#F30240")), GearbestUtil.indexOfSeparator(total) + 1, total.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            totalPriceTextView.setText(spannableString);
        } catch (Exception e) {
            // Falls back to the unstyled text so the total is still shown.
            totalPriceTextView.setText(total);
        }
    }

    /**
     * @param goodsBean 选择组合或者赠品
     */
    final boolean submitActivityChoice(List<CartGoodsBean> goodsBean) {
        // Sends the itemId and activityId pairs to changeCart synchronously and returns true only
        // for status 0. Any exception returns false. cartInfo is not updated here, so the caller
        // reloads with loadCart.
        try {
            JSONArray jsonArray = new JSONArray();
            for (CartGoodsBean goodsModel : goodsBean) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("itemId", goodsModel.getItemId());
                jsonObject.put("activityId", goodsModel.getActivityId());
                jsonArray.put(jsonObject);
            }
            // A blocking call, so it must run on a TaskExecutor task, as onActivitiesLoaded does.
            String result = CartApi.getInstance().changeCart(context, jsonArray);
            JSONObject json = new JSONObject(result);
            return json.optInt("status") == 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /*
     * 删除选中的商品，多个itemId为英文逗号分隔如：0,1,2,3
     * */
    final boolean deleteGoods(List<CartGoodsBean> deleteGoodsModels) {
        // The first id is appended without a comma because the builder is still blank; every later
        // id gets a leading comma.
        StringBuilder itemBuilder = new StringBuilder();
        for (CartGoodsBean goodsBean : deleteGoodsModels) {
            if (StringUtils.isBlankOrNull(itemBuilder.toString())) {
                itemBuilder.append(goodsBean.getItemId());
            } else {
                itemBuilder.append(",");
                itemBuilder.append(goodsBean.getItemId());
            }
        }
        try {
            // Blocking; it is called only from TaskExecutor tasks.
            String resultData = CartApi.getInstance().deleteCartItemSync(context, itemBuilder.toString());
            JSONObject jsonObject = new JSONObject(resultData);
            int status = jsonObject.optInt("status");
            // On status 0 the cart data in the response replaces cartInfo, so the SYNC_FINISHED
            // rebuild shows the server state without another load. Any other status or an
            // exception returns false and leaves cartInfo as it was.
            if (status == 0) {
                String data = jsonObject.optString("data");
                cartInfo = SerializationUtils.parseObject(data, CartAllInfoBean.class);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }



    /**
     * Sends the af_view_cartpage event for the loaded cart. It is called only from loadCart after
     * cartInfo has been parsed as non-null.
     */
    private void reportCartViewed() {
        StringBuilder itemIDBuilder=new StringBuilder();
        ArrayList<String> goodsSnList = new ArrayList<>();
        // Walks goods in every group and shop but not accessories or invalid goods. Each goodsSn
        // is followed by a comma, so goods "a" and "b" give "a,b,".
        List<GroupListBean> dataBeans = cartInfo.getGroupList();
        if (dataBeans != null) {
            for (GroupListBean dataBean : dataBeans) {
                List<ShopListBean> shopListBeans = dataBean.getShopList();
                if (shopListBeans != null) {
                    for (ShopListBean shopListBean : shopListBeans) {
                        List<CartGoodsBean> goodsListBeans = shopListBean.getGoodsList();
                        if (goodsListBeans != null) {
                            for (CartGoodsBean goodsListBean : goodsListBeans){
                                String goodsSn = goodsListBean.getGoodsSn();
                                goodsSnList.add(goodsSn);
                                itemIDBuilder.append(goodsSn).append(",");
                            }
                        }
                    }
                }
            }
        }
        ArrayMap<String, Object> eventMap = new ArrayMap<>();
        eventMap.put("af_content_type","view cartpage");
        // With no goods, the event carries only the content type.
        if (goodsSnList.size() > 0) {
            ArrayList<GoodsBTS> goodsBtsArrayList =
                    GoodsStorage.getInstance(getActivity()).queryGoodsBts(goodsSnList);
            eventMap.put("af_content_id",itemIDBuilder.toString());
            if (goodsBtsArrayList.size() > 0) {
                eventMap.put("af_country_code",
                        goodsBtsArrayList.get(0).getAf_country_code());
            }
        }
        // Sent after every successful parse, so each refresh reports a cart view.
        EventTracker.sendEvent(getActivity(),"af_view_cartpage", eventMap);

    }

    private boolean checkSelectedGoods() {
        // Sends the selected goods to saveCart synchronously before checkout, and returns true for
        // a status-0 response. startCheckoutFlow turns that result into either REFRESH_UI or
        // HIDE_CART_UPLOADING.
        try {
            JSONArray array = new JSONArray();
            if (cartInfo != null) {
                List<GroupListBean> groupList = cartInfo.getGroupList();
                for (GroupListBean groupListBean : groupList) {
                    int isJoined = groupListBean.getGroupInfo().getIsJoined();
                    // Groups whose isJoined is not 1 are skipped entirely, and accessories are not
                    // walked, so their selections are not sent.
                    if (isJoined != 1) {
                        continue;
                    }
                    List<ShopListBean> shopList = groupListBean.getShopList();
                    for (ShopListBean shopListBean : shopList) {
                        List<CartGoodsBean> goodsList = shopListBean.getGoodsList();
                        for (CartGoodsBean goodsBean : goodsList) {
                            if (goodsBean.getIsSelected() == 1) {
                                JSONObject object = new JSONObject();
                                object.put("itemId", goodsBean.getItemId());
                                object.put("activityId", goodsBean.getActivityId());
                                array.put(object);
                            }
                        }
                    }
                }
            }
            // A null cartInfo sends an empty array.
            String result = CartApi.getInstance().saveCart(context, array);
            JSONObject json = new JSONObject(result);
            return json.optInt("status") == 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }


    /*选择或者取消选择商品会用到，商品Id，多个itemId为英文逗号分隔如：0,1,2,3*/
    private boolean selectGoods(List<CartGoodsBean> selectedGoods, String isSelected) {
        StringBuilder itemBuilder = new StringBuilder();
        // With an empty list no request is made and false is returned. The callers then send
        // HIDE_CART_UPLOADING.
        if (selectedGoods == null || selectedGoods.size() == 0) {
            return false;
        }
        for (CartGoodsBean goodsBean : selectedGoods) {
            if (StringUtils.isBlankOrNull(itemBuilder.toString())) {
                itemBuilder.append(goodsBean.getItemId());
            } else {
                itemBuilder.append(",");
                itemBuilder.append(goodsBean.getItemId());
            }
        }
        try {
            // This local requestTime hides the field, so the render trace keeps using loadCart's
            // start time.
            long requestTime = System.currentTimeMillis();
            // Blocking. isSelected is "1" or "0", chosen by the callers from their boolean.
            String resultData = CartApi.getInstance().selectCartItem(context, itemBuilder.toString(), isSelected);
            TraceReporter.forFragment(this).trackRpc(pageName, "select_cart_goods",
                    requestTime, "cart/select", null, true);
            JSONObject jsonObject = new JSONObject(resultData);
            int status = jsonObject.optInt("status");
            // The response data becomes cartInfo, and the callers' REFRESH_UI message rebuilds
            // from it.
            if (status == 0) {
                String data = jsonObject.optString("data");
                cartInfo = SerializationUtils.parseObject(data, CartAllInfoBean.class);
                return true;
            } else {
                // loading is cleared at once on rejection. The caller's HIDE_CART_UPLOADING then
                // dismisses the dialog and rebuilds from the unchanged cartInfo.
                loading = false;
                // 显示错误信息
                final String msg = jsonObject.optString("msg");
                // Runs on the worker thread, so the dialog is posted to the UI thread and only
                // while the activity is alive.
                if (isAdded() && getActivity()!=null && !getActivity().isFinishing()) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showCheckoutFailedDialog(msg);
                        }
                    });
                }
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /*更新商品数量，itemid：商品id，goodsnum：商品数量*/
    private boolean updateGoodsQuantity(final CartGoodsBean cartGoodsBean) {
        try {
            // Sends the quantity the caller already wrote with setGoodsSnQty. It blocks, so it
            // runs only on TaskExecutor tasks.
            String data = CartApi.getInstance().updateCartQty(context, cartGoodsBean.getItemId(), Integer.toString(cartGoodsBean.getGoodsSnQty()));
            JSONObject jsonObject = new JSONObject(data);
            int status = jsonObject.optInt("status");
            final String msg = jsonObject.optString("msg");
            if (status == 0) {
                String resultData = jsonObject.optString("data");
                cartInfo = SerializationUtils.parseObject(resultData, CartAllInfoBean.class);
                CartGoodsBean newGoodsBean = null;
                int activityId = 0;
                if (cartInfo != null) {
                    // Looks up the updated goods by goodsSn, ignoring case. The break ends only
                    // the goods loop, so the last match across the cart is the one kept.
                    List<GroupListBean> dataBeans = cartInfo.getGroupList();
                    for (GroupListBean dataBean : dataBeans) {
                        List<ShopListBean> shopListBeans = dataBean.getShopList();
                        for (ShopListBean shopListBean : shopListBeans) {
                            List<CartGoodsBean> goodsListBeans = shopListBean.getGoodsList();
                            for (CartGoodsBean goodsListBean : goodsListBeans) {
                                if (goodsListBean.getGoodsSn().equalsIgnoreCase(cartGoodsBean.getGoodsSn())) {
                                    ActivityBean activityBean = dataBean.getGroupInfo().getActivity();
                                    if (activityBean != null) {
                                        activityId = activityBean.getActivityType();
                                    }
                                    newGoodsBean = goodsListBean;
                                    break;
                                }
                            }
                        }
                    }
                }
                // Only for goods in a group with activity type 6. When remainderCount is positive
                // and below the quantity, a toast quotes the remainder: with a remainder of 2 and
                // a quantity of 5 it shows 2. The update still counts as a success.
                if (newGoodsBean != null && activityId == 6) {
                    final int remainderCount = newGoodsBean.getRemainderCount();
                    if (remainderCount > 0
                            && newGoodsBean.getGoodsSnQty() > remainderCount) {
                        //更新数量太大
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastHelper.getInstance(context ).showToast(context .getString(R.string.m_n_pcs_tips, remainderCount), Toast.LENGTH_LONG);
                                }
                            });

                        }
                    }
                }
                // cartInfo now holds the server result, which the caller's REFRESH_UI rebuilds
                // from.
                return true;
            } else {
                // 显示错误信息
                if (isAdded() && getActivity()!=null) {
                    // On rejection, the server message is shown in a dialog whose OK reloads the
                    // cart.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showCheckoutFailedDialog(msg);
                        }
                    });
                }
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        return false;
    }

    /*
     * 刷新全选状态选择按钮状态
     * */
    private void refreshSelectAllState() {
        if (!isAdded()) {
            return;
        }
        // The mode decides which checkbox receives the result: buyOrNotCheckbox in normal mode and
        // selectAllCheckbox in edit mode.
        int tag = (int) cartEditImageView.getTag();
        boolean allSelected = true;
        try {
            // In normal mode an empty or null group list forces false. The return still runs the
            // finally block, which applies that value.
            if (tag == 1) {
                List<GroupListBean> groupList = cartInfo.getGroupList();
                if (groupList == null || groupList.size() == 0) {
                    allSelected = false;
                    return;
                }
            }
            List<CartDataModel> dataModels = cartAdapter.getDataList();
            if (dataModels != null) {
                for (CartDataModel cartDataModel : dataModels) {
                    // Only available goods rows count, and one unselected row makes the result
                    // false. Example: selections 1, 1, 0 give false; an unavailable row with 0 is
                    // ignored. With no goods rows the result stays true.
                    if (cartDataModel.getItemType() == 4
                            && !cartDataModel.isUnAvailable()) {
                        CartGoodsBean goodsBean = (CartGoodsBean) cartDataModel.getModel();
                        if (goodsBean != null && goodsBean.getIsSelected() == 0) {
                            allSelected = false;
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs even after an exception, so the checkbox always reflects what was checked
            // before the failure.
            if (tag == 1) {
                buyOrNotCheckbox.setSelected(allSelected);
            } else {
                selectAllCheckbox.setSelected(allSelected);
            }
        }
    }


    private void startCheckout() {
        try {
            int addId = 0;
            try {
                // A null or non-numeric addressId makes parseInt throw, and 0 is sent instead, for
                // example "abc" sends 0.
                addId = Integer.parseInt(addressId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The server receives 1 for the express flow and 0 for regular checkout.
            int isQuickPay = this.isQuickPay?1:0;
            // Asynchronous. Its callbacks return early once the activity is finishing, so no
            // dialog or navigation follows a closed screen.
            CartApi.getInstance().getCheckoutList(context,addId,"","",isQuickPay,String.class, new ResponseCallback<String>() {
                @Override
                public void onFailure(int requestCode, @Nullable Object tag, int errorCode, @Nullable Exception e) {
                    // A failed request is traced as unsuccessful and offers the retry dialog,
                    // which calls startCheckout again.
                    if (e != null) e.printStackTrace();
                    if (GearbestUtil.isActivityFinishing(getActivity())) {
                        return;
                    }
                    TraceReporter.forFragment(CartFragment.this).trackRpc(pageName, "check_out",
                            checkoutStartTime, "checkout/list", null, false);
                    showRequestTimeoutDialog();
                }

                @Override
                public void onSuccess(int requestCode, @Nullable Object tag, int statusCode, String result) {
                    if (GearbestUtil.isActivityFinishing(getActivity())) {
                        return;
                    }
                    TraceReporter.forFragment(CartFragment.this).trackRpc(pageName, "check_out",
                            checkoutStartTime, "checkout/list", null, true);
                    // The loading dialog opened by the flow closes before any branch below runs.
                    dismissLoading();
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        final int status = jsonObject.optInt("status");
                        final String msg = jsonObject.optString("msg");
                        switch (status) {
                            // This status opens AddAddressActivity with request code 3.
                            // onActivityResult for code 3 stores the new id and resumes checkout.
                            case 10020004:
                                GearbestApplication.getInstance().setOneAdd(true);
                                Intent intent = AddAddressActivity.getStartIntent(context, 0, 1);
                                startActivityForResult(intent, 3);
                                break;
                            case 0:
                                // Status 0 keeps the raw response in GoodsCache.searchKey before
                                // CreateOrderActivity is started.
                                CartUtils.trackCheckoutClick(context, selectedGoods);
                                GoodsCache.searchKey = result;
                                startActivity(CreateOrderActivity.getStartIntent(context,"0","0",""));
                                break;
                            // These statuses show the server message. OK re-reads the saved
                            // address id and opens address selection with request code 1, whose
                            // result resumes checkout.
                            case 9:
                            case 6009:
                            case 60008:
                            case 60011:
                            case 60013:
                            case 60029:
                            case 60051:
                            case 60065:
                            case 60066:
                                AlertDialog.Builder dialog = new AlertDialog.Builder(context, R.style.MyAlertDialogTheme);
                                dialog.setMessage(msg);
                                dialog.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        ToastHelper.getInstance(context)
                                                .showShortRes(R.string.msg_not_ship);
                                        addressId = AppPrefs.getStringPrefWithDefault(context, "prefs_address_id", "");
                                        startActivityForResult(SelectionAddressActivity.getStartIntent(context, addressId), 1);
                                    }
                                });
                                dialog.create().show();
                                break;
                            // This status opens ActivateUserActivity with the saved e-mail.
                            case 10020108:
                                startActivity(ActivateUserActivity.getStartIntent(context,
                                        AppPrefs.getStringPrefWithDefault(context, "prefs_email","")));
                                break;
                            // Any other status shows the message in the dialog whose OK reloads
                            // the cart.
                            default:
                                showCheckoutFailedDialog(msg);
                                break;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            // Only a synchronous throw while issuing the request lands here. It closes the loading
            // dialog and offers a retry.
            e.printStackTrace();
            dismissLoading();
            showRequestTimeoutDialog();
        }
    }

    private void showRequestTimeoutDialog() {
        // Dialogs need a live activity, so nothing is shown after finishing.
        if (GearbestUtil.isActivityFinishing(getActivity())) {
            return;
        }
        AlertDialog.Builder dialog = new AlertDialog.Builder(context, R.style.MyAlertDialogTheme);
        // Not cancelable, so the user must choose retry or cancel. Cancel simply closes it.
        dialog.setCancelable(false);
        dialog.setMessage(R.string.request_timeout_str);
        dialog.setPositiveButton(getString(R.string.dialog_retry), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Retry calls startCheckout directly, without running checkSelectedGoods again.
                showLoadingDialog(R.string.loading);
                startCheckout();
            }
        });
        dialog.setNegativeButton(R.string.dialog_cancel, null);
        try {
            // Failures to show the dialog are caught and printed.
            dialog.create().show();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 免费领券
     */
    private void receiveCoupon(final Coupon coupon, final int index,
            String recaptcha, final String version) {
        // Logged-out users are sent to LoginRegActivity with request code 2. A coupon whose
        // receive status is 4 opens its use link instead of requesting it again.
        if (!AppPrefs.isLoggedIn(context)) {
            startActivityForResult(LoginRegActivity.getStartIntent(context),
                    2);
        } else if (coupon.getReceiveStatus() == 4) {
            // An empty use link does nothing.
            if (!TextUtils.isEmpty(coupon.getUseLink())) {
                LinkRouter.openLink(context, coupon.getUseLink());
            }
        } else {
            // Posts the template code with couponResource "7" and the captcha fields. The first
            // attempt from onCouponClicked sends empty token and version values.
            showLoadingDialog(0);
            ArrayMap<String, Object> params = new ArrayMap<>();
            params.put("templateCode", coupon.getTemplateCode());
            params.put("couponResource", "7");
            params.put("gbcaptcha", recaptcha);
            params.put("captchaType", "recaptcha");
            params.put("recaptchaVersion", version);
            RequestClient.getInstance(getActivity()).post("/user/coupon/receive",
                    params, new ResponseCallback<String>() {

                @Override
                public void onFailure(int requestCode, @Nullable Object pendingData,
                        int statusCode, @Nullable Exception e) {
                    if (GearbestUtil.isActivityFinishing(getActivity())) {
                        return;
                    }
                    dismissLoading();
                    ToastHelper.getInstance(getActivity())
                            .showShortRes(R.string.msg_failure_1);
                }

                @Override
                public void onSuccess(int requestCode, @Nullable Object pendingData,
                        int statusCode, String result) {
                    if (GearbestUtil.isActivityFinishing(getActivity())) {
                        return;
                    }
                    dismissLoading();
                    String msg = null;
                    int code = -1;
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(result);
                        code = jsonObject.optInt("status");
                        msg = jsonObject.optString("msg");
                        jsonObject = jsonObject.optJSONObject("data");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Status 0 and 10052071 both mark the coupon with status 4 and redraw its row,
                    // so the next tap follows the use-link branch.
                    if (code == 0
                            || code == 10052071) {
                        /*领取失败按已领取的逻辑处理*/
                        coupon.setReceiveStatus(4);
                        // If the single-item update throws, the whole list is redrawn instead.
                        try {
                            couponAdapter.notifyItemChanged(index);
                        } catch (Exception e) {
                            e.printStackTrace();
                            couponAdapter.notifyDataSetChanged();
                        }
                    }
                    // The captcha-required status starts verification with the response's data
                    // object, which retries with a token. In that case no toast is shown.
                    if (code == 40373285) {
                        showCouponCaptcha(jsonObject, coupon, index);
                    } else if (!TextUtils.isEmpty(msg)) {
                        // With an unparsable response the code stays -1 and msg stays null, so
                        // nothing happens.
                        ToastHelper.getInstance(getActivity()).showShort(msg);
                    }
                }
            });
        }
    }

    /*
     * 计算选中商品总金额
     * */
    private double calculateTotal() {
        // Sums price times quantity over each price tier of the available selected goods, then
        // subtracts the summed activity deductions. Example: tiers of 2 at 10.00 and 1 at 8.00
        // with deductions 1.50 and 0.50 give 28.00 − 2.00 = 26.00, when convertPrice returns those
        // figures.
        double goodsTotalAmount = 0;
        double actDeductAmount = 0;
        // Refilled from scratch on every call, so it always matches the current rows.
        selectedGoods.clear();
        // With no cart the loop is skipped, and the result is 0 minus the converted zero
        // deduction.
        if (cartInfo != null) {
            for (CartDataModel cartDataModel : cartItems) {
                if (cartDataModel.getItemType() == 4) {
                    CartGoodsBean goodsBean = (CartGoodsBean) cartDataModel.getModel();
                    // Unavailable rows and unselected goods add nothing, but their goods still
                    // reach selectedGoods below.
                    if (!cartDataModel.isUnAvailable() && goodsBean.getIsSelected() == 1) {
                        CartGoodsBean.SkuAdvanceDetailBean advanceDetailBean = goodsBean.getSkuAdvanceDetail();
                        List<CartGoodsBean.PriceListBean> priceListBeans = goodsBean.getPriceList();
                        // Every selected available goods must carry a price list, since it is
                        // iterated directly.
                        for (CartGoodsBean.PriceListBean priceListBean : priceListBeans) {
                            int qty = priceListBean.getQty();
                            // Goods with advance details are summed from advanceAmount times
                            // quantity and add no activity deduction.
                            if (advanceDetailBean != null) {
                                double advanceAmount = advanceDetailBean.advanceAmount;
                                // 预售商品不计活动扣减
                                int pos = GearbestUtil.intersectionState(new String[]{"advanceAmount"}, floorFields);
                                String subtotal = GearbestUtil.convertPrice(context, advanceAmount, pos);
                                // The converted price string becomes a BigDecimal, so multiplying
                                // by the quantity is done in decimal before add2.
                                goodsTotalAmount = DecimalUtil.add2(goodsTotalAmount,
                                        new BigDecimal(subtotal)
                                                .multiply(new BigDecimal(qty)).doubleValue());
                            } else {
                                // Regular goods use the tier price, and the tier's activity
                                // deduction is added to the running deduction.
                                double price = priceListBean.getPrice();
                                double deductAmount = priceListBean.getActivityDeductAmount();
                                int pos = GearbestUtil.intersectionState(new String[]{"price"}, floorFields);
                                String subtotal = GearbestUtil.convertPrice(context, price, pos);
                                goodsTotalAmount = DecimalUtil.add2(goodsTotalAmount, new BigDecimal(subtotal).multiply(new BigDecimal(qty)).doubleValue());
                                // Going through Double.toString keeps decimal values exact: 0.1
                                // plus 0.2 gives 0.3 rather than 0.30000000000000004.
                                actDeductAmount = new BigDecimal(Double.toString(actDeductAmount)).add(new BigDecimal(Double.toString(deductAmount))).doubleValue();
                            }
                        }
                    }
                    // Added for every type-4 row, whatever its selection or availability.
                    selectedGoods.add(goodsBean);
                }
            }
        }
        // The total deduction is converted once at the end, with the conversion setting for its
        // own field.
        int pos = GearbestUtil.intersectionState(new String[]{"activityDeductAmount"}, floorFields);
        String deduct = GearbestUtil.convertPrice(context, actDeductAmount, pos);
        // The result is rounded through DecimalUtil.subtract2 and becomes totalPrice in
        // updateTotalPrice.
        return DecimalUtil.subtract2(goodsTotalAmount, new BigDecimal(deduct).doubleValue());
    }

    private void limitPopupHeight(RadioGroup mGroup) {
        // Called on every layout pass of the activity sheet, capping the radio list at the screen
        // height.
        if (mGroup.getHeight() > DisplayUtils.getScreenHeight(context)) {
            mGroup.getLayoutParams().height = DisplayUtils.getScreenHeight(context);
        }
    }

    public void onNetConnected() {
        LogUtils.logDebugWithTag(TAG, "onNetConnected=====" + recommendLoaded + "==" + loading);
        // Connectivity callbacks that arrive while detached are ignored; otherwise the cart
        // reloads without the pull spinner.
        if (!attached) {
            return;
        }
        refreshCart(false);
    }

    public void refreshCart(boolean refresh) {
        // Drops a refresh while another cart task holds loading, instead of queuing it.
        if (loading) {
            return;
        }
        LogUtils.logDebugWithTag(TAG, "begin update cart ui");
        // The spinner shows only when asked and when the full-screen loading view is hidden, so
        // the two indicators do not overlap.
        if (refresh && loadingView != null && loadingView.getVisibility() == View.GONE) {
            swipeRefreshLayout.setRefreshing(true);
        }
        // Both flags are cleared so the REFRESH_UI this sends rebuilds the list without continuing
        // into checkout.
        canPayment = false;
        LogUtils.logDebugWithTag("setCanPayment a", canPayment);
        isQuickPay = false;
        // The task's steps run in order. SHOW_LOADING marks the fragment busy, loadCart blocks,
        // and the follow-up messages are queued behind it.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                Message updateMessage = new Message();
                updateMessage.what = MSG_CART_SHOW_LOADING;
                updateMessage.arg1 = 1;
                messageHandler.sendMessage(updateMessage);

                // On success the list is rebuilt first. The coupon and goods-status loads then run
                // on the same task, and PERSISTENT_UI applies their results through
                // refreshItemStatus.
                if (loadCart()) {
                    Message updateMessage2 = new Message();
                    updateMessage2.what = MSG_CART_REFRESH_UI;
                    messageHandler.sendMessage(updateMessage2);
                    cartRefresher.loadCoupons();
                    cartRefresher.loadGoodsStatus();
                    Message updateMessage3 = new Message();
                    updateMessage3.what = MSG_CART_REFRESH_PERSISTENT_UI;
                    messageHandler.sendMessage(updateMessage3);
                } else {
                    // A null response or an exception during the load shows the network-error
                    // view.
                    Message updateMessage2 = new Message();
                    updateMessage2.what = MSG_CART_SHOW_NETWORK_ERROR_UI;
                    messageHandler.sendMessage(updateMessage2);
                }
            }
        });
    }

    public void onSignInSucceed() {
        // The loading view replaces any earlier empty or error view while the signed-in cart is
        // fetched.
        showLoadingState();
        // The express-pay button starts enabled; the next rebuild sets it again from the total.
        paypalImageView.setEnabled(true);
        canPayment = false;
        LogUtils.logDebugWithTag("setCanPayment g", canPayment);
        isQuickPay = false;
        // Uses SYNC_FINISHED instead of REFRESH_UI, so the rebuild never continues into checkout.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                Message updateMessage = new Message();
                updateMessage.what = MSG_CART_SHOW_CART_UPLOADING;
                messageHandler.sendMessage(updateMessage);

                // A failed load sends HIDE_CART_UPLOADING, which still rebuilds from whatever
                // cartInfo holds.
                if (loadCart()) {
                    Message updateMessage2 = new Message();
                    updateMessage2.what = MSG_CART_SYNC_FINISHED;
                    messageHandler.sendMessage(updateMessage2);
                    cartRefresher.loadCoupons();
                    cartRefresher.loadGoodsStatus();
                    Message updateMessage3 = new Message();
                    updateMessage3.what = MSG_CART_REFRESH_PERSISTENT_UI;
                    messageHandler.sendMessage(updateMessage3);
                } else {
                    Message updateMessage2 = new Message();
                    updateMessage2.what = MSG_CART_HIDE_CART_UPLOADING;
                    messageHandler.sendMessage(updateMessage2);
                }
            }
        });
    }

    public void onSignOut() {
        // Shows the empty state and broadcasts the counts without sending any request.
        LogUtils.logDebugWithTag(TAG, "用户执行了注销操作，购物车商品设为不可见");
        paypalImageView.setEnabled(true);
        showEmptyCart();
        AppBroadcastSender.getInstance().sendCartCounts(context);
    }

    @Override
    public void initData() {
        // The arguments stored by newInstance are read here, keeping true when no bundle was set.
        super.initData();
        Bundle bundle = getArguments();
        if (bundle != null) {
            fromMainActivity = bundle.getBoolean("from_main_activity", true);
        }
        // Item order matters: position 0 opens home and position 1 opens favorites in the menu
        // handler.
        navMenuItems = new ArrayList<>();
        navMenuItems.add(getString(R.string.navigation_home));
        navMenuItems.add(getString(R.string.title_favorite));

        // The coupon manager and cart loader are created once per fragment, before any task uses
        // them.
        couponManager = new GoodsCouponManager();
        cartRefresher = new CartDataLoader(this);
        LogUtils.logDebug("currencyPosition b:" + currencyPosition);
        // Both lists must exist before the first updateCartUi or calculateTotal, which clear and
        // refill them.
        selectedGoods = new ArrayList<>();
        cartItems = new ArrayList<>();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.valvato.app.gearbest.action.ACTION_UPDATE_CART_UI");
        filter.addAction("com.valvato.app.gearbest.action.ACTION_SIGN_OUT");
        filter.addAction("com.valvato.app.gearbest.action.ACTION_SIGNIN_SUCCEED");
        // Registered on context and unregistered in onDestroy, so one registration lasts for the
        // fragment's lifetime.
        context.registerReceiver(cartReceiver, filter);

    }

    public void refreshItemStatus() {
        // Applies stockCheckArray and cartCoupons to rows that already exist, without a rebuild.
        // It runs from PERSISTENT_UI after the loader calls.
        if (stockCheckArray != null) {
            for (int i = 0; i < stockCheckArray.length(); i++) {
                JSONObject jsonObject = stockCheckArray.optJSONObject(i);
                String goodSn = jsonObject.optString("goodSn");
                String mWarehouseCode = jsonObject.optString("warehouseCode");
                List<CartDataModel> dataModels = cartAdapter.getDataList();
                if (dataModels != null) {
                    int index = 0;
                    for (CartDataModel cartDataModel : dataModels) {
                        if (cartDataModel.getItemType() == 4) {
                            CartGoodsBean goodsBean = (CartGoodsBean) cartDataModel.getModel();
                            if (goodsBean != null) {
                                String goodsSn = goodsBean.getGoodsSn();
                                String warehouseCode = goodsBean.getWarehouseCode();
                                // Rows match by goodsSn and warehouseCode, both ignoring case.
                                // Each match is marked unshippable and redrawn at its adapter
                                // index.
                                if (goodsSn.equalsIgnoreCase(goodSn) && warehouseCode.equalsIgnoreCase(mWarehouseCode)) {
                                    goodsBean.setIsCanShip(0);
                                    cartAdapter.notifyItemChanged(index);
                                }
                            }
                        }
                        // Counted for every row, not just goods rows, so index equals the adapter
                        // position.
                        index++;
                    }
                }
            }
        }
        // For each coupon entry, each type-2 shop row with the same shopCode receives that entry's
        // coupon list and is redrawn. The cost is entries × rows.
        if (cartCoupons != null) {
            for (CartCouponBean couponBean : cartCoupons) {
                List<CartDataModel> dataModels = cartAdapter.getDataList();
                if (dataModels != null) {
                    int index = 0;
                    for (CartDataModel cartDataModel : dataModels) {
                        if (cartDataModel.getItemType() == 2) {
                            ShopListBean dataModel = (ShopListBean) cartDataModel.getModel();
                            if (dataModel != null) {
                                ShopBean shopBean = dataModel.getShopInfo();
                                if (shopBean != null && shopBean.getShopCode().equalsIgnoreCase(couponBean.getShopCode())) {
                                    shopBean.setCouponList(couponBean.getList());
                                    cartAdapter.notifyItemChanged(index);
                                }
                            }
                        }
                        index++;
                    }

                }
            }
        }
    }

    @Override
    public void initView(View mRoot) {
        // The back arrow is shown only when the cart is not hosted as the main screen's tab.
        super.initView(mRoot);
        if (fromMainActivity) {
            cartLeftBackIv.setVisibility(View.GONE);
        } else {
            cartLeftBackIv.setVisibility(View.VISIBLE);
        }
        // Sets normal mode before anything reads the tag.
        cartEditImageView.setTag(1);
        swipeRefreshLayout.setColorSchemeResources(R.color.orange_ffda00);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pullRefresh = true;
                // Passes false because the swipe gesture already shows its own spinner.
                refreshCart(false);
            }
        });
        // This fragment receives the adapter's row callbacks, such as selection, deletion and
        // quantity changes.
        cartAdapter = new CartListAdapter(context);
        cartAdapter.setListener(this);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(context,
                1);
        dividerItemDecoration.setHideLastDivider(true);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(context, R.drawable.shape_divider_bg));
        cartGoodsContainer.setHasFixedSize(true);
        cartGoodsContainer.addItemDecoration(dividerItemDecoration);
        cartGoodsContainer.setLayoutManager(new LinearLayoutManager(context));
        cartGoodsContainer.setAdapter(cartAdapter);
        cartGoodsContainer.setFocusable(true);
        cartGoodsContainer.setFocusableInTouchMode(true);
        // Intercepts touches on the list to close an open mask on a goods row.
        cartGoodsContainer.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                View view = rv.findChildViewUnder(e.getX(), e.getY());
                int position = rv.getChildAdapterPosition(view);
                // Only ACTION_DOWN on a row after the first is handled. A touch on empty space
                // gives NO_POSITION (−1) and is ignored.
                if (e.getAction() == MotionEvent.ACTION_DOWN && position > 0) {
                    boolean hasShow = false;
                    CartGoodsBean goodsBean = null;
                    // Finds the first goods whose mask is showing.
                    for (int i = 0; i < cartItems.size(); i++) {
                        if (cartItems.get(i).getModel() instanceof CartGoodsBean) {
                            CartGoodsBean caCartGoodsBean = (CartGoodsBean) cartItems.get(i).getModel();
                            if (caCartGoodsBean.isShowMaskContainer()) {
                                hasShow = true;
                                goodsBean = caCartGoodsBean;
                                break;
                            }
                        }
                    }
                    // The adapter position is used as an index into cartItems. Touching a goods
                    // row whose own mask is open lets the touch through to that row.
                    if (cartItems.get(position).getModel() instanceof CartGoodsBean) {
                        CartGoodsBean cartGoodsBean = (CartGoodsBean) cartItems.get(position).getModel();
                        if (cartGoodsBean.isShowMaskContainer()) {
                            return false;
                        }
                    }
                    // Otherwise an open mask elsewhere is closed and the touch is consumed, so the
                    // tap does nothing else.
                    if (hasShow) {
                        goodsBean.setShowMaskContainer(false);
                        cartAdapter.notifyDataSetChanged();
                        return true;
                    }
                }
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {
                Log.d(TAG, "onTouchEvent: ======" + e.getAction());
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });
    }

    @Override
    public void initListener() {
        super.initListener();
        // As MainActivity's tab, the status-bar spacer and padding are applied, and the top bar
        // height is set to dimen_50 plus dimen_6.
        if (getActivity() instanceof MainActivity) {
            tvTop.setVisibility(View.VISIBLE);
            int toobarHeight = getResources()
                    .getDimensionPixelSize(R.dimen.dimen_50);
            StatusBarUtils.setTopPadding(getActivity(), tvTop);
            StatusBarUtils.setLightStatusBar(getActivity(), true);
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) cartTopBarContainer.getLayoutParams();
            layoutParams.height = toobarHeight + context.getResources().getDimensionPixelSize(R.dimen.dimen_6);
            cartTopBarContainer.setLayoutParams(layoutParams);
        } else {
            tvTop.setVisibility(View.GONE);
        }
        // The error view is inflated once, with a retry button that shows the loading state and
        // reloads with the spinner.
        if (networkErrorView == null) {
            networkErrorView = networkErrorViewStub.inflate();
            networkErrorView.findViewById(R.id.repeat_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showLoadingState();
                    refreshCart(true);
                }
            });
        }

        // Must exist before any showEmptyCart call, which reads its count.
        recommendAdapter = new CartRecommendListAdapter(context);
        // The first screen shows the loading view until a cart message replaces it.
        showLoadingState();
        CartUtils.initSession(context);
    }

    @SuppressLint("InflateParams")
    @Override
    public void onActivitiesLoaded(final List<ActivityBean> activityBeans, final String oldChoice, final String itemId) {
        // Shows a bottom sheet with one radio button per activity, checking the one whose id
        // equals oldChoice. Choosing another activity submits it with itemId on a task and reloads
        // the cart.
        final BottomDialog bottomDialog = new BottomDialog(context);
        View contentView = LayoutInflater.from(context).inflate(R.layout.view_popup_activity, null);
        contentView.setBackgroundResource(R.color.white);
        TextView tvTitle = (TextView) contentView.findViewById(R.id.popup_window_title);
        RadioGroup mGroup = (RadioGroup) contentView.findViewById(R.id.coupon_list);
        // Called on each layout pass to keep the list within the screen height.
        mGroup.getViewTreeObserver().addOnGlobalLayoutListener(() -> limitPopupHeight(mGroup));
        // Children are added in activityBeans order, so a child's index maps straight back to its
        // activity.
        mGroup.removeAllViews();
        for (int i = 0; i < activityBeans.size(); i++) {
            ActivityBean activityBean = activityBeans.get(i);
            RadioButton childView = new RadioButton(context);
            int padding = DisplayUtils.dpToPx(context, 10);
            int horMargins = DisplayUtils.dpToPx(context, 15);
            childView.setPadding(padding, padding, 0, padding);
            childView.setBackgroundColor(Color.TRANSPARENT);
            childView.setButtonDrawable(R.drawable.check_box_selector);
            childView.setText(activityBean.getActivityName());
            childView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    context.getResources().getDimensionPixelSize(R.dimen.dimen_s_14));
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(horMargins, 0, horMargins, 0);
            mGroup.addView(childView, params);

            // Matching uses the activity's id.
            if (activityBean.getActivityId().equals(oldChoice)) {
                childView.setChecked(true);
            } else {
                childView.setChecked(false);
            }
        }
        // The listener is attached after the initial setChecked calls, so preselecting oldChoice
        // does not submit anything.
        mGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                View radioButton = group.findViewById(checkedId);
                // The child index gives the ActivityBean at the same position in activityBeans.
                int index = group.indexOfChild(radioButton);
                final ActivityBean activityBean = activityBeans.get(index);
                showLoadingDialog(R.string.loading);
                TaskExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        Message updateMessage = new Message();
                        updateMessage.what = MSG_CART_SHOW_CART_UPLOADING;
                        messageHandler.sendMessage(updateMessage);
                        canPayment = false;
                        LogUtils.logDebugWithTag("setCanPayment n", canPayment);
                        isQuickPay = false;
                        // A new CartGoodsBean carries only the item id and the chosen activity id,
                        // which is all submitActivityChoice sends.
                        List<CartGoodsBean> beans = new ArrayList<>();
                        CartGoodsBean goodsBean = new CartGoodsBean();
                        goodsBean.setItemId(itemId);
                        goodsBean.setActivityId(activityBean.getActivityId());
                        beans.add(goodsBean);
                        boolean success = submitActivityChoice(beans);
                        if (success) {
                            // After a successful change the cart is reloaded. REFRESH_UI is sent
                            // whatever loadCart returns.
                            loadCart();
                            Message updateMessage2 = new Message();
                            updateMessage2.what = MSG_CART_REFRESH_UI;
                            messageHandler.sendMessage(updateMessage2);
                            cartRefresher.loadCoupons();
                            cartRefresher.loadGoodsStatus();
                            Message updateMessage3 = new Message();
                            updateMessage3.what = MSG_CART_REFRESH_PERSISTENT_UI;
                            messageHandler.sendMessage(updateMessage3);
                        } else {
                            // A failed change dismisses the dialog and rebuilds from the unchanged
                            // cart.
                            Message updateMessage3 = new Message();
                            updateMessage3.what = MSG_CART_HIDE_CART_UPLOADING;
                            messageHandler.sendMessage(updateMessage3);
                        }

                    }
                });
                // The sheet closes right after the pick, without waiting for the request.
                bottomDialog.dismiss();
            }
        });

        View close = contentView.findViewById(R.id.coupon_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();
            }
        });

        tvTitle.setText(R.string.title_choose_activity);
        // The content view is first sized to the screen height, then the window is set to wrap
        // content at the bottom.
        bottomDialog.setContentView(contentView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.getScreenHeight(context)));
        if (bottomDialog.getWindow() != null) {
            bottomDialog.getWindow().setGravity(Gravity.BOTTOM);
            bottomDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        bottomDialog.show();
    }

    @Override
    public void onGoodsListSelected(final List<CartGoodsBean> goodsList, final boolean isSelected) {
        // A null list does nothing. A missing edit icon reads as mode 0, which takes the local
        // branch.
        if (goodsList == null) return;
        final int state = cartEditImageView == null ? 0 : (int) cartEditImageView.getTag();
        // In normal mode the change is saved to the server. Otherwise only the select-all checkbox
        // is recomputed.
        if (state == 1) {
            showLoadingDialog(R.string.loading);
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    Message updateMessage = new Message();
                    updateMessage.what = MSG_CART_SHOW_CART_UPLOADING;
                    messageHandler.sendMessage(updateMessage);
                    canPayment = false;
                    LogUtils.logDebugWithTag("setCanPayment k", canPayment);
                    isQuickPay = false;
                    String flag = isSelected ? "1" : "0";
                    boolean success = selectGoods(goodsList, flag);
                    if (success) {
                        // Success rebuilds and reapplies status, but does not call the loader, so
                        // refreshItemStatus uses the earlier stock and coupon data.
                        Message updateMessage2 = new Message();
                        updateMessage2.what = MSG_CART_REFRESH_UI;
                        messageHandler.sendMessage(updateMessage2);
                        Message updateMessage3 = new Message();
                        updateMessage3.what = MSG_CART_REFRESH_PERSISTENT_UI;
                        messageHandler.sendMessage(updateMessage3);
                    } else {
                        Message updateMessage3 = new Message();
                        updateMessage3.what = MSG_CART_HIDE_CART_UPLOADING;
                        messageHandler.sendMessage(updateMessage3);
                    }
                }
            });
        } else {
            refreshSelectAllState();
        }
    }

    @Override
    public void onGoodsRemoved(CartGoodsBean goodsBean) {
        LogUtils.logDebugWithTag(TAG, "添加收藏夹");
        // Adds the goods to favorites with an id of goodsSn, "_" and warehouseCode, so "A1" and
        // "W2" give "A1_W2". The goods stays in the cart.
        final String webGoodsSn = goodsBean.getGoodsSn();
        final String warehouseCode = goodsBean.getWarehouseCode();
        try {
            ArrayList<String> itemIDs = new ArrayList<>();
            itemIDs.add(webGoodsSn + "_" + warehouseCode);
            ArrayList<String> goodssnlist=new ArrayList<>();
            ArrayList<String> goodsPriceList=new ArrayList<>();
            goodssnlist.add(webGoodsSn);
            goodsPriceList.add(String.valueOf(goodsBean.getGoodsPrice()));
            // The activity is cast to BaseActivity, so the host must be one.
            AccountManager.getInstance().addFavoriteGoods(getContext(), itemIDs, goodssnlist, goodsPriceList, (BaseActivity)getActivity(), true, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onGroupSelected(final GroupListBean groupBean, final boolean isSelected) {
        // Rows are redrawn immediately with the adapter's local change.
        cartAdapter.notifyDataSetChanged();
        int tag = (int) cartEditImageView.getTag();
        // In normal mode every goods and accessory of the group is sent in one select call. In
        // edit mode only the checkbox state is recomputed.
        if (tag == 1) {
            showLoadingDialog(R.string.loading);
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    Message updateMessage = new Message();
                    updateMessage.what = MSG_CART_SHOW_CART_UPLOADING;
                    messageHandler.sendMessage(updateMessage);
                    canPayment = false;
                    LogUtils.logDebugWithTag("setCanPayment l", canPayment);
                    isQuickPay = false;
                    List<CartGoodsBean> beans = new ArrayList<>();
                    List<ShopListBean> shopList = groupBean.getShopList();
                    for (ShopListBean shopListBean : shopList) {
                        List<CartGoodsBean> goodsBeans = shopListBean.getGoodsList();
                        for (CartGoodsBean goodsBeanModel : goodsBeans) {
                            beans.add(goodsBeanModel);
                            if (goodsBeanModel.getAccessoryList() != null && goodsBeanModel.getAccessoryList().size() > 0) {
                                beans.addAll(goodsBeanModel.getAccessoryList());
                            }
                        }
                    }
                    // This local requestTime is used only for the change_cart_activity trace.
                    long requestTime = System.currentTimeMillis();
                    String flag = isSelected ? "1" : "0";
                    boolean success = selectGoods(beans, flag);
                    if (success) {
                        // Both outcomes call loadCart, so the list rebuilds from a fresh cart
                        // rather than from the select response.
                        loadCart();
                        TraceReporter.forFragment(CartFragment.this).trackRpc(pageName,
                                "change_cart_activity", requestTime, "cart/select", null, true);
                        Message updateMessage2 = new Message();
                        updateMessage2.what = MSG_CART_REFRESH_UI;
                        messageHandler.sendMessage(updateMessage2);
                    } else {
                        // The failure path still reloads, and HIDE_CART_UPLOADING then rebuilds
                        // from that reload.
                        loadCart();
                        TraceReporter.forFragment(CartFragment.this).trackRpc(pageName,
                                "change_cart_activity", requestTime, "cart/select", null, false);
                        Message updateMessage2 = new Message();
                        updateMessage2.what = MSG_CART_HIDE_CART_UPLOADING;
                        messageHandler.sendMessage(updateMessage2);
                    }
                }
            });
        } else {
            refreshSelectAllState();
        }
    }

    @Override
    public void onCouponClicked(Coupon coupon, int position) {
        // The first attempt sends an empty captcha token and version. A captcha-required reply
        // leads to the verified retry.
        receiveCoupon(coupon, position, "","");
    }

    @Override
    public void onGoodsSelected(final CartGoodsBean goodsBean, final boolean isSelected) {
        // Normal mode sends the single selection to the server. Edit mode only recalculates
        // selection flags inside cartInfo and redraws.
        int tag = (int) cartEditImageView.getTag();
        if (tag == 1) {
            showLoadingDialog(R.string.loading);
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    Message updateMessage = new Message();
                    updateMessage.what = MSG_CART_SHOW_CART_UPLOADING;
                    messageHandler.sendMessage(updateMessage);
                    canPayment = false;
                    LogUtils.logDebugWithTag("setCanPayment j", canPayment);
                    isQuickPay = false;
                    List<CartGoodsBean> beans = new ArrayList<>();
                    beans.add(goodsBean);
                    String flag = isSelected ? "1" : "0";
                    boolean success = selectGoods(beans, flag);
                    if (success) {
                        Message updateMessage2 = new Message();
                        updateMessage2.what = MSG_CART_REFRESH_UI;
                        messageHandler.sendMessage(updateMessage2);
                        cartRefresher.loadCoupons();
                        cartRefresher.loadGoodsStatus();
                        Message updateMessage3 = new Message();
                        updateMessage3.what = MSG_CART_REFRESH_PERSISTENT_UI;
                        messageHandler.sendMessage(updateMessage3);
                    } else {
                        Message updateMessage3 = new Message();
                        updateMessage3.what = MSG_CART_HIDE_CART_UPLOADING;
                        messageHandler.sendMessage(updateMessage3);
                    }
                }
            });
        } else {
            // Local edit-mode selection changes nothing until cartInfo exists.
            if (cartInfo != null) {
                CartUtils.updateSelectionState(cartInfo);
                cartAdapter.notifyDataSetChanged();
                refreshSelectAllState();
            }
        }
    }

    @Override
    public void onError(String storeId) {
        // Opens the store page for the given id and logs the af_store event.
        startActivity(StoreActivity.getStartIntent(context,storeId));
        ArrayMap<String, Object> eventMap = new ArrayMap<>();
        eventMap.put("af_page", "f");
        EventTracker.sendEvent(context, "af_store", eventMap);
    }

    @Override
    public void onGroupUpdated(GroupListBean groupBean, String address) {
        // Requests gift information for the group's activity and shipping address. The group must
        // have an activity, because its id and type are read directly.
        showLoading();
        GroupInfoBean groupInfo = groupBean.getGroupInfo();
        String actId = groupInfo.getActivity().getActivityId();
        int actType = groupInfo.getActivity().getActivityType();
        double mLimitPrice = groupInfo.getActMergeAmount();
        int mAmount = groupInfo.getActJoinedNumber();
        ArrayList<String> actJoinedSkuList = groupInfo.getActJoinedSkuList();
        // Gift candidates are all goods in every shop of the group.
        List<CartGoodsBean> mCanGiftList = new ArrayList<>();
        for (ShopListBean shopListBean : groupBean.getShopList()) {
            mCanGiftList.addAll(shopListBean.getGoodsList());
        }
        CartApi.getInstance().getCartGift(context, actId, address,
                new GiftInfoResponseListener(this, mAmount,
                        mLimitPrice, actJoinedSkuList, actType, mCanGiftList,actId));

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 1 and 3 come from the address screens opened by startCheckout, and 4 from
        // the visitor login opened by the checkout button.
        switch (requestCode) {
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    // A RESULT_OK result must carry an intent with latest_address_id. The flow
                    // that was running then resumes.
                    addressId = data.getStringExtra("latest_address_id");
                    LogUtils.logDebugWithTag(TAG, "使用新地址:" + addressId +" canPayment:"+canPayment+" isQuickPay:"+isQuickPay);
                    if (canPayment) {
                        startCheckout();
                    }  else if (isQuickPay) {
                        CartUtils.expressCheckout(this, payChannel);
                    }
                }
                break;
            // After a visitor login the selected goods are bought through CartUtils while the user
            // is still a new visitor.
            case 4:
                if (resultCode == Activity.RESULT_OK && AppPrefs.isNewVisitor(context)) {
                    CartUtils.buyCartGoods(this, selectedGoods);
                }
                break;
            case 3:
                if (resultCode == Activity.RESULT_OK) {
                    addressId = data.getStringExtra("latest_address_id");
                    LogUtils.logDebugWithTag(TAG, "使用新地址:" + addressId);
                    if (canPayment) {
                        startCheckout();
                    }  else if (isQuickPay) {
                        CartUtils.expressCheckout(this, payChannel);
                    }
                }
                break;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Lets onNetConnected act again after a detach.
        attached = true;
    }

    @Override
    @OnClick({R.id.check_out_cardview, R.id.delete_all_view,
            R.id.cart_left_back_iv, R.id.buy_or_not_checkbox, R.id.select_all_checkbox,
            R.id.horizontal_more_iv, R.id.cart_tips_close_iv, R.id.paypal_imageview,
            R.id.cart_edit_iv, R.id.favorite_all_view})
    public void onClick(View v) {
        // All bound views share this handler. Which ones are shown depends on the edit mode.
        switch (v.getId()) {
            // Normal-mode select-all. It toggles the checkbox and marks every available goods row
            // locally, then saves the change on a task.
            case R.id.buy_or_not_checkbox:
                boolean isBuyAll = buyOrNotCheckbox.isSelected();
                if (isBuyAll) {
                    buyOrNotCheckbox.setSelected(false);
                    isBuyAll = false;
                } else {
                    buyOrNotCheckbox.setSelected(true);
                    isBuyAll = true;
                }
                // Unavailable rows keep their selection.
                for (int i = 0; i < cartItems.size(); i++) {
                    CartDataModel cartDataModel = cartItems.get(i);
                    if (cartDataModel.getItemType() == 4) {
                        if (cartDataModel.getModel() instanceof CartGoodsBean && !cartDataModel.isUnAvailable()) {
                            ((CartGoodsBean) cartItems.get(i).getModel()).setIsSelected(isBuyAll ? 1 : 0);
                        }
                    }
                }

                // Redraws immediately so the user sees the toggle before the server answers.
                cartAdapter.notifyDataSetChanged();
                final boolean finalIsBuyAll = isBuyAll;
                showLoadingDialog(R.string.loading);
                TaskExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        Message updateMessage = new Message();
                        updateMessage.what = MSG_CART_SHOW_CART_UPLOADING;
                        messageHandler.sendMessage(updateMessage);
                        canPayment = false;
                        LogUtils.logDebugWithTag("setCanPayment d", canPayment);
                        isQuickPay = false;
                        // Takes the goods from the last calculateTotal whose flag now matches the
                        // new state. Turning on with three available goods sends all three with
                        // "1".
                        List<CartGoodsBean> goodsModels = new ArrayList<>();
                        if (selectedGoods!=null) {
                            for (CartGoodsBean goodsBean : selectedGoods) {
                                if (finalIsBuyAll) {
                                    if (goodsBean.getIsSelected() == 1) {
                                        goodsModels.add(goodsBean);
                                    }
                                } else {
                                    if (goodsBean.getIsSelected() == 0) {
                                        goodsModels.add(goodsBean);
                                    }
                                }
                            }
                        }

                        long requestTime = System.currentTimeMillis();
                        String flag = finalIsBuyAll ? "1" : "0";
                        // An empty list makes selectGoods return false, which takes the reload
                        // branch below.
                        boolean success = selectGoods(goodsModels, flag);
                        if (success) {
                            TraceReporter.forFragment(CartFragment.this).trackRpc(pageName,
                                    "delete_cart_goods", requestTime, "cart/select", null, true);
                            Message updateMessage2 = new Message();
                            updateMessage2.what = MSG_CART_REFRESH_UI;
                            messageHandler.sendMessage(updateMessage2);
                            cartRefresher.loadCoupons();
                            cartRefresher.loadGoodsStatus();
                            Message updateMessage3 = new Message();
                            updateMessage3.what = MSG_CART_REFRESH_PERSISTENT_UI;
                            messageHandler.sendMessage(updateMessage3);
                        } else {
                            TraceReporter.forFragment(CartFragment.this).trackRpc(pageName,
                                    "delete_cart_goods", requestTime, "cart/select", null, false);
                            // On failure the cart is reloaded so the rows return to the server's
                            // selection, and the status data is refreshed as well.
                            loadCart();
                            Message updateMessage3 = new Message();
                            updateMessage3.what = MSG_CART_HIDE_CART_UPLOADING;
                            messageHandler.sendMessage(updateMessage3);
                            cartRefresher.loadCoupons();
                            cartRefresher.loadGoodsStatus();
                            Message updateMessage4 = new Message();
                            updateMessage4.what = MSG_CART_REFRESH_PERSISTENT_UI;
                            messageHandler.sendMessage(updateMessage4);
                        }
                    }
                });
                break;
            // Removes the tips padding and turns the application flag off, so later rebuilds keep
            // the tips hidden.
            case R.id.cart_tips_close_iv:
                cartGoodsContentLayout.setPadding(0,0,0,0);
                cartTipsContainer.setVisibility(View.GONE);
                GearbestApplication.getInstance().setShowCartTips(false);
                break;
            // Builds the two-item menu once, anchored to the more icon.
            case R.id.horizontal_more_iv: {
                if (cartMenuPopup == null) {
                    cartMenuPopup = new CartMenuPopup(context);
                    cartMenuPopup.setAnchorView(cartMoreImageView);
                    cartMenuPopup.setAdapter(new ArrayAdapter<>(context, R.layout.simple_list_item, navMenuItems));
                    cartMenuPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            // The delayed message marks the 200 ms after a dismiss, and the show
                            // check below looks for it.
                            messageHandler.sendEmptyMessageDelayed(MSG_CART_HOME_MENU_RESET, 200);
                        }
                    });
                    cartMenuPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Position 0 opens home and position 1 opens favorites, or a sign-in
                            // prompt when logged out; both log events. The popup closes
                            // afterwards.
                            if (position == 0) {
                                LogUtils.logDebugWithTag(TAG, "跳转到首页");
                                // 进入首页
                                context.startActivity(MainActivity.getStartIntent(context, "1", null));
                                AnalyticsTracker.getInstance().sendEvent("Cart", "Action Bar", "To Main", "");
                                ArrayMap<String, Object> eventMap = new ArrayMap<>();
                                eventMap.put("af_page", "f");
                                EventTracker.sendEvent(context, "af_backhome", eventMap);
                            } else if (position == 1) {
                                LogUtils.logDebugWithTag(TAG, "跳转到收藏界面");
                                AnalyticsTracker.getInstance().sendEvent("Cart", "Action Bar", "To Favorite", "");
                                ArrayMap<String, Object> eventMap = new ArrayMap<>();
                                eventMap.put("af_page", "f");
                                EventTracker.sendEvent(context, "af_wishlist_access", eventMap);
                                // 进入收藏夹
                                if (AppPrefs.isLoggedIn(context)) {
                                    startActivity(FavoriteActivity.getStartIntent(
                                            context,Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                } else {
                                    GearbestUtil.showSignInDialog(getContext());
                                }

                            }
                            if (cartMenuPopup != null && cartMenuPopup.isShowing()) {
                                cartMenuPopup.dismiss();
                            }
                        }
                    });

                }
                LogUtils.logDebug("listPopupWindow.isShowing():" + cartMenuPopup.isShowing());
                // Opens only when the popup is closed and no reset is pending, so a tap right
                // after a dismiss does not reopen it at once.
                if (!cartMenuPopup.isShowing() && !messageHandler.hasMessages(MSG_CART_HOME_MENU_RESET)) {
                    if (!GearbestUtil.isActivityFinishing(getActivity())) {
                        try {
                            cartMenuPopup.show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // A second tap closes the popup and cancels the pending reset.
                    cartMenuPopup.dismiss();
                    messageHandler.removeMessages(MSG_CART_HOME_MENU_RESET);
                }
                ArrayMap<String, Object> eventMap = new ArrayMap<>();
                eventMap.put("af_page", "f");
                EventTracker.sendEvent(context, "af_more_setting", eventMap);
                break;
            }
            // Starts the express flow. The REFRESH_UI that follows a successful selection save
            // goes into the express checkout.
            case R.id.paypal_imageview:
                canPayment = false;
                LogUtils.logDebugWithTag("setCanPayment b", canPayment);
                isQuickPay = true;
                startCheckoutFlow();
                break;
            // Edit-mode select-all. It sets goods, group and shop selection flags locally,
            // including unavailable rows, without a request.
            case R.id.select_all_checkbox:
                boolean isSelectAll = selectAllCheckbox.isSelected();
                if (isSelectAll) {
                    selectAllCheckbox.setSelected(false);
                    isSelectAll = false;
                } else {
                    selectAllCheckbox.setSelected(true);
                    isSelectAll = true;
                }

                for (int i = 0; i < cartItems.size(); i++) {
                    if (cartItems.get(i).getModel() instanceof CartGoodsBean) {
                        ((CartGoodsBean) cartItems.get(i).getModel()).setIsSelected(isSelectAll ? 1 : 0);
                    } else if (cartItems.get(i).getModel() instanceof GroupListBean) {
                        ((GroupListBean) cartItems.get(i).getModel()).getGroupInfo().setIsSelected(isSelectAll ? 1 : 0);
                    } else if (cartItems.get(i).getModel() instanceof ShopListBean) {
                        ((ShopListBean) cartItems.get(i).getModel()).getShopInfo().setIsSelected(isSelectAll ? 1 : 0);
                    }
                }

                cartAdapter.notifyDataSetChanged();
                break;
            // Only shown outside MainActivity, where it closes the hosting activity.
            case R.id.cart_left_back_iv:
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
                break;
            // Adds every selected goods to favorites in one request. Logged-out users get a
            // sign-in prompt instead.
            case R.id.favorite_all_view:
                AnalyticsTracker.getInstance().sendEvent("Cart", "Bottom Button",
                        "Add All Favorite", "");
                if (!AppPrefs.isLoggedIn(getContext())) {
                    GearbestUtil.showSignInDialog(getContext());
                } else {
                    try {
                        ArrayList<String> itemIDs = new ArrayList<>();
                        StringBuilder goodsSnBuilder = new StringBuilder();
                        StringBuilder priceBuilder = new StringBuilder();
                        ArrayList<String> goodssnlist=new ArrayList<>();
                        // Builds comma-joined sn and price lists for the event, for example "a,b"
                        // and "9.99,5.0".
                        for (CartGoodsBean goodsBean : selectedGoods) {
                            if (goodsBean.getIsSelected() == 1) {
                                String webGoodsSn = goodsBean.getGoodsSn();
                                String warehouseCode = goodsBean.getWarehouseCode();
                                itemIDs.add(webGoodsSn + "_" + warehouseCode);
                                goodssnlist.add(webGoodsSn);
                                if (TextUtils.isEmpty(goodsSnBuilder.toString())) {
                                    goodsSnBuilder.append(webGoodsSn);
                                } else {
                                    goodsSnBuilder.append(",");
                                    goodsSnBuilder.append(webGoodsSn);
                                }
                                if (TextUtils.isEmpty(priceBuilder.toString())) {
                                    priceBuilder.append(goodsBean.getGoodsPrice());
                                } else {
                                    priceBuilder.append(",");
                                    priceBuilder.append(goodsBean.getGoodsPrice());
                                }

                            }
                        }
                        // With nothing selected, a toast asks for a selection and no request is
                        // sent.
                        if (itemIDs.size() > 0) {
                            showLoadingDialog(R.string.loading);
                            ArrayMap<String, Object> eventMap = new ArrayMap<>();
                            eventMap.put("af_content_id",goodsSnBuilder);
                            eventMap.put("af_price",priceBuilder);
                            // The country code from the preferences is used unless a stored
                            // GoodsBTS overrides it below.
                            eventMap.put("af_country_code", AppPrefs.getStringPrefWithDefault(
                                    GearbestApplication.getInstance(), AppPrefs.pipeline,"GB"));
                            ArrayList<GoodsBTS> goodsBtsArrayList =
                                    GoodsStorage.getInstance(getActivity())
                                            .queryGoodsBts(goodssnlist);
                            if (goodsBtsArrayList.size() > 0) {
                                GoodsBTS goodsBTS = goodsBtsArrayList.get(0);
                                if (goodsBTS != null) {
                                    eventMap.put("af_currency","USD");
                                    eventMap.put("af_inner_mediasource",
                                            goodsBTS.getAf_inner_mediasource());
                                    eventMap.put("af_inner",
                                            goodsBTS.getAf_inner_mediasource());
                                    eventMap.put("af_country_code",
                                            goodsBTS.getAf_country_code());
                                    eventMap.put("af_filter",
                                            goodsBTS.getAf_filter());
                                }
                            }
                            EventTracker.sendEvent(getActivity(),
                                    "af_add_to_wishlist", eventMap);

                            // Sends the "goodsSn_warehouse" ids built above to
                            // /user/collection/add.
                            ArrayMap<String, Object> params = new ArrayMap<>();
                            params.put("goods", itemIDs);
                            RequestClient.getInstance(context)
                                    .post("/user/collection/add", params,
                                            new ResponseCallback<String>() {

                                                @Override
                                                public void onFailure(int requestCode, @Nullable Object pendingData,
                                                        int statusCode, @Nullable Exception e) {
                                                    if (GearbestUtil.isActivityFinishing(getActivity())) {
                                                        return;
                                                    }
                                                    ToastHelper.getInstance(getActivity())
                                                            .showShortRes(R.string.failure);
                                                    dismissLoading();
                                                }

                                                @Override
                                                public void onSuccess(int requestCode, @Nullable Object pendingData,
                                                        int statusCode, String result) {
                                                    if (GearbestUtil.isActivityFinishing(getActivity())) {
                                                        return;
                                                    }
                                                    try {
                                                        JSONObject jsonObject = new JSONObject(result);
                                                        String status = jsonObject.optString("status");
                                                        JSONObject jsonObject2 = jsonObject.optJSONObject("data");
                                                        // A favorites count is stored on the user model only
                                                        // for status "0" with a data object.
                                                        if ("0".equals(status) && jsonObject2 != null) {
                                                            ToastHelper.getInstance(getActivity())
                                                                    .showShortRes(R.string.success);
                                                            JSONArray goodslist = jsonObject2.optJSONArray("data");
                                                            // The count is the length of the nested data array,
                                                            // or "0" when that array is missing or empty.
                                                            String favoriteCount = "0";
                                                            if (goodslist != null && goodslist.length() > 0) {
                                                                favoriteCount = String.valueOf(goodslist.length());
                                                            }
                                                            if (getActivity() != null && ((BaseActivity) getActivity()).getUserModel() != null) {
                                                                ((BaseActivity) getActivity()).getUserModel().setFavoriteCount(favoriteCount);
                                                            }
                                                        }
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    } finally {
                                                        dismissLoading();
                                                    }

                                                }
                                            });
                        } else {
                            ToastHelper.getInstance(context)
                                    .showShortRes(R.string.select_the_products_first_tips);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            // Collects the selected goods and asks for confirmation. CartEditConfirmListener
            // receives them when OK is pressed.
            case R.id.delete_all_view: {
                AnalyticsTracker.getInstance().sendEvent("Cart", "Bottom Button", "delete", "");
                ArrayMap<String, Object> eventMap = new ArrayMap<>();
                eventMap.put("af_page", "f");
                EventTracker.sendEvent(context, "af_goods_delete", eventMap);
                List<CartGoodsBean> deleteGoodsModels = new ArrayList<>();
                for (CartGoodsBean goodsBean : selectedGoods) {
                    if (goodsBean.getIsSelected() == 1) {
                        deleteGoodsModels.add(goodsBean);
                    }
                }
                if (deleteGoodsModels.size() > 0) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(context, R.style.MyAlertDialogTheme);
                    dialog.setCancelable(false);
                    dialog.setMessage(R.string.msg_delete_selected);
                    dialog.setPositiveButton(R.string.dialog_ok, new CartEditConfirmListener(this, deleteGoodsModels));
                    dialog.setNegativeButton(R.string.dialog_cancel, null);
                    try {
                        dialog.create().show();
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastHelper.getInstance(context)
                            .showShortRes(R.string.select_the_products_first_tips);
                }
                break;
            }
            // canPayment is set before anything else, so the REFRESH_UI that follows the selection
            // save goes on into startCheckout.
            case R.id.check_out_cardview:
                canPayment = true;
                LogUtils.logDebugWithTag("setCanPayment c", canPayment);
                isQuickPay = false;
                // Nothing selected shows a toast and stops, leaving canPayment set until the next
                // action resets it.
                if (!CartUtils.hasSelectedGoods(selectedGoods)) {
                    ToastHelper.getInstance(context)
                            .showShortRes(R.string.select_the_products_first_tips);
                    break;
                }
                // Only proceeds when checkNetworkConnected reports a connection.
                if (GearbestUtil.checkNetworkConnected(context, true)) {
                    boolean isAdvanceOrder = false;
                    // Logged-out users with a selected goods that has advance details go to the
                    // full login. Others go to the visitor login with request code 4, whose result
                    // buys the goods.
                    if (!AppPrefs.isLoggedIn(context)) {
                        for (CartGoodsBean goodsBean : selectedGoods) {
                            if (goodsBean.getIsSelected() ==1
                                    && goodsBean.getSkuAdvanceDetail() != null) {
                                isAdvanceOrder = true;
                                break;
                            }
                        }
                        if (isAdvanceOrder) {
                            startActivity(LoginRegActivity.getStartIntent(context));
                        } else {
                            startActivityForResult(LoginRegActivity.getStartIntent(context, "visitor"), 4);
                        }

                    } else {
                        // Logged-in users start the flow that saves selections and then checks
                        // out.
                        startCheckoutFlow();
                    }

                }
                break;
            case R.id.cart_edit_iv:
                // Tag 1 enters edit mode and tag 2 leaves it.
                final int state = (int) cartEditImageView.getTag();
                if (state == 1) {
                    //进入商品编辑界面，曝光时上报
                    ArrayMap<String, Object> eventMap2 = new ArrayMap<>();
                    eventMap2.put("af_page", "f");
                     EventTracker.sendEvent(context, "af_edition", eventMap2);
                    // Entering edit mode disables pull-refresh, swaps the bottom bars, sets tag 2
                    // and changes the icon.
                    swipeRefreshLayout.setEnabled(false);
                    cartButtonEditContainer.setVisibility(View.VISIBLE);
                    cartPageListViewBottomId.setVisibility(View.GONE);
                    cartEditImageView.setTag(2);
                    cartEditImageView.setImageResource(R.drawable.ic_complete_black);

                    // All goods, group and shop selections are cleared locally only. The reload on
                    // leaving edit mode brings back the server's selections.
                    for (int i = 0; i < cartItems.size(); i++) {
                        if (cartItems.get(i).getModel() instanceof CartGoodsBean) {
                            ((CartGoodsBean) cartItems.get(i).getModel()).setIsSelected(0);
                        } else if (cartItems.get(i).getModel() instanceof GroupListBean) {
                            ((GroupListBean) cartItems.get(i).getModel()).getGroupInfo().setIsSelected(0);
                        } else if (cartItems.get(i).getModel() instanceof ShopListBean) {
                            ((ShopListBean) cartItems.get(i).getModel()).getShopInfo().setIsSelected(0);
                        }
                    }

                    cartAdapter.setEditMode(true);
                    cartAdapter.notifyDataSetChanged();
                    selectAllCheckbox.setSelected(false);
                } else {
                    // Leaving edit mode restores the normal bars and tag 1, then reloads the cart
                    // on a task. A failed load shows the network-error view.
                    swipeRefreshLayout.setEnabled(true);
                    cartButtonEditContainer.setVisibility(View.GONE);
                    cartPageListViewBottomId.setVisibility(View.VISIBLE);
                    cartEditImageView.setTag(1);
                    cartEditImageView.setImageResource(R.drawable.ic_edit_black);
                    showLoading();
                    TaskExecutor.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            Message updateMessage = new Message();
                            updateMessage.what = MSG_CART_SHOW_LOADING;
                            messageHandler.sendMessage(updateMessage);

                            if (loadCart()) {
                                Message updateMessage2 = new Message();
                                updateMessage2.what = MSG_CART_REFRESH_UI;
                                messageHandler.sendMessage(updateMessage2);
                                cartRefresher.loadCoupons();
                                cartRefresher.loadGoodsStatus();
                                Message updateMessage3 = new Message();
                                updateMessage3.what = MSG_CART_REFRESH_PERSISTENT_UI;
                                messageHandler.sendMessage(updateMessage3);
                            } else {
                                Message updateMessage2 = new Message();
                                updateMessage2.what = MSG_CART_SHOW_NETWORK_ERROR_UI;
                                messageHandler.sendMessage(updateMessage2);
                            }
                        }
                    });

                }
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Publishes this instance in MainActivity's static cartFragment field when it is the main
        // screen's cart.
        if (fromMainActivity) {
            MainActivity.cartFragment = this;
        }
        // Created here, so CartHandler is bound to the thread running onCreate and every handled
        // message runs there.
        messageHandler = new CartHandler(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        createTime = System.currentTimeMillis();
        // The page name decides the trace key. Only the standalone cart sends a screen view here.
        if (getActivity() instanceof MainActivity) {
            pageName = "cart";
        } else {
            pageName = "cart_activity";
            AnalyticsTracker.getInstance().sendScreenView(context, "Cart", null);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.logDebugWithTag(TAG, "onDestroy");
        // Clears pending messages, including the delayed menu reset, before the receiver
        // registered in initData is removed.
        messageHandler.removeCallbacksAndMessages(null);
        context.unregisterReceiver(cartReceiver);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onStart, so MainEvent delivery stops once the view is
        // destroyed.
        if (eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
    }


    @Override
    public void onDetach() {
        LogUtils.logDebugWithTag(TAG, "onDetach");
        // After this, onNetConnected ignores connectivity callbacks.
        attached = false;
        super.onDetach();
    }

    public void onEventMainThread(MainEvent event) {
        String action = event.msg;
        // A currency or pipeline change reformats the stored totalPrice with formatCurrency
        // without recalculating it, using the same spans as updateTotalPrice.
        if ("change_currency".equals(action) || "change_pipeline".equals(action)) {
            final String total = getString(R.string.total_price_format,
                    GearbestUtil.formatCurrency(context, totalPrice));
            try {
                SpannableString spannableString = new SpannableString(total);
                spannableString.setSpan(new StyleSpan(Typeface.BOLD), GearbestUtil.indexOfSeparator(total) + 1, total.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#F30240")),GearbestUtil.indexOfSeparator(total) + 1, total.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                totalPriceTextView.setText(spannableString);
            } catch (Exception e) {
                totalPriceTextView.setText(total);
            }
        } else if ("pay_order_success".equals(action)) {
            // 清空购物车
            refreshAfterPayment();
        } else if ("pay_order_canceled".equals(action)) {
            // Success, cancel and failure of payment all call refreshAfterPayment.
            refreshAfterPayment();
        } else if ("pay_order_fail".equals(action)) {
            refreshAfterPayment();
        } else if ("change_default_address".equals(action)) {
            // A new default address is only stored; the next checkout parses it.
            addressId = AppPrefs.getStringPrefWithDefault(context, "prefs_address_id", "");
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Shown again with a context, it sends a Cart screen view. Otherwise it sends a Cart exit
        // event.
        if (!hidden && context != null) {
            AnalyticsTracker.getInstance().sendScreenView(context, "Cart", null);
        }else{
            AnalyticsTracker.getInstance().sendEvent("Cart", "Life Cycle", "exit", "cart exit");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.logDebugWithTag(TAG, "onResume");
        // A cart left in edit mode is returned to normal mode before reloading, so the REFRESH_UI
        // rebuild is not skipped.
        final int cartState = (int) cartEditImageView.getTag();
        if (cartState == 2) {
            cartButtonEditContainer.setVisibility(View.GONE);
            cartPageListViewBottomId.setVisibility(View.VISIBLE);
            cartEditImageView.setTag(1);
            cartEditImageView.setImageResource(R.drawable.ic_edit_black);
            swipeRefreshLayout.setEnabled(true);
        }
        // Every resume reloads the cart with the pull spinner.
        refreshCart(true);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration here lets eventBus deliver MainEvent objects to onEventMainThread until
        // onDestroyView.
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onGoodsListUpdated(final List<CartGoodsBean> deleteGoodsModels) {
        // A null list does nothing. Otherwise the goods are deleted on a task, and the rebuild
        // uses the cart data returned by the delete.
        if (deleteGoodsModels != null) {
            showLoading();
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    canPayment = false;
                    LogUtils.logDebugWithTag("setCanPayment o", canPayment);
                    isQuickPay = false;
                    Message updateMessage = new Message();
                    updateMessage.what = MSG_CART_SHOW_CART_UPLOADING;
                    messageHandler.sendMessage(updateMessage);
                    // On success no loader calls follow, so the stock and coupon data stay as they
                    // were.
                    boolean success = deleteGoods(deleteGoodsModels);
                    if (success) {
                        Message updateMessage2 = new Message();
                        updateMessage2.what = MSG_CART_SYNC_FINISHED;
                        messageHandler.sendMessage(updateMessage2);
                    } else {
                        Message updateMessage3 = new Message();
                        updateMessage3.what = MSG_CART_HIDE_CART_UPLOADING;
                        messageHandler.sendMessage(updateMessage3);
                    }
                }
            });

        }
    }

    @Override
    public void onGroupInfoLoaded(final GroupInfoBean bean, String shopId) {
        // Opens BuyTogetherActivity with the activity's id and type and the given shop id.
        startActivity(BuyTogetherActivity.getStartIntent(context, bean.getActivity().getActivityId(),
                shopId,bean.getActivity().getActivityType()));
    }

    public void startCheckoutFlow() {
        // The same selection check as the checkout button, because the express-pay button also
        // arrives here.
        if (!CartUtils.hasSelectedGoods(selectedGoods)) {
            ToastHelper.getInstance(context)
                    .showShortRes(R.string.select_the_products_first_tips);
            return;
        }
        // Refuses to start while another cart task is running.
        if (loading) return;
        if (isQuickPay) {
            AnalyticsTracker.getInstance().sendEvent("Cart",
                    "Ecommerce", "click", "paypal");
        }
        if (canPayment) {
            checkoutStartTime = System.currentTimeMillis();
            AnalyticsTracker.getInstance().sendEvent("Cart",
                    "Ecommerce", "click", "checkout");
        }

        // The application object records when this checkout attempt started.
        GearbestApplication.getInstance().setStartCheckoutTime(System.currentTimeMillis());
        showLoadingDialogWithCancel(R.string.loading, false);
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                Message updateMessage = new Message();
                updateMessage.what = MSG_CART_SHOW_LOADING;
                messageHandler.sendMessage(updateMessage);
                // Saves the selections of joined groups to the server before checkout.
                boolean success = checkSelectedGoods();
                // On success, REFRESH_UI rebuilds and then runs startCheckout or the express
                // checkout according to the flags. The loader calls and PERSISTENT_UI follow.
                if (success) {
                    Message updateMessage2 = new Message();
                    updateMessage2.what = MSG_CART_REFRESH_UI;
                    messageHandler.sendMessage(updateMessage2);
                    cartRefresher.loadCoupons();
                    cartRefresher.loadGoodsStatus();
                    Message updateMessage3 = new Message();
                    updateMessage3.what = MSG_CART_REFRESH_PERSISTENT_UI;
                    messageHandler.sendMessage(updateMessage3);
                    CartUtils.trackPaypalClick(context, selectedGoods, isQuickPay);
                } else {
                    // A failed save only rebuilds and dismisses the dialog; no checkout starts.
                    Message updateMessage3 = new Message();
                    updateMessage3.what = MSG_CART_HIDE_CART_UPLOADING;
                    messageHandler.sendMessage(updateMessage3);
                }
            }
        });
    }

    @SuppressLint("InflateParams")
    @Override
    public void onCouponsLoaded(List<Coupon> coupons) {
        // The coupon sheet and its adapter are built on first use and reused for later coupon
        // lists.
        if (couponAdapter == null) {
            View view = LayoutInflater.from(context).inflate(R.layout.view_popup_coupon, null);
            couponDialog = new DialogHelper(context).createBottomDialog(view);
            couponAdapter = couponManager.initView(view, context, couponDialog, this, true);
        }
        couponManager.showCoupons(coupons, couponAdapter);
        couponDialog.show();
    }

    public void refreshAfterPayment() {
        try {
            // Builds a comma-joined list of the ids of the selected goods in selectedGoods.
            StringBuilder itemBuilder = new StringBuilder();
            for (CartGoodsBean goodsBean : selectedGoods) {
                if (goodsBean.getIsSelected() == 1) {
                    if (StringUtils.isBlankOrNull(itemBuilder.toString())) {
                        itemBuilder.append(goodsBean.getItemId());
                    } else {
                        itemBuilder.append(",");
                        itemBuilder.append(goodsBean.getItemId());
                    }
                }
            }
            // Sends the delete without a callback, so the list is not rebuilt here.
            CartApi.getInstance().deleteCartItem(context,itemBuilder.toString(),null);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onGoodsQuantityChanged(final CartGoodsBean goodsBean) {
        // Opens the goods details page for the goods' web sn and warehouse and logs the visit.
        if (goodsBean!=null) {
            String webGoodsSn = goodsBean.getWebGoodsSn();
            String warehouseCode = goodsBean.getWarehouseCode();
            GoodsDetailsActivity.launchActivity(context,webGoodsSn,warehouseCode,true);
            AnalyticsTracker.getInstance().sendEvent("Cart", "Item", "To details", webGoodsSn);
        }
    }


    @Override
    public void onGoodsCountChanged(final CartGoodsBean goodsBean, final int goodsNumber) {
        LogUtils.logDebugWithTag(TAG, "修改购物车的数量");
        // Shows the loading dialog right away, before the task starts.
        showLoadingDialog(R.string.loading);
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                Message updateMessage = new Message();
                updateMessage.what = MSG_CART_SHOW_CART_UPLOADING;
                messageHandler.sendMessage(updateMessage);
                canPayment = false;
                LogUtils.logDebugWithTag("setCanPayment i", canPayment);
                isQuickPay = false;
                // The new quantity is written to the goods before the request, because
                // updateGoodsQuantity reads it from there.
                goodsBean.setGoodsSnQty(goodsNumber);
                long requestTime = System.currentTimeMillis();
                boolean updated = updateGoodsQuantity(goodsBean);
                if (updated) {
                    TraceReporter.forFragment(CartFragment.this).trackRpc(pageName,
                            "update_cart_goods", requestTime, "cart/update", null, true);
                    Message updateMessage2 = new Message();
                    updateMessage2.what = MSG_CART_REFRESH_UI;
                    messageHandler.sendMessage(updateMessage2);
                    cartRefresher.loadCoupons();
                    cartRefresher.loadGoodsStatus();
                    Message updateMessage3 = new Message();
                    updateMessage3.what = MSG_CART_REFRESH_PERSISTENT_UI;
                    messageHandler.sendMessage(updateMessage3);
                } else {
                    TraceReporter.forFragment(CartFragment.this).trackRpc(pageName,
                            "update_cart_goods", requestTime, "cart/update", null, false);
                    Message updateMessage2 = new Message();
                    updateMessage2.what = MSG_CART_HIDE_CART_UPLOADING;
                    messageHandler.sendMessage(updateMessage2);
                }
            }
        });
        // The af_goods_num event is sent at once, whatever the request later returns.
        ArrayMap<String, Object> eventMap2 = new ArrayMap<>();
        eventMap2.put("af_page", "f");
        EventTracker.sendEvent(context, "af_goods_num", eventMap2);
    }

    @Override
    public void onGoodsClicked(final CartGoodsBean goodsModel) {
        // Fetches the SKU options for the tapped goods and opens a picker. The chosen SKU replaces
        // the cart item asynchronously.
        showLoading();
        CartApi.getInstance().checkSameGoods(context,goodsModel.getGoodsSn(),
                goodsModel.getWarehouseCode(), new ResponseCallback<String>() {
                    @Override
                    public void onFailure(int requestCode, @Nullable Object pendingData, int statusCode, @Nullable Exception e) {
                        // A failed lookup only closes the loading indicator.
                        dismissLoading();
                        firstPageLoad = false;
                    }

                    @Override
                    public void onSuccess(int requestCode, @Nullable Object pendingData, int statusCode, String result) {
                        if (GearbestUtil.isActivityFinishing(getActivity())) {
                            return;
                        }
                        dismissLoading();
                        try {
                            JSONObject resultJSON = new JSONObject(result);
                            final int status = resultJSON.optInt("status");
                            // Only status 0 opens the picker. Other statuses just close the
                            // loading indicator.
                            if (status == 0) {
                                ArrayList<GoodsDetailAttrItem> attrList =
                                        GoodsDetailAttrParser.parseAttrList(resultJSON);
                                ArrayList<GoodsDetailAttrResult> goodsList =
                                        GoodsDetailAttrParser.parseGoodsList(resultJSON);
                                int prime = 0;
                                // prime comes from the option whose sn equals the tapped goods; if
                                // several match, the last one wins.
                                for (GoodsDetailAttrResult bean : goodsList) {
                                    if (goodsModel.getGoodsSn().equals(bean.getGoodSn())) {
                                        prime = bean.getPrime();
                                    }
                                }
                                SkuSelectPopup popupWindow = new SkuSelectPopup(context);
                                popupWindow.showSkuPopup(goodsModel, goodsList, attrList, prime, new SkuSelectPopup.SkuSelectListener() {
                                    @Override
                                    public void onSkuSelected(String sku, String wareCode) {
                                        // The replacement is always one piece of the chosen SKU in
                                        // its warehouse.
                                        JSONArray items = new JSONArray();
                                        JSONObject item = new JSONObject();
                                        try {
                                            item.put("goodSn", sku);
                                            item.put("qty", 1);
                                            item.put("warehouseCode", wareCode);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        items.put(item);
                                        CartApi.getInstance().replaceCartAsync(context,
                                                goodsModel.getItemId(), items,
                                                new ResponseCallback<String>() {
                                            @Override
                                            public void onFailure(int requestCode, @Nullable Object pendingData, int statusCode, @Nullable Exception e) {
                                                firstPageLoad = false;
                                                if (e != null) e.printStackTrace();
                                            }

                                            @Override
                                            public void onSuccess(int requestCode, @Nullable Object pendingData, int statusCode, String result) {
                                                if (GearbestUtil.isActivityFinishing(getActivity())) {
                                                    return;
                                                }
                                                try {
                                                    JSONObject json = new JSONObject(result);
                                                    int status2 = json.optInt("status");
                                                    // Only status 0 replaces cartInfo. The rebuild below
                                                    // runs either way.
                                                    if (status2 == 0) {
                                                        String data = json.optString("data");
                                                        cartInfo = SerializationUtils.parseObject(data, CartAllInfoBean.class);
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                // Forces normal mode before the rebuild, so
                                                // updateCartUi is not skipped by the edit-mode
                                                // check.
                                                cartButtonEditContainer.setVisibility(View.GONE);
                                                cartPageListViewBottomId.setVisibility(View.VISIBLE);
                                                cartEditImageView.setTag(1);
                                                cartEditImageView.setImageResource(R.drawable.ic_edit_black);
                                                updateCartUi();
                                            }
                                        });

                                    }
                                });
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

    }

    // 加载购物车
    public boolean loadCart() {
        // Blocking, so it is called only from TaskExecutor tasks. It returns true whenever a
        // response string arrives, even with a non-zero status; cartInfo is replaced only for
        // status 0.
        boolean success = false;
        // Pay information is requested until payStatus has been set.
        if (payStatus == null && cartRefresher != null) {
            cartRefresher.loadPayRelate(true);
        }
        long requestTime = System.currentTimeMillis();
        // The local value times this load's trace, and the field is kept for the render trace in
        // updateCartUi.
        this.requestTime = System.currentTimeMillis();
        try {
            String cartDataResult = CartApi.getInstance().getCartListSync(context);
            if (cartDataResult != null) {
                JSONObject jsonObject = new JSONObject(cartDataResult);
                int status = jsonObject.optInt("status");
                if (status == 0) {
                    LogUtils.logDebugWithTag(TAG, "成功添加商品");
                    String data = jsonObject.optString("data");
                    cartInfo = SerializationUtils.parseObject(data, CartAllInfoBean.class);
                    if (cartInfo != null) {
                        // Stores the total's floor fields for calculateTotal and also publishes
                        // them in GoodsCache.urls.
                        floorFields = cartInfo.getTotal().getFloorFields();
                        GoodsCache.urls=floorFields;
                        reportCartViewed();
                    } else {
                        // 添加统计内容
                        ArrayMap<String, Object> eventMap = new ArrayMap<>();
                        // If status 0 parses to a null cart, a view event is still sent, with the
                        // country code from the preferences.
                        eventMap.put("af_content_type", "view cartpage");
                        eventMap.put("af_country_code", AppPrefs.getStringPrefWithDefault(
                                getActivity(), AppPrefs.pipeline, "GB"));
                        EventTracker.sendEvent(getActivity(),
                                "af_view_cartpage", eventMap);
                    }
                }
                // Reached for any non-null response, so callers show the cart view, not the error
                // view.
                success = true;
            }
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            // The finally block makes the load trace record every attempt, and its trackingId
            // feeds the next trackRender.
            trackingId = TraceReporter.forFragment(this).trackLoad(requestTime,
                    "cart/list", null, null, success);
        }
        return success;
    }

    @Override
    public void onGoodsDeleted(final CartGoodsBean goodsBean) {
        LogUtils.logDebugWithTag(TAG, "从购物车删除");
        AnalyticsTracker.getInstance().sendEvent("Cart", "Item", "delete", "");
        // A null goods does nothing, and nothing is deleted while another cart task holds loading.
        if (goodsBean == null) {
            return;
        }
        if (loading) return;
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                canPayment = false;
                LogUtils.logDebugWithTag("setCanPayment h", canPayment);
                isQuickPay = false;
                Message updateMessage = new Message();
                updateMessage.what = MSG_CART_SHOW_CART_UPLOADING;
                messageHandler.sendMessage(updateMessage);
                List<CartGoodsBean> goodsBeans = new ArrayList<>();
                goodsBeans.add(goodsBean);
                long requestTime = System.currentTimeMillis();
                // Deletes this single goods. Success sends SYNC_FINISHED to rebuild from the
                // delete response.
                boolean success = deleteGoods(goodsBeans);
                if (success) {
                    TraceReporter.forFragment(CartFragment.this).trackRpc(pageName,
                            "delete_cart_goods", requestTime, "cart/delete", null, true);
                    Message updateMessage2 = new Message();
                    updateMessage2.what = MSG_CART_SYNC_FINISHED;
                    messageHandler.sendMessage(updateMessage2);
                } else {
                    TraceReporter.forFragment(CartFragment.this).trackRpc(pageName,
                            "delete_cart_goods", requestTime, "cart/delete", null, false);
                    Message updateMessage3 = new Message();
                    updateMessage3.what = MSG_CART_HIDE_CART_UPLOADING;
                    messageHandler.sendMessage(updateMessage3);
                }
            }
        });
        // Normal mode is restored on the main thread at once, before the delete task finishes.
        cartButtonEditContainer.setVisibility(View.GONE);
        cartPageListViewBottomId.setVisibility(View.VISIBLE);
        cartEditImageView.setTag(1);
        cartEditImageView.setImageResource(R.drawable.ic_edit_black);
    }

    /**
     * Runs the MSG_CART_* steps sent by worker tasks. It holds the fragment through a
     * WeakReference so queued messages do not keep the fragment alive.
     */
    static class CartHandler extends Handler {

        private final WeakReference<CartFragment> fragmentRef;

        public CartHandler(CartFragment fragmentRef) {
            this.fragmentRef = new WeakReference<>(fragmentRef);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CartFragment cartFragment = fragmentRef.get();
            // Messages arriving after the fragment has been collected are dropped.
            if (cartFragment == null) return;
            switch (msg.what) {
                // Only marks the fragment busy; views stay as they are.
                case MSG_CART_SHOW_LOADING:
                    LogUtils.logDebugWithTag(TAG, "handleMessage: 开始获取购物车数据");
                    cartFragment.loading = true;
                    break;
                case MSG_CART_REFRESH_UI:
                    LogUtils.logDebugWithTag(TAG, "handleMessage: 获取购物车数据结束");
                    if (cartFragment.swipeRefreshLayout.isRefreshing()) {
                        cartFragment.swipeRefreshLayout.setRefreshing(false);
                    }
                    cartFragment.loading = false;
                    // In edit mode the rebuild is skipped and only the dialog closes.
                    final int cartState = (int) cartFragment.cartEditImageView.getTag();
                    if (cartState == 2) {
                        cartFragment.dismissLoading();
                        break;
                    }
                    cartFragment.updateCartUi();
                    // Example: the checkout button sets canPayment, startCheckoutFlow saves
                    // selections, and this message then calls startCheckout. Without either flag
                    // the dialog just closes.
                    if (cartFragment.canPayment) {
                        cartFragment.startCheckout();
                    } else if (cartFragment.isQuickPay) {
                        CartUtils.expressCheckout(cartFragment, cartFragment.payChannel);
                    } else {
                        cartFragment.dismissLoading();
                    }
                    break;
                case MSG_CART_SHOW_NETWORK_ERROR_UI:
                    // Shows the error view and ends the busy state.
                    LogUtils.logDebugWithTag(TAG, "handleMessage: 上传数据到网络购物车失败");
                    cartFragment.loading = false;
                    cartFragment.dismissLoading();
                    cartFragment.showNetworkErrorState();
                    break;
                // Marks the fragment busy and shows the loading dialog for a server change.
                case MSG_CART_SHOW_CART_UPLOADING:
                    cartFragment.loading = true;
                    cartFragment.showLoadingDialog(R.string.loading);
                    break;
                // Both messages end the busy state, close the dialog and rebuild from the current
                // cartInfo, whether the change succeeded or not.
                case MSG_CART_SYNC_FINISHED:
                case MSG_CART_HIDE_CART_UPLOADING:
                    LogUtils.logDebugWithTag(TAG, "handleMessage: 网络数据同步结束");
                    cartFragment.loading = false;
                    cartFragment.dismissLoading();
                    cartFragment.updateCartUi();
                    break;
                // Reapplies stock and coupon data to the existing rows without rebuilding them.
                case MSG_CART_REFRESH_PERSISTENT_UI:
                    Log.d(TAG, "handleMessage: 更新购物车ui");
                    cartFragment.refreshItemStatus();
                    break;
            }

        }
    }

}
