/*
 * Shows one product's detail page inside GoodsDetailActivity. loadGoodsDetail fetches the detail
 * for goodsId and warehouseId; parseGoodsInfo, parseSameGoods and updateUi then fill the prices,
 * title, the panel for the is_presale type and the size/color popup. After a reply with
 * _resultcode 200, one background thread makes three blocking requests: warehouse stock, fittings
 * with reviews, and recommendations. It posts each reply string to UiHandler, which parses it on
 * the main thread. The warehouse drawer and its popups pick a warehouse and destination region,
 * and shipping options are cached per goods, quantity, warehouse and region. Adding to cart writes
 * rows through the CartContract provider first and then mirrors them to the server when logged in.
 */
package com.valvato.app.gearbest.ui.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.b.a.b.d_2;
import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.valvato.app.gearbest.GearbestApplication;
import com.valvato.app.gearbest.PrefsHelper;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.RequestManager;
import com.valvato.app.gearbest.adapter.AccessoryAdapter;
import com.valvato.app.gearbest.adapter.PicturePagerAdapter;
import com.valvato.app.gearbest.adapter.RecommendAdapter;
import com.valvato.app.gearbest.analytics.AnalyticsTracker;
import com.valvato.app.gearbest.api.ApiClient;
import com.valvato.app.gearbest.api.CartApi;
import com.valvato.app.gearbest.callback.ResponseCallback;
import com.valvato.app.gearbest.db.CartContract;
import com.valvato.app.gearbest.event.MessageEvent;
import com.valvato.app.gearbest.mode.AllVideo;
import com.valvato.app.gearbest.mode.FavoriteModel;
import com.valvato.app.gearbest.mode.Goods;
import com.valvato.app.gearbest.mode.GoodsColor;
import com.valvato.app.gearbest.mode.GoodsReview;
import com.valvato.app.gearbest.mode.GoodsSize;
import com.valvato.app.gearbest.mode.Picture;
import com.valvato.app.gearbest.mode.WarehouseGoodsDetails;
import com.valvato.app.gearbest.mode.WidModel;
import com.valvato.app.gearbest.object.CouponItemDecoration;
import com.valvato.app.gearbest.object.GoodsActionListener;
import com.valvato.app.gearbest.object.ItemClickListener;
import com.valvato.app.gearbest.object.WarehouseShipCost;
import com.valvato.app.gearbest.ui.GoodsDetailActivity;
import com.valvato.app.gearbest.util.AccountManager;
import com.valvato.app.gearbest.util.Analytics;
import com.valvato.app.gearbest.util.CriteoTracker;
import com.valvato.app.gearbest.util.DateFormatter;
import com.valvato.app.gearbest.util.Logger;
import com.valvato.app.gearbest.util.Navigator;
import com.valvato.app.gearbest.util.PriceFormatter;
import com.valvato.app.gearbest.util.UrlBuilder;
import com.valvato.app.gearbest.widget.CountdownTextView;
import com.valvato.app.gearbest.widget.FlowLayout;
import com.valvato.app.gearbest.widget.ObservableScrollView;
import com.valvato.app.gearbest.widget.ToastHelper;
import com.valvato.app.gearbest.widget.myview.Review;
import com.google.android.gms.analytics.ecommerce.Product;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;
import com.viewpagerindicator.CirclePageIndicator;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment handles clicks on its own views, item and favorite taps from RecommendAdapter, and
 * the flash-sale CountdownTextView callbacks. The nested adapters and listeners below read and
 * write its fields directly, so all of them share one set of page state: goodsId, warehouseId, the
 * selected size and color, cartCount and the popup quantity.
 */
public class GoodsDetailOverviewFragment extends BaseFragment implements View.OnClickListener, ItemClickListener, GoodsActionListener, CountdownTextView.CountdownListener {

    /**
     * Tag passed to Logger.debug, Log.d and the UiHandler log line.
     */
    private static final String TAG = "GoodsDetailOverview";

    /**
     * Set in onAttach by casting the host activity. reportGoodsViewed and the load failure path
     * read its start time to compute the page load duration, and both skip the timing when it is
     * null.
     */
    private GoodsDetailActivity activity;
    /**
     * Created in initData on the main thread, so replies posted to it by the background fetch
     * thread are parsed there. onDestroyView removes pending messages and clears its fragment
     * reference.
     */
    private UiHandler handler;

    //產品信息
    private LinearLayout linearLayout;
    /**
     * loadingView and the main linearLayout are toggled as a pair by showLoading and showContent.
     * The whole page is hidden until the first detail reply or failure arrives.
     */
    private LinearLayout loadingView;
    /**
     * The bottom loader. UiHandler shows it on message 1 and hides it on message 2 while the
     * background thread fetches stock, fittings and recommendations. getRecommendContainer returns
     * this view.
     */
    private LinearLayout loadingViewBottom;
    /**
     * Gets the goods title, plus the attributes joined with spaces when goods_attr is non-empty,
     * in updateUi.
     */
    private TextView titleTv;
    private TextView subTitleTv;
    /**
     * Struck through in onViewCreated. It is hidden for presale, arrival-notice and back-order
     * goods, and updated by the currency receiver.
     */
    private TextView regularPriceTv;
    /**
     * Holds the converted shop price, or the arrival or flash-sale price for those types. It is
     * also the double-tap target that toggles goodsSnTv through GoodsSnToggleListener.
     */
    private TextView shopPriceTv;
    /**
     * Discount badge. Normal goods use promote_zhekou and flash-sale goods use limit_percent; a
     * value of zero or less hides it.
     */
    private TextView savePriceTv;
    /**
     * Starts hidden. A second tap on the shop price within 350 ms shows or hides it, and a click
     * on it copies goodsSn to the clipboard.
     */
    private TextView goodsSnTv;
    /**
     * Only back-order goods (type "5") make this visible, with "Back Order on" followed by the end
     * date.
     */
    private TextView extraAttrTv;
    /**
     * Shipping text. Most types show the stock tips, presale shows a dispatch date, and it is
     * hidden for arrival notice and type "7".
     */
    private TextView shippingTimeTv;
    /**
     * Visible only for is_presale "7"; updateUi hides it first on every call.
     */
    private ImageView mobilePriceIv;
    /**
     * Badge with the number of cart rows, hidden whenever that count is zero or less.
     */
    private TextView cartCountTv;
    /**
     * Opens the cart tab through ViewCartClickListener.
     */
    private LinearLayout viewCartFrame;
    /**
     * Anchor view for showAtLocation when the attribute popup opens.
     */
    private LinearLayout buyBottomLayout;
    /**
     * onViewCreated sets its height to three quarters of the screen width.
     */
    private RelativeLayout rlImages;

    //尺码和颜色
    LinearLayout colorLayout;
    /**
     * Receives the goods attributes joined with commas, built near the end of updateUi.
     */
    private TextView currentAttrsTv;

    //产品配件
    private CardView accessoryCard;
    /**
     * Gets the main goods image in parseGoodsInfo. accessoryTwoIv and accessoryThreeIv get up to
     * two distinct fitting images in parseAccessories.
     */
    private ImageView accessoryOneIv;
    private ImageView accessoryTwoIv;
    private ImageView accessoryThreeIv;
    /**
     * Made visible together with accessoryThreeIv only when a second, different fitting image is
     * found.
     */
    private View accessoryPlusView;

    //仓库
    LinearLayout storageLayout;
    /**
     * Shows the chosen warehouse name. parseWarehouseStock writes "CHINA" when warehouseId matches
     * no listed warehouse, and the drawer OK button writes the committed name.
     */
    private TextView storageTv;
    /**
     * Made visible in the finally block of parseWarehouseStock, so it appears after the stock
     * reply whether or not that reply parsed.
     */
    private CardView warehouseCard;

    //加入購物車
    TextView addCartTv;

    //产品评分
    Review reviewView;

    //推荐商品
    private CardView recommendCard;
    private RecyclerView recommendRv;
    /**
     * Created in initViews with the currency values that initData read. The receiver passes new
     * currency values to it and redraws it.
     */
    private RecommendAdapter recommendAdapter;

    //產品圖片
    private ViewPager picturePager;
    private CirclePageIndicator pictureIndicator;
    /**
     * Built in initData and attached to picturePager in onViewCreated. loadPictures replaces its
     * picture list on every load.
     */
    private PicturePagerAdapter picturePagerAdapter;

    FrameLayout cartFrame;
    /**
     * Heart icon whose image mirrors favoriteState; it is disabled when the server answers with
     * code 1001.
     */
    ImageView likeIv;
    ImageView shareIv;

    /**
     * The presale, arrival-notice and flash-sale containers are alternatives. Each updateUi branch
     * shows at most one of them for its is_presale type.
     */
    LinearLayout presaleContainer;
    TextView presaleStartTv;
    TextView presaleEndTv;
    TextView presaleOrderNumberTv;
    TextView presaleOrderLeftTv;
    SeekBar presaleProgressBar;
    LinearLayout arrivalNoticeContainer;
    TextView noticeSubmittedTv;
    LinearLayout arrivalNoticeType2Layout;
    TextView arrivalStartTv;
    TextView arrivalEndTv;
    TextView arrivalNeedNumberTv;
    SeekBar arrivalProgressBar;
    LinearLayout notifyInStockLayout;
    LinearLayout flashSaleContainer;
    SeekBar flashSaleProgressBar;
    TextView flashSaleLeftTv;
    /**
     * Counts down the flash-sale limit_date. onFinish, called through this fragment as listener,
     * opens the detail page again.
     */
    CountdownTextView flashSaleCountdown;
    /**
     * Hidden for normal, back-order and type "7" goods; the other types leave its visibility as it
     * was.
     */
    CardView presaleCard;

    /**
     * Null until updateUi builds it, so onStop only ends an app-index view that updateUi started.
     */
    Uri appIndexUri;
    Uri appIndexNullUri = Uri.parse("");

    //商品属性弹窗
    private PopupWindow infoPopup;
    /**
     * The popup views below belong to infoPopup, which initPopupWindow builds once. Every reload
     * reuses them, and updateUi rewrites the title, price and size/color rows in place.
     */
    private TextView titleTvPopup;
    private TextView priceTvPopup;
    /**
     * Popup label showing "Presale", "Arrival Notice" or "Back Order" for those types and hidden
     * for the others.
     */
    private TextView extraAttrTextTvPopup;
    private ImageView exitIvPopup;
    private ImageView goodsIconPopup;
    private ImageView minusIvPopup;
    private ImageView addIvPopup;
    /**
     * Both FlowLayouts are emptied and refilled with chips from SizeAdapter and ColorAdapter on
     * every updateUi call.
     */
    private FlowLayout sizeFlowPopup;
    private FlowLayout colorFlowPopup;
    /**
     * Cart entry inside the popup; the showInfoPopup type argument decides whether it is visible.
     */
    private FrameLayout flPopViewCart;
    private LinearLayout sizeLayoutPopup;
    private LinearLayout colorLayoutPopup;
    /**
     * Quantity entered in the popup. QuantityTextWatcher keeps it between 1 and 1000, and
     * fetchShippingInfo, addToCart and insertCartGoods all parse it.
     */
    private EditText numTvPopup;
    /**
     * Popup copy of the cart badge, set from cartCount each time the popup opens.
     */
    private TextView tvPopCartCount;
    /**
     * Popup add-to-cart button. AddToCartClickListener runs addToCart, and updateAddToCartState
     * enables, disables or hides it.
     */
    private TextView addToCartPopupTv;
    /**
     * Popup twin of notifyInStockLayout; it opens the arrival-notice dialog.
     */
    private LinearLayout notifyInStockLayoutPopup;

    /**
     * Campaign parameters from the launch arguments, or null. They are forwarded unchanged to the
     * product view report.
     */
    private String campaignParams;
    /**
     * Text from goods_stock_days_tips. Normal, back-order and flash-sale goods show it as the
     * shipping time.
     */
    private String stockDaysTips = "";
    /**
     * Filled by DateFormatter.convertTime for arrival-notice and back-order goods. updateUi
     * multiplies both values by 1000 before comparing them with System.currentTimeMillis, so it
     * treats them as seconds.
     */
    private long presaleStartTime;
    private long presaleEndTime;
    /**
     * User id used by the cart rows and server calls; addToCart reads it again before each use.
     */
    private String userId;
    /**
     * Current variant id. A size or color click replaces it and reloads the page, so cart queries
     * and cache keys always use the latest variant.
     */
    private String goodsId;
    /**
     * Starts from the "wid" argument. A non-empty wid in the detail reply replaces it, and the
     * drawer OK button replaces it again when a different warehouse is committed.
     */
    private String warehouseId;
    /**
     * Display name stored in cart rows and passed to the accessories screen.
     */
    private String warehouseName;
    /**
     * avg_rate from the reviews reply, shown by reviewView.
     */
    private String avgRate;
    /**
     * selectedSize and selectedColor are set by SizeAdapter and ColorAdapter when they render the
     * chip for the current goodsId. Cart rows and server payloads carry them.
     */
    private String selectedSize = "";
    private String selectedColor = "";
    /**
     * url_title of the goods, used as the second argument of the share text.
     */
    private String goodsUrlTitle;
    /**
     * rateName, currencyPosition, rateValue and currencyValue come from preferences and go
     * together into every PriceFormatter.formatPrice call, so a currency change must update all
     * four.
     */
    private String rateName;
    private String currencyPosition;
    private String rateValue;
    private String currencyValue;
    /**
     * promote_zhekou from the detail reply; updateUi shows "N% OFF" only when it is above zero.
     */
    private int discountPercent;
    /**
     * Number of cart rows for the user, not the sum of their quantities. addToCart and the
     * accessory add path refuse a new row once it reaches 100.
     */
    private int cartCount;
    /**
     * Display width in pixels, read once in initData.
     */
    private int screenWidth;
    /**
     * Mirrors the heart icon. onClick flips it before the favorite request runs, and updateUi
     * resets it from is_collect.
     */
    private boolean favoriteState = false;
    /**
     * Null until the first reply with code 200. Each parseGoodsInfo call replaces it with a new
     * model, which the cart, share and analytics code then read.
     */
    private Goods goods;
    /**
     * Holds the video id read from "youtube"; loadPictures puts a video item first when it is
     * non-empty.
     */
    private AllVideo allVideo;
    /**
     * sizeList and colorList are created in initData and cleared at the start of each load,
     * because parseSameGoods only fills empty lists.
     */
    private ArrayList<GoodsSize> sizeList;
    private ArrayList<GoodsColor> colorList;
    /**
     * App indexing client. Building it can fail in initData, which leaves it null; every later use
     * sits in a try block.
     */
    private GoogleApiClient googleApiClient;
    /**
     * While true, syncWarehouseStock calls refreshWarehouseInfo. refreshWarehouseInfo sets it to
     * false on entry, and arrival-notice goods set it to false in updateUi, so the automatic
     * refresh runs at most once.
     */
    private boolean updateWarehouseOnSale = true;
    /**
     * Set by the background thread while it runs, so a second successful load that starts
     * meanwhile skips its own fetches.
     */
    private boolean loadingRecommend = false;

    /**
     * The builder and drawer hold the warehouse panel; the header, footer and storage views below
     * are its content.
     */
    private StorageDrawerBuilder drawerHelper;
    private com.mikepenz.materialdrawer.a_2 drawer;
    private View drawerHeaderView;
    private View drawerFooterView;
    /**
     * Created lazily for the drawer item and then reused, so the fields that createStorageView
     * looks up keep pointing at the views on screen.
     */
    private View storageView;
    /**
     * storageNoneTv through availableShippingLayout stay null until createStorageView runs, which
     * happens when the drawer first asks for its item view.
     */
    private TextView storageNoneTv;
    private ImageView warehouseFlagIv;
    private TextView warehouseNameTv;
    private TextView shipsCostTv;
    private TextView cannotShipToTv;
    private LinearLayout availableShippingLayout;
    /**
     * Replaced as a whole by each parseWarehouseStock call. The drawer methods and popups read it
     * and return early when it is null or empty.
     */
    private ArrayList<WarehouseGoodsDetails> warehouseList;

    //cache
    private HashMap<String, String> cache = new HashMap<>();
    /**
     * Last flag given to updateAddToCartState. The drawer OK handler applies it again when the
     * chosen warehouse did not change.
     */
    private boolean isSoldOut;
    /**
     * Raw "fittings" JSON from the fittings reply. A non-empty value allows the accessory dialog
     * after adding to cart and is passed to the accessories screen.
     */
    private String accessoryData;
    /**
     * Goods serial number from the last load. It is copied to the clipboard and used as the label
     * of several analytics events.
     */
    private String goodsSn;
    /**
     * GoodsSnToggleListener clears it on a first tap, and a timer thread sets it back after 350
     * ms.
     */
    private boolean tapReady = true;// true代表可以双击，false代表双击无效

    /**
     * Registered in initData for three actions and unregistered in onDestroyView, so each view
     * creation adds one registration and each view destruction removes it.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            //更换货币种类时，需要改变价格显示
            if (action.equals("com.valvato.app.gearbest.action.ACTION_MODIFY_CURRENCY")) {
                // Reads all four currency preferences with the same defaults as initData, then
                // reformats only the two main price labels and the recommended list. The popup
                // price and the shipping rows keep the old currency until the next load or fetch.
                rateName = PrefsHelper.getInstance().getString(context, "prefs_ratename", "USD");
                currencyPosition = PrefsHelper.getInstance().getString(context, "prefs_currencyposition", "1");
                rateValue = PrefsHelper.getInstance().getString(context, "prefs_ratevalue", "1");
                currencyValue = PrefsHelper.getInstance().getString(context, "prefs_currencyvalue", "$");
                // Before the first load goods is null, so only the recommended adapter gets the
                // new currency.
                if (goods != null) {
                    String marketPrice = PriceFormatter.getInstance().formatPrice(goods.getMarket_price(), rateName, currencyPosition, currencyValue, rateValue);
                    String shopPrice = PriceFormatter.getInstance().formatPrice(goods.getShop_price(), rateName, currencyPosition, currencyValue, rateValue);
                    // The market price and shop price are formatted from the stored raw prices,
                    // not from the text on screen.
                    regularPriceTv.setText(marketPrice);
                    shopPriceTv.setText(shopPrice);
                }
                if (recommendAdapter != null) {
                    // The adapter receives the new currency and is redrawn in full.
                    recommendAdapter.setCurrency(rateName, currencyPosition, rateValue, currencyValue);
                    recommendAdapter.notifyDataSetChanged();
                }
            } else if (action.equals("com.valvato.app.gearbest.action.ACTION_SHOW_CART_COUNTS")) {
                // buy_counts must be a decimal string. A value of zero or less hides the badge,
                // and anything else is shown as sent.
                String buyCounts = intent.getStringExtra("buy_counts");
                Logger.debug(TAG, "buy counts-->" + buyCounts);
                if (cartCountTv != null) {
                    if (Integer.valueOf(buyCounts) <= 0) {
                        cartCountTv.setVisibility(View.GONE);
                    } else {
                        cartCountTv.setVisibility(View.VISIBLE);
                        cartCountTv.setText(buyCounts);
                    }
                }
            } else if (action.equals("com.valvato.app.gearbest.action.ACTION_SHARE_GOODS") && goods != null) {//商品详情页分享
                // The share action is ignored until goods is loaded, because the share text needs
                // its name and URL title.
                String goodsTitle = goods.getGoods_name();
                // share_text is formatted with the goods name and the url_title that updateUi
                // stored.
                String shareText = resources.getString(R.string.share_text, goodsTitle, goodsUrlTitle);
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject");
                // A chooser lets the user pick the app that receives the plain-text share.
                startActivity(Intent.createChooser(shareIntent, "Share using"));

                HashMap<String, String> extraData = new HashMap<>();
                // user_id is added to the event parameters only when the saved user id is
                // non-empty.
                String uid = getUserId();
                if (!UrlBuilder.isEmpty(uid)) {
                    extraData.put("user_id", uid);
                }
                extraData.put("goods_id", goods.getGoods_id());
                Analytics.logEventWithParams("Product Information - Share - Button", extraData, false);
                // The label combines the current goods id and the shared title, e.g.
                // "goods_id:123;goods_name:Phone".
                String label = "goods_id:" + goodsId + ";goods_name:" + goodsTitle;
                AnalyticsTracker.getInstance().sendEvent(GoodsDetailOverviewFragment.this.context, resources.getString(R.string.event_name_share), resources.getString(R.string.event_action_share), label);
            }
        }
    };

    /**
     * The host must be a GoodsDetailActivity; any other activity makes this cast throw a
     * ClassCastException.
     */
    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        this.activity = (GoodsDetailActivity) getActivity();
    }

    /**
     * Order matters: the timed load event started here is ended by updateUi. ButterKnife binds
     * before initViewsAndData, and both run before onViewCreated touches the popup and page views.
     */
    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View goodsDetailOverview = inflater.inflate(R.layout.goods_detail_overview, container, false);
        Analytics.startTimedEvent("Product information - load time", true);
        ButterKnife.bind(this, goodsDetailOverview);
        initViewsAndData(goodsDetailOverview, savedInstanceState);
        return goodsDetailOverview;
    }

    /**
     * Runs after createView has built every view. Listeners are bound first because they use popup
     * fields, and the detail load starts without a progress dialog because showLoading covers the
     * page instead.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger.debug(TAG, "onViewCreated");
        bindClickListeners();
        loadGoodsDetail(false);
        // Sends a goods click hit for the launch goods id; its reply is ignored.
        calculateClicks(goodsId);
        showLoading();
        // Starting quantity. QuantityTextWatcher also falls back to "1" if the text is emptied.
        numTvPopup.setText("1");
        regularPriceTv.setPaintFlags(regularPriceTv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        picturePager.setAdapter(picturePagerAdapter);
        pictureIndicator.setViewPager(picturePager);
        ViewGroup.LayoutParams imgParams = rlImages.getLayoutParams();
        // Gives a 3:4 picture area: on a 1080 px wide screen the pager root becomes 810 px tall.
        imgParams.height = screenWidth * 3 / 4;
        rlImages.setLayoutParams(imgParams);
        // Reads the cart row count from the content provider before the badge is set below.
        refreshCartCount();
        if (cartCount <= 0) {
            cartCountTv.setVisibility(View.GONE);
        } else {
            cartCountTv.setVisibility(View.VISIBLE);
            cartCountTv.setText(String.valueOf(cartCount));
        }
    }

    /**
     * googleApiClient may be null if building it failed in initData; the resulting exception is
     * caught and printed here.
     */
    @Override
    public void onStart() {
        super.onStart();
        try {
            googleApiClient.connect();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Registration with eventBus sits behind the same check that onPause uses before
     * unregistering, so repeated resumes do not register twice.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!eventBus.b(this)) {
            eventBus.a(this);
        }
    }

    /**
     * Ends the app-index view only when updateUi built a URI, then disconnects. Any exception,
     * including one from a null client, is printed and ignored.
     */
    @Override
    public void onStop() {
        super.onStop();
        try {
            if (appIndexUri != null) {
                AppIndex.AppIndexApi.viewEnd(googleApiClient, getActivity(), appIndexUri);
            }
            googleApiClient.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Undoes onResume under the same check.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (eventBus.b(this)) {
            eventBus.c(this);
        }
    }

    /**
     * Pending handler messages are removed and the weak reference is cleared. Replies posted later
     * by the still-running background thread are then dropped instead of touching destroyed views.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.debug(TAG, "onDestroyView");
        handler.removeCallbacksAndMessages(null);
        handler.clearReference();
        ButterKnife.unbind(this);
        //取消注册广播接收器
        context.unregisterReceiver(receiver);
    }

    /**
     * initData must come first because it creates the handler, the lists, the currency values and
     * the picture adapter that initViews and initPopupWindow use. The drawer is built before the
     * views, and the popup before bindClickListeners needs its fields.
     */
    private void initViewsAndData(View goodsDetailOverview, Bundle savedInstanceState) {
        initData();
        initDrawer(savedInstanceState);
        initPopupWindow();
        initViews(goodsDetailOverview);
    }

    /**
     * Only delegates to the superclass.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Requires arguments with "goods_id". "wid" and "warehouse" may be absent, which leaves
     * warehouseId null until the detail reply or the drawer sets it.
     */
    public void initData() {
        userId = getUserId();
        handler = new UiHandler(this);
        sizeList = new ArrayList<>();
        colorList = new ArrayList<>();
        rateName = PrefsHelper.getInstance().getString(context, "prefs_ratename", "USD");
        currencyPosition = PrefsHelper.getInstance().getString(context, "prefs_currencyposition", "1");
        rateValue = PrefsHelper.getInstance().getString(context, "prefs_ratevalue", "1");
        currencyValue = PrefsHelper.getInstance().getString(context, "prefs_currencyvalue", "$");
        DisplayMetrics dm = new DisplayMetrics();
        // Screen width in pixels, used later for the 3:4 picture area.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        goodsId = getArguments().getString("goods_id");
        warehouseId = getArguments().getString("wid");
        warehouseName = getArguments().getString("warehouse");
        Logger.debug(TAG, "wid-->" + warehouseId + ",warehouse:" + warehouseName);
        campaignParams = getArguments().getString("campaignParamsFromUrl", null);//广告参数
        picturePagerAdapter = new PicturePagerAdapter(context, layoutInflater);
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.valvato.app.gearbest.action.ACTION_SHOW_CART_COUNTS");
        intentFilter.addAction("com.valvato.app.gearbest.action.ACTION_MODIFY_CURRENCY");
        intentFilter.addAction("com.valvato.app.gearbest.action.ACTION_SHARE_GOODS");
        // Registered on the fragment's context; onDestroyView unregisters the same receiver.
        context.registerReceiver(receiver, intentFilter);
        // If building the client throws, googleApiClient stays null, and onStart, onStop and
        // updateUi catch the resulting exceptions.
        try {
            googleApiClient = new GoogleApiClient.Builder(context).addApi(AppIndex.APP_INDEX_API).build();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens a recommended item in the warehouse the user saved when the item lists it, and
     * otherwise in its first listed warehouse. For example, warehouses ["1","21"] with saved "21"
     * open "21", and with saved "5" open "1".
     */
    @Override
    public void onItemClick(View view, int position) {
        Logger.debug(TAG, "查看商品详情");
        Goods goods = (Goods) recommendAdapter.getData().get(position);
        String wid = "";
        if (goods != null) {
            List<WidModel> widList = goods.getOs_warehouse();
            // An empty warehouse list leaves wid as "", and the detail page is opened with that
            // empty value.
            if (widList.size() > 0 && widList.get(0) != null) {
                wid = widList.get(0).wid;
                int size = widList.size();
                for (int i = 0; i < size; i++) {
                    String warehouseId = widList.get(i).wid;
                    if (getSavedWarehouseId().equals(warehouseId)) {
                        wid = getSavedWarehouseId();
                        break;
                    }
                }
            }
            Navigator.openGoodsDetail(context, new String[]{goods.getGoods_id(), wid});
        }
        Analytics.logEvent("Product Information - Recommended Products - Button");
        AnalyticsTracker.getInstance().sendEvent(context, resources.getString(R.string.event_category_details), resources.getString(R.string.event_action_detail_recommended), goods.getGoods_sn());
    }

    /**
     * Favorite toggle from a recommended card. is_collect "0" calls removeFavorite, "1" calls
     * addFavorite, and any other value sends no request; both calls use this page's warehouseId,
     * not the card's.
     */
    @Override
    public void onFavoriteClick(Goods goods, int position) {
        Logger.debug(TAG, "执行收藏或取消收藏操作");
        String goodId = goods.getGoods_id();
        String isCollect = goods.getIs_collect();
        if ("0".equals(isCollect)) {
            removeFavorite(goodId, warehouseId);
        } else if ("1".equals(isCollect)) {
            addFavorite(goodId, warehouseId);
        }
        HashMap<String, String> extraData = new HashMap<>();
        extraData.put("label", goods.getGoods_name());
        extraData.put("goods_id", goods.getGoods_id());
        Analytics.logEventWithParams("Product Information - Favorites - Button", extraData, false);
    }

    /**
     * Ticks need no change here.
     */
    @Override
    public void onTick(int timeLeft) {
    }

    /**
     * When the flash-sale countdown ends, the detail page is opened again with only the goods id,
     * so its warehouse comes from that new load.
     */
    @Override
    public void onFinish() {
        Navigator.openGoodsDetail(context, new String[]{goodsId});
    }

    /**
     * Counts cart rows for the current user. On a query failure cartCount keeps its old value, and
     * the cursor is closed in every case.
     */
    public void refreshCartCount() {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(CartContract.CONTENT_URI, null, "user_id=?", new String[]{getUserId()}, null);
            if (cursor != null) {
                cartCount = cursor.getCount();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    /**
     * Builds the warehouse drawer with the header and footer inflated here and one custom item
     * whose view is storageView. Of the lock-mode callbacks, the first sets LOCK_MODE_UNLOCKED and
     * the second LOCK_MODE_LOCKED_CLOSED.
     */
    private void initDrawer(Bundle savedInstanceState) {
        drawerHeaderView = LayoutInflater.from(getActivity()).inflate(R.layout.include_goodsdetail_slidingmenu_header, null);
        drawerFooterView = LayoutInflater.from(getActivity()).inflate(R.layout.include_goodsdetail_slidingmenu_footer, null);
        drawerHelper = new StorageDrawerBuilder(getActivity());
        // Header and footer views must exist before the builder call, because createStorageView
        // reads their widgets when the item view is first requested.
        drawer = drawerHelper.a(getActivity()).a(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP).a(drawerHeaderView).a((ViewGroup) drawerFooterView)
                .b(Gravity.RIGHT).a(new com.mikepenz.materialdrawer.a_2.d() {
                    @Override
                    public void a(View drawerView) {
                        drawer.a().setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                    }

                    @Override
                    public void b(View drawerView) {
                        drawer.a().setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                    }

                    @Override
                    public void a(View drawerView, float slideOffset) {
                    }
                })
                .a(new com.mikepenz.materialdrawer.c.a.b_2[]{new com.mikepenz.materialdrawer.c.a_2() {
                    @Override
                    public String a() {
                        // Type name for this custom drawer item.
                        return "yourTypeName";
                    }

                    public int b() {
                        // Layout that createStorageView inflates when the drawer first requests
                        // this item's view.
                        return R.layout.goods_detail_storage;
                    }

                    @Override
                    public View a(LayoutInflater inflater, View convertView, ViewGroup parent) {
                        // Created once; later requests return the same view, so the fields set in
                        // createStorageView stay valid.
                        if (storageView == null) {
                            storageView = createStorageView(b());
                        }
                        return storageView;
                    }
                }}).c(-1).a(savedInstanceState).a();
        // Starts as LOCK_MODE_LOCKED_CLOSED, so a swipe cannot open the panel.
        drawer.a().setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        drawer.a(Color.BLACK);
    }

    /**
     * Returns true only when drawer.d() held and drawer.c() was called, which tells the caller the
     * action was consumed. A false result leaves everything unchanged.
     */
    public boolean closeDrawerIfOpen() {
        boolean force;
        if (drawer != null && drawer.d()) {
            drawer.c();
            force = true;
        } else {
            force = false;
        }
        return force;
    }

    /**
     * Finds the drawer header widgets and stores them in fields, hides the status bar spacer below
     * KitKat, and wires one listener for OK, Cancel, the warehouse row and the region row.
     */
    private View createStorageView(int layoutRes) {
        View result = LayoutInflater.from(getActivity()).inflate(layoutRes, null);
        final View headerView = drawerHeaderView;
        View footerView = drawerFooterView;
        storageNoneTv = (TextView) headerView.findViewById(R.id.storage_none);
        warehouseFlagIv = (ImageView) headerView.findViewById(R.id.v_icon_warehouse);
        warehouseNameTv = (TextView) headerView.findViewById(R.id.tv_storage_warehouse);
        shipsCostTv = (TextView) headerView.findViewById(R.id.tv_storage_shipscost_new_text);
        View warehouseLayout = headerView.findViewById(R.id.layout_warehouse);
        View shipscostLayout = headerView.findViewById(R.id.layout_shipscost);
        View statusBarView = headerView.findViewById(R.id.v_statubar);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            statusBarView.setVisibility(View.GONE);
        }
        TextView okTv = (TextView) footerView.findViewById(R.id.storage_ok);
        TextView cancelTv = (TextView) footerView.findViewById(R.id.storage_cancel);
        availableShippingLayout = (LinearLayout) result.findViewById(R.id.available_shipping_layout);
        cannotShipToTv = (TextView) result.findViewById(R.id.cannot_shipping_to);
        // Hidden until refreshWarehouseInfo or a popup choice finds that the warehouse is out of
        // stock.
        storageNoneTv.setVisibility(View.GONE);

        final View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.storage_cancel:
                        drawer.c();
                        break;
                    // OK commits the warehouse whose name is shown in the header. The label
                    // "RUS-BOR" is mapped back to the entry named "RUSSIA BORDER", since that
                    // entry is displayed under the short label.
                    case R.id.storage_ok:
                        drawer.c();
                        if (warehouseList != null && warehouseList.size() > 0) {
                            for (WarehouseGoodsDetails warehouse : warehouseList) {
                                String selectedName = warehouseNameTv.getText().toString();
                                // Skips entries that match neither the shown name nor the Russia
                                // border pair.
                                if (!warehouse.getName_en().equalsIgnoreCase(selectedName)
                                        && (!"RUS-BOR".equals(selectedName) || !"RUSSIA BORDER".equalsIgnoreCase(warehouse.getName_en()))) {
                                    continue;
                                }
                                String lastWid = warehouseId;
                                warehouseId = warehouse.getWid();
                                warehouseName = warehouse.getName_en();
                                storageTv.setText(warehouseName);
                                // There is no reload when the warehouse stays the same, or when
                                // none was set before and "1" is chosen; the stored purchasable
                                // flag is applied again instead. For example, switching from "1"
                                // to "21" reloads the page with a progress dialog.
                                if ((UrlBuilder.isEmpty(lastWid) && "1".equals(warehouseId)) || (lastWid != null && lastWid.equals(warehouseId))) {
                                    updateAddToCartState(isSoldOut);
                                    break;
                                }
                                //根据选择的仓库重新加载商品数据
                                loadGoodsDetail(true);
                                break;
                            }
                        }
                        break;
                    // The warehouse and region rows open dropdown popups anchored to their arrow
                    // views.
                    case R.id.layout_warehouse:
                        showWarehousePopup(headerView.findViewById(R.id.v_direct_warehouse));
                        break;
                    case R.id.layout_shipscost:
                        showShipToPopup(headerView.findViewById(R.id.v_direct_ship));
                        break;
                    default:
                        break;
                }
            }
        };
        okTv.setOnClickListener(listener);
        cancelTv.setOnClickListener(listener);
        warehouseLayout.setOnClickListener(listener);
        shipscostLayout.setOnClickListener(listener);
        return result;
    }

    /**
     * Fills the drawer header for the current warehouse. The first time, while the region label is
     * still empty, it picks the warehouse, its flag and its region and fetches shipping. Later
     * calls only update the out-of-stock marker, so the user's earlier choice stays on screen.
     */
    private void refreshWarehouseInfo() {
        // Cleared on entry, so syncWarehouseStock will not call this method again.
        updateWarehouseOnSale = false;
        drawer.b();
        // True while the region label holds no text yet, which marks the first fill of the header.
        boolean sameShipCost = UrlBuilder.isEmpty(shipsCostTv != null && shipsCostTv.getText() != null ? shipsCostTv.getText().toString() : null);

        if (sameShipCost) {
            if (warehouseList != null && warehouseList.size() > 0) {
                // With a known warehouse id the matching entry is used; otherwise the CHINA entry
                // is preferred and the first entry is the fallback.
                if (!UrlBuilder.isEmpty(warehouseId)) {
                    for (final WarehouseGoodsDetails warehouse : warehouseList) {
                        if (warehouse != null && warehouseId.equalsIgnoreCase(warehouse.getWid())) {
                            // "RUSSIA BORDER" is shown as "RUS-BOR"; storage_ok and
                            // showShipToPopup map that label back.
                            if ("RUSSIA BORDER".equals(warehouse.getName_en())) {
                                warehouseNameTv.setText("RUS-BOR");
                            } else {
                                warehouseNameTv.setText(warehouse.getName_en());
                            }
                            storageNoneTv.setVisibility(warehouse.isOutOfStock() ? View.VISIBLE : View.GONE);
                            // When the callback overload that receives failReason runs,
                            // loadWarehouseFlag sets the flag from bundled drawables.
                            d_2.a().a(warehouse.getFlag_url(), warehouseFlagIv, new com.b.a.b.f.a_2() {
                                @Override
                                public void a(String s, View view) {
                                }

                                @Override
                                public void a(String s, View view, com.b.a.b.a.b_2 failReason) {
                                    loadWarehouseFlag(warehouse);
                                }

                                @Override
                                public void a(String s, View view, Bitmap bitmap) {
                                }

                                @Override
                                public void b(String s, View view) {
                                }
                            });
                            ArrayList<WarehouseShipCost> shipTos = warehouse.getWarehouses_shipcostto();
                            if (shipTos.size() > 0) {
                                // Region choice: the saved ship-to id overrides the per-warehouse
                                // preference, and a region also matches when its name contains the
                                // saved region string.
                                String shipCost = getSavedRegionId();
                                String shipToId = PrefsHelper.getInstance().getShipToId(context, warehouseId);
                                if (!TextUtils.isEmpty(getSavedShipToId())) {
                                    shipToId = getSavedShipToId();
                                }
                                boolean found = false;
                                for (int i = 0; i < shipTos.size(); i++) {
                                    if (shipTos.get(i).getRegionId().equals(shipToId) || shipTos.get(i).getRegionName().contains(shipCost)) {
                                        shipToId = shipTos.get(i).getRegionId();
                                        shipCost = shipTos.get(i).getRegionName();
                                        found = true;
                                        break;
                                    }
                                }
                                // With no matching region the cannot-ship label is shown, while
                                // the label text and the shipping request still use the saved
                                // values.
                                if (!found) {
                                    cannotShipToTv.setVisibility(View.VISIBLE);
                                } else {
                                    cannotShipToTv.setVisibility(View.GONE);
                                }
                                shipsCostTv.setText(shipCost);
                                fetchShippingInfo(warehouseId, shipToId);
                            }
                            break;
                        }
                    }
                } else {
                    // No warehouse id is set, so the CHINA entry is used if the list has one.
                    boolean isChina = false;
                    for (final WarehouseGoodsDetails warehouse : warehouseList) {
                        if (!"CHINA".equalsIgnoreCase(warehouse.getName_en())) {
                            continue;
                        }
                        warehouseNameTv.setText(warehouse.getName_en());
                        storageNoneTv.setVisibility(warehouse.isOutOfStock() ? View.VISIBLE : View.GONE);
                        d_2.a().a(warehouse.getFlag_url(), warehouseFlagIv, new com.b.a.b.f.a_2() {
                            @Override
                            public void a(String s, View view) {
                            }

                            @Override
                            public void a(String s, View view, com.b.a.b.a.b_2 failReason) {
                                loadWarehouseFlag(warehouse);
                            }

                            @Override
                            public void a(String s, View view, Bitmap bitmap) {
                            }

                            @Override
                            public void b(String s, View view) {
                            }
                        });
                        ArrayList<WarehouseShipCost> shipTos = warehouse.getWarehouses_shipcostto();
                        if (shipTos.size() > 0) {
                            // Defaults to the first region, then switches to the one whose id
                            // matches this warehouse's saved preference. index keeps that position
                            // for the request.
                            String shipCost = shipTos.get(0).getRegionName();
                            String shipToId = PrefsHelper.getInstance().getShipToId(context, warehouse.getWid());
                            int index = 0;
                            for (int i = 0; i < shipTos.size(); i++) {
                                if (shipTos.get(i).getRegionId().equals(shipToId)) {
                                    index = i;
                                    shipCost = shipTos.get(i).getRegionName();
                                    break;
                                }
                            }
                            shipsCostTv.setText(shipCost);
                            fetchShippingInfo(warehouse.getWid(), shipTos.get(index).getRegionId());
                        }
                        isChina = true;
                        break;
                    }
                    // No CHINA entry exists, so the first warehouse is used, with the same name,
                    // flag and region steps.
                    if (!isChina) {
                        if ("RUSSIA BORDER".equals(warehouseList.get(0).getName_en())) {
                            warehouseNameTv.setText("RUS-BOR");
                        } else {
                            warehouseNameTv.setText(warehouseList.get(0).getName_en());
                        }
                        storageNoneTv.setVisibility(warehouseList.get(0).isOutOfStock() ? View.VISIBLE : View.GONE);
                        d_2.a().a(warehouseList.get(0).getFlag_url(), warehouseFlagIv, new com.b.a.b.f.a_2() {
                            @Override
                            public void a(String s, View view) {
                            }

                            @Override
                            public void a(String s, View view, com.b.a.b.a.b_2 failReason) {
                                loadWarehouseFlag(warehouseList.get(0));
                            }

                            @Override
                            public void a(String s, View view, Bitmap bitmap) {
                            }

                            @Override
                            public void b(String s, View view) {
                            }
                        });
                        ArrayList<WarehouseShipCost> shipTos = warehouseList.get(0).getWarehouses_shipcostto();
                        if (shipTos.size() > 0) {
                            String shipCost = shipTos.get(0).getRegionName();
                            String shipToId = PrefsHelper.getInstance().getShipToId(context, warehouseList.get(0).getWid());
                            int index = 0;
                            for (int i = 0; i < shipTos.size(); i++) {
                                if (shipTos.get(i).getRegionId().equals(shipToId)) {
                                    index = i;
                                    shipCost = shipTos.get(i).getRegionName();
                                    break;
                                }
                            }
                            shipsCostTv.setText(shipCost);
                            fetchShippingInfo(warehouseList.get(0).getWid(), shipTos.get(index).getRegionId());
                        }
                    }
                }
            }
        } else if (warehouseList != null && warehouseList.size() > 0) {
            // The header is already filled, so only the out-of-stock marker is refreshed, for the
            // current, CHINA or first warehouse in that order of preference.
            WarehouseGoodsDetails mWarehouse = null;
            if (!UrlBuilder.isEmpty(warehouseId)) {
                for (WarehouseGoodsDetails warehouse : warehouseList) {
                    if (warehouseId.equalsIgnoreCase(warehouse.getWid())) {
                        mWarehouse = warehouse;
                        break;
                    }
                }
            } else {
                for (WarehouseGoodsDetails warehouse : warehouseList) {
                    if ("CHINA".equalsIgnoreCase(warehouse.getName_en())) {
                        mWarehouse = warehouse;
                        break;
                    }
                }
                if (mWarehouse == null) {
                    mWarehouse = warehouseList.get(0);
                }
            }
            if (mWarehouse != null) {
                storageNoneTv.setVisibility(mWarehouse.isOutOfStock() ? View.VISIBLE : View.GONE);
            }
        }

        // Placeholder text when no region could be shown.
        if (UrlBuilder.isEmpty(shipsCostTv.getText().toString())) {
            shipsCostTv.setText(R.string.please_select);
        }
    }

    /**
     * Fallback flags: the name at index i in R.array.goods_warehouse maps to warehouseFlags[i].
     * The array resource needs at least eight entries, and when several names match, the last one
     * wins because the loop does not stop.
     */
    private void loadWarehouseFlag(WarehouseGoodsDetails warehouse) {
        int[] warehouseFlags = new int[]{R.drawable.flag_china, R.drawable.flag_china_hk, R.drawable.flag_eu, R.drawable.flag_russia_border, R.drawable.flag_usa, R.drawable.flag_usa, R.drawable.flag_usa, R.drawable.flag_usa};
        String[] warehouseNames = resources.getStringArray(R.array.goods_warehouse);
        for (int i = 0; i < warehouseFlags.length; i++) {
            if (warehouseNames[i].equalsIgnoreCase(warehouse.getName_en())) {
                warehouseFlagIv.setImageResource(warehouseFlags[i]);
            }
        }
    }

    /**
     * Copies the current goods' on-sale flag and stock into the matching warehouse entry, using 0
     * for a non-numeric stock, so the drawer shows the same out-of-stock state as the page. The
     * header is refreshed only while updateWarehouseOnSale is set.
     */
    private void syncWarehouseStock() {
        if (!UrlBuilder.isEmpty(warehouseId)) {
            if (warehouseList != null && goods != null) {
                for (WarehouseGoodsDetails warehouse : warehouseList) {
                    if (warehouseId.equalsIgnoreCase(warehouse.getWid())) {
                        warehouse.setIs_on_sale(goods.getIs_on_sale());
                        try {
                            warehouse.setGoods_number(Integer.valueOf(goods.getGoods_number()));
                        } catch (Exception e) {
                            warehouse.setGoods_number(0);
                        }
                    }
                }
            }
            if (updateWarehouseOnSale) {
                refreshWarehouseInfo();
            }
        }
    }

    /**
     * Lists every warehouse by name. A choice only changes the header, flag and region;
     * warehouseId is committed later by the drawer OK button.
     */
    private void showWarehousePopup(View view) {
        if (warehouseList == null || warehouseList.size() == 0) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View typeView = inflater.inflate(R.layout.dialog_goods_storage, null);
        final PopupWindow popupWindow = new PopupWindow(typeView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        LinearLayout popupLayout = (LinearLayout) typeView.findViewById(R.id.layout_parent);
        for (final WarehouseGoodsDetails warehouse : warehouseList) {
            View typeItemView = inflater.inflate(R.layout.item_textview, null);
            TextView orderTypeTv = (TextView) typeItemView.findViewById(R.id.tv_item);
            orderTypeTv.setText(warehouse.getName_en());
            typeItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Keeps the shown name so the region is reset and shipping fetched only when
                    // the choice actually changes.
                    String lastName = warehouseNameTv.getText().toString();
                    if ("RUSSIA BORDER".equals(warehouse.getName_en())) {
                        warehouseNameTv.setText("RUS-BOR");
                    } else {
                        warehouseNameTv.setText(warehouse.getName_en());
                    }
                    storageNoneTv.setVisibility(warehouse.isOutOfStock() ? View.VISIBLE : View.GONE);
                    d_2.a().a(warehouse.getFlag_url(), warehouseFlagIv, new com.b.a.b.f.a_2() {
                        @Override
                        public void a(String s, View view) {
                        }

                        @Override
                        public void a(String imageUri, View view, com.b.a.b.a.b_2 failReason) {
                            loadWarehouseFlag(warehouse);
                        }

                        @Override
                        public void a(String s, View view, Bitmap bitmap) {
                        }

                        @Override
                        public void b(String s, View view) {
                        }
                    });
                    if (!lastName.equals(warehouseNameTv.getText().toString())) {
                        ArrayList<WarehouseShipCost> shipTos = warehouse.getWarehouses_shipcostto();
                        // The region defaults to the first entry or to this warehouse's saved one.
                        // The cannot-ship label is hidden because that region belongs to the
                        // chosen warehouse.
                        if (shipTos.size() > 0) {
                            String shipCost = shipTos.get(0).getRegionName();
                            String shipToId = PrefsHelper.getInstance().getShipToId(context, warehouse.getWid());
                            int index = 0;
                            for (int i = 0; i < shipTos.size(); i++) {
                                if (shipTos.get(i).getRegionId().equals(shipToId)) {
                                    index = i;
                                    shipCost = shipTos.get(i).getRegionName();
                                    break;
                                }
                            }
                            cannotShipToTv.setVisibility(View.GONE);
                            shipsCostTv.setText(shipCost);
                            fetchShippingInfo(warehouse.getWid(), shipTos.get(index).getRegionId());
                        }
                    }
                    // Dismissed after every choice, changed or not.
                    popupWindow.dismiss();
                }
            });
            popupLayout.addView(typeItemView);
        }
        // Elevation is only applied from Lollipop on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            popupWindow.setElevation(16f);
        }
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(resources.getDrawable(R.drawable.dialog_background_light));
        popupWindow.showAsDropDown(view);
    }

    /**
     * Lists the destination regions of the warehouse whose name is shown in the header and
     * preselects the saved region. Nothing opens when no warehouse matches or its region list is
     * empty.
     */
    private void showShipToPopup(View view) {
        if (warehouseList == null || warehouseList.size() == 0) {
            return;
        }
        final ListView listView = (ListView) LayoutInflater.from(getActivity()).inflate(R.layout.dialog_goods_storage_shipsto, null);
        final PopupWindow popupWindow = new PopupWindow(listView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        ArrayList<WarehouseShipCost> shipTos = null;
        String wid = "";
        for (WarehouseGoodsDetails warehouse : warehouseList) {
            if (warehouse.getName_en().equalsIgnoreCase(warehouseNameTv.getText().toString()) || ("RUS-BOR".equalsIgnoreCase(warehouseNameTv.getText().toString()) && "RUSSIA BORDER".equals(warehouse.getName_en()))) {
                shipTos = warehouse.getWarehouses_shipcostto();
                wid = warehouse.getWid();
                break;
            }
        }
        if (shipTos != null && shipTos.size() > 0) {
            final ShipToAdapter shipToAdapter = new ShipToAdapter(getActivity(), shipTos, listView);
            listView.setAdapter(shipToAdapter);
            final String _wid = wid;
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // A changed region hides the cannot-ship label, fetches shipping for it and
                    // saves it as this warehouse's preference; choosing the same region only
                    // closes the popup.
                    String lastShips = shipsCostTv.getText().toString();
                    shipsCostTv.setText(shipToAdapter.getShipTo(position).getRegionName());
                    if (!lastShips.equals(shipsCostTv.getText().toString())) {
                        cannotShipToTv.setVisibility(View.GONE);
                        fetchShippingInfo(_wid, shipToAdapter.getShipTo(position).getRegionId());
                        PrefsHelper.getInstance().saveShipToId(context, _wid, shipToAdapter.getShipTo(position).getRegionId());
                    }
                    popupWindow.dismiss();
                }
            });
            // Scrolls the list to the saved region, or to the top when none matches.
            String shipToId = PrefsHelper.getInstance().getShipToId(context, wid);
            int index = 0;
            for (int i = 0; i < shipTos.size(); i++) {
                if (shipTos.get(i).getRegionId().equals(shipToId)) {
                    index = i;
                    break;
                }
            }
            listView.setSelection(index);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                popupWindow.setElevation(16f);
            }
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(resources.getDrawable(R.drawable.dialog_background_light));
            popupWindow.showAsDropDown(view);
        }
    }

    /**
     * Shows shipping options for a warehouse and region at the popup quantity; a non-numeric
     * quantity counts as 1. The rows are cleared first, so stale options never show while a
     * request runs.
     */
    private void fetchShippingInfo(String wid, String shipToId) {
        int quantity;
        try {
            quantity = Integer.valueOf(numTvPopup.getText().toString().trim());
        } catch (Exception e) {
            e.printStackTrace();
            quantity = 1;
        }
        availableShippingLayout.removeAllViews();
        availableShippingLayout.setVisibility(View.GONE);

        // 按商品、数量、仓库和目的地缓存运费信息
        final String key = goodsId + "_" + quantity + "_" + wid + "_" + shipToId;
        // Results are cached in a map that lives as long as the fragment. A key of goods "123",
        // quantity 2, warehouse "1" and region "13" gives "123_2_1_13", and a cache hit renders
        // without a request or progress dialog.
        String json = cache.get(key);
        if (!UrlBuilder.isEmpty(json)) {
            renderShippingOptions(json);
        } else {
            // The progress dialog appears only for a network fetch, and both callbacks dismiss it.
            showProgress(R.string.loading);
            try {
                ApiClient.getInstance().getShippingInfo(context, goodsId, String.valueOf(quantity), wid, shipToId, new ResponseCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        dismissProgress();
                        // Only replies that produced rows are cached, so an empty or unreadable
                        // reply is requested again next time.
                        if (renderShippingOptions(result)) {
                            cache.put(key, result);
                        } else {
                            availableShippingLayout.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(IOException exception) {
                        dismissProgress();
                        availableShippingLayout.setVisibility(View.GONE);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Adds one row per shipping_info entry to availableShippingLayout and returns true when at
     * least one row was added. A price of 0.0, or a missing one, shows "FREE". On a parse error,
     * rows added before it stay and the result reflects them.
     */
    private boolean renderShippingOptions(String result) {
        boolean hasShipping = false;
        try {
            JSONArray shippingArray = new JSONObject(result).optJSONArray("shipping_info");
            if (shippingArray != null && shippingArray.length() > 0) {
                hasShipping = false;
                for (int j = 0; j < shippingArray.length(); j++) {
                    JSONObject shippingItem = shippingArray.getJSONObject(j);
                    String shippingName = shippingItem.optString("ship_name");
                    double shippingPrice = shippingItem.optDouble("ship_price", 0.0);
                    // Non-zero prices go through the same currency conversion as the page prices.
                    String displayFee = shippingPrice == 0.0 ? "FREE"
                            : PriceFormatter.getInstance().formatPrice(String.valueOf(shippingPrice), rateName, currencyPosition, currencyValue, rateValue);
                    hasShipping = true;
                    availableShippingLayout.setVisibility(View.VISIBLE);
                    View singleShipping = layoutInflater.inflate(R.layout.available_shipping_item, null);
                    TextView tvShippingName = (TextView) singleShipping.findViewById(R.id.storage_shipping_title);
                    TextView tvShippingFee = (TextView) singleShipping.findViewById(R.id.storage_shipping_price);
                    tvShippingName.setText(shippingName);
                    tvShippingFee.setText(displayFee);
                    // 将shipping加入到布局文件
                    availableShippingLayout.addView(singleShipping);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hasShipping;
    }

    /**
     * For a reply with code 200, builds warehouseList from os_warehouse, updates the warehouse
     * label, and syncs stock for goods that cannot be bought. The card becomes visible whatever
     * the outcome.
     */
    public void parseWarehouseStock(String result) {
        try {
            JSONObject resultObj = new JSONObject(result);
            if (200 == resultObj.optInt("_resultcode")) {
                JSONArray warehouseArray = resultObj.optJSONArray("os_warehouse");
                if (warehouseArray != null && warehouseArray.length() > 0) {
                    ArrayList<WarehouseGoodsDetails> list = new ArrayList<>();
                    for (int i = 0; i < warehouseArray.length(); i++) {
                        JSONObject item = warehouseArray.optJSONObject(i);
                        String shopPrice = item.optString("shop_price");
                        String marketPrice = item.optString("market_price");
                        String isOnSale = item.optString("is_on_sale");
                        int goodsNumber = item.optInt("goods_number", 0);
                        String wid = item.optString("wid");
                        String nameEn = item.optString("name_en");
                        String flagUrl = item.optString("flag_url");
                        String shipToCountry = item.optString("ship_to_country");
                        WarehouseGoodsDetails details = new WarehouseGoodsDetails(shopPrice, marketPrice, isOnSale, goodsNumber, wid, nameEn, flagUrl);
                        // ship_to_country arrives either as an object keyed by region or as an
                        // array; the code checks whether its text starts with "{".
                        ArrayList shipTos = new ArrayList<>();
                        // ship_to_country 可能是对象也可能是数组
                        if (shipToCountry.startsWith("{")) {
                            JSONObject countries = item.optJSONObject("ship_to_country");
                            if (countries != null && countries.length() > 0) {
                                Iterator<String> keys = countries.keys();
                                while (keys.hasNext()) {
                                    JSONObject country = countries.optJSONObject(keys.next());
                                    String regionId = country.optString("region_id");
                                    String regionName = country.optString("region_name");
                                    shipTos.add(new WarehouseShipCost(regionId, regionName));
                                }
                            }
                        } else {
                            JSONArray countries = item.optJSONArray("ship_to_country");
                            if (countries != null && countries.length() > 0) {
                                for (int j = 0; j < countries.length(); j++) {
                                    JSONObject country = countries.optJSONObject(j);
                                    String regionId = country.optString("region_id");
                                    String regionName = country.optString("region_name");
                                    shipTos.add(new WarehouseShipCost(regionId, regionName));
                                }
                            }
                        }
                        // Sorting uses WarehouseShipCost's natural order, so the region lists
                        // appear in that order in the drawer and popups.
                        Collections.sort(shipTos);
                        details.setWarehouses_shipscostto(shipTos);
                        details.setFlag_url(flagUrl);
                        list.add(details);
                    }
                    warehouseList = list;
                    Logger.debug(TAG, "update warehouse:" + warehouseId);
                    boolean found = false;
                    if (!UrlBuilder.isEmpty(warehouseId) && warehouseList != null) {
                        for (WarehouseGoodsDetails details : warehouseList) {
                            Logger.debug(TAG, "item warehouse:" + details);
                            if (warehouseId.equals(details.getWid())) {
                                warehouseName = details.getName_en();
                                storageTv.setText(warehouseName);
                                found = true;
                                break;
                            }
                        }
                    }
                    // No match keeps warehouseId and warehouseName unchanged and only shows
                    // "CHINA" in the label.
                    if (!found) {
                        storageTv.setText("CHINA");
                    }
                    if (goods != null) {
                        String goodsNumber = goods.getGoods_number();
                        String isOnSale = goods.getIs_on_sale();
                        int goodsNum;
                        try {
                            goodsNum = Integer.valueOf(goodsNumber);
                        } catch (Exception e) {
                            e.printStackTrace();
                            goodsNum = 0;
                        }
                        // Only goods that are not on sale, or have no stock, push their state into
                        // the warehouse list.
                        if (!"1".equals(isOnSale) || goodsNum <= 0) {
                            syncWarehouseStock();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            warehouseCard.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A true argument makes the item buyable: arrival-notice goods ("4") show the notify layouts
     * instead of add-to-cart, and other goods enable add-to-cart. True with no goods loaded
     * changes nothing. False disables both add-to-cart buttons and labels them out of stock,
     * leaving the notify layouts as they were.
     */
    private void updateAddToCartState(boolean isSoldOut) {
        this.isSoldOut = isSoldOut;
        if (isSoldOut) {
            if (goods != null) {
                // For type "4" the add-to-cart buttons are hidden, not disabled.
                if ("4".equals(goods.getIs_presale())) {
                    notifyInStockLayout.setVisibility(View.VISIBLE);
                    notifyInStockLayoutPopup.setVisibility(View.VISIBLE);
                    addToCartPopupTv.setVisibility(View.GONE);
                    addCartTv.setVisibility(View.GONE);
                } else {
                    addCartTv.setEnabled(true);
                    addToCartPopupTv.setEnabled(true);
                    notifyInStockLayout.setVisibility(View.GONE);
                    notifyInStockLayoutPopup.setVisibility(View.GONE);
                    addToCartPopupTv.setVisibility(View.VISIBLE);
                    addCartTv.setVisibility(View.VISIBLE);
                    addCartTv.setText(R.string.add_to_cart);
                    addToCartPopupTv.setText(R.string.add_to_cart);
                }
            }
        } else {
            // The popup button always exists once initPopupWindow has run, while the page button
            // is null-checked.
            if (addCartTv != null) {
                addCartTv.setEnabled(false);
                addCartTv.setText(R.string.out_of_stock);
            }
            addToCartPopupTv.setEnabled(false);
            addToCartPopupTv.setText(R.string.out_of_stock);
        }
    }

    /**
     * Fire-and-forget statistics GET for the goods id; both callbacks are empty.
     */
    private void calculateClicks(String goodsId) {
        Logger.debug(TAG, "calculateClicks()");
        String url = "http://click.stats.example/hits.php?act=goods_stat&jsoncallbakc=?&source_id=8&website=shop&itemId=" + goodsId;
        RequestManager.getInstance(context).request(RequestManager.Method.GET, url, null, String.class, new ResponseCallback<String>() {
            @Override
            public void onSuccess(String result) {
            }

            @Override
            public void onFailure(IOException exception) {
            }
        });
    }

    /**
     * Binds the page views. The three SeekBars consume every touch so they only display progress,
     * the shop price listens for double taps, and the scroll callback only logs.
     */
    public void initViews(View view) {
        colorLayout = (LinearLayout) view.findViewById(R.id.ll_goods_color);
        presaleCard = (CardView) view.findViewById(R.id.goods_presale_cardview);
        cartFrame = (FrameLayout) view.findViewById(R.id.fl_cart);
        likeIv = (ImageView) view.findViewById(R.id.iv_like);
        shareIv = (ImageView) view.findViewById(R.id.iv_share);
        storageLayout = (LinearLayout) view.findViewById(R.id.ll_storage);
        addCartTv = (TextView) view.findViewById(R.id.tv_add_cart);
        reviewView = (Review) view.findViewById(R.id.review);
        picturePager = (ViewPager) view.findViewById(R.id.goods_picture_pager);
        pictureIndicator = (CirclePageIndicator) view.findViewById(R.id.goods_picture_indicator);
        mobilePriceIv = (ImageView) view.findViewById(R.id.goods_mobile_price_iv);
        titleTv = (TextView) view.findViewById(R.id.goods_detail_title);
        subTitleTv = (TextView) view.findViewById(R.id.sub_title_textview);
        storageTv = (TextView) view.findViewById(R.id.tv_storage);
        shippingTimeTv = (TextView) view.findViewById(R.id.goods_detail_shipping_time);
        presaleContainer = (LinearLayout) view.findViewById(R.id.presale_container_layout);
        presaleStartTv = (TextView) view.findViewById(R.id.presale_start_tv);
        presaleEndTv = (TextView) view.findViewById(R.id.presale_ends_tv);
        presaleOrderNumberTv = (TextView) view.findViewById(R.id.presale_order_number_tv);
        presaleOrderLeftTv = (TextView) view.findViewById(R.id.presale_order_number_left);
        presaleProgressBar = (SeekBar) view.findViewById(R.id.presale_goods_progress_seekbar);
        // Returning true swallows touches, so the bar cannot be dragged.
        presaleProgressBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        arrivalNoticeContainer = (LinearLayout) view.findViewById(R.id.arrival_notice_container_layout);
        noticeSubmittedTv = (TextView) view.findViewById(R.id.notice_count_submitted_tv);
        arrivalNoticeType2Layout = (LinearLayout) view.findViewById(R.id.arrival_notice_type2_layout);
        arrivalStartTv = (TextView) view.findViewById(R.id.arrival_notice_start_tv);
        arrivalEndTv = (TextView) view.findViewById(R.id.arrival_notice_ends_tv);
        arrivalNeedNumberTv = (TextView) view.findViewById(R.id.arrival_notice_need_number_tv);
        arrivalProgressBar = (SeekBar) view.findViewById(R.id.arrival_notice_progress_seekbar);
        arrivalProgressBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        flashSaleContainer = (LinearLayout) view.findViewById(R.id.flashsale_container_layout);
        flashSaleProgressBar = (SeekBar) view.findViewById(R.id.flashsale_limit_left_brif_seekbar);
        flashSaleProgressBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        flashSaleLeftTv = (TextView) view.findViewById(R.id.flashsale_lgt_num_tv);
        flashSaleCountdown = (CountdownTextView) view.findViewById(R.id.flashsale_end_days_tv);
        // Prefix text for the flash-sale countdown.
        flashSaleCountdown.setTextBack("Ends in ");
        flashSaleCountdown.setCountdownTimerListener(this);
        regularPriceTv = (TextView) view.findViewById(R.id.goods_detail_regular_price);
        savePriceTv = (TextView) view.findViewById(R.id.goods_detail_save_price);
        shopPriceTv = (TextView) view.findViewById(R.id.goods_detail_shopping_price);
        shopPriceTv.setOnClickListener(new GoodsSnToggleListener());
        goodsSnTv = (TextView) view.findViewById(R.id.goods_sn_textview);
        extraAttrTv = (TextView) view.findViewById(R.id.extra_attr_textview);
        goodsSnTv.setVisibility(View.GONE);
        // Clicks go to onClick, which copies goodsSn.
        goodsSnTv.setOnClickListener(this);
        cartCountTv = (TextView) view.findViewById(R.id.unread_cart_count_textview);
        notifyInStockLayout = (LinearLayout) view.findViewById(R.id.notify_in_stock_layout);
        notifyInStockLayout.setVisibility(View.GONE);
        // Routed through onClick to the arrival-notice dialog.
        notifyInStockLayout.setOnClickListener(this);
        viewCartFrame = (LinearLayout) view.findViewById(R.id.view_cart_framelayout);
        linearLayout = (LinearLayout) view.findViewById(R.id.goods_detail_main_layout);
        accessoryCard = (CardView) view.findViewById(R.id.goods_accessory_cardview);
        warehouseCard = (CardView) view.findViewById(R.id.warehouse_cardview);
        currentAttrsTv = (TextView) view.findViewById(R.id.goods_current_attrs_tv);
        recommendCard = (CardView) view.findViewById(R.id.recommend_goodslist_container);
        recommendRv = (RecyclerView) view.findViewById(R.id.recommend_goodslist_rv);
        // Horizontal list of recommended goods.
        recommendRv.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        CouponItemDecoration divider = new CouponItemDecoration(context, R.dimen.scroll_goods_horizontal_margin, false);
        recommendRv.addItemDecoration(divider);
        recommendAdapter = new RecommendAdapter(context);
        recommendAdapter.setCurrency(rateName, currencyPosition, rateValue, currencyValue);
        // Item and favorite taps come back to onItemClick and onFavoriteClick.
        recommendAdapter.setOnItemClickListener((ItemClickListener) this);
        recommendAdapter.setGoodsActionListener((GoodsActionListener) this);
        recommendRv.setAdapter(recommendAdapter);
        buyBottomLayout = (LinearLayout) view.findViewById(R.id.goods_detail_buy_bottom);
        loadingView = (LinearLayout) view.findViewById(R.id.loading_view);
        rlImages = (RelativeLayout) view.findViewById(R.id.goods_detail_pager_root);
        accessoryOneIv = (ImageView) view.findViewById(R.id.goods_accessory_one);
        accessoryTwoIv = (ImageView) view.findViewById(R.id.goods_accessory_two);
        accessoryThreeIv = (ImageView) view.findViewById(R.id.goods_accessory_three);
        accessoryPlusView = view.findViewById(R.id.goods_accessory_plus);
        loadingViewBottom = (LinearLayout) view.findViewById(R.id.loading_view_bottom);
        ((ObservableScrollView) view.findViewById(R.id.goods_detail_root)).setCallbacks(new ObservableScrollView.Callbacks() {
            @Override
            public void onScrollChanged(int scrollY) {
                Logger.debug(TAG, "onScrollChanged:" + scrollY);
            }
        });
    }

    /**
     * Must run after initPopupWindow and initViews, since they set every field used here. Both
     * view-cart entries open the cart tab.
     */
    public void bindClickListeners() {
        viewCartFrame.setOnClickListener(new ViewCartClickListener());
        minusIvPopup.setOnClickListener(new QuantityDecrementListener());
        addIvPopup.setOnClickListener(new QuantityIncrementListener());
        flPopViewCart.setOnClickListener(new ViewCartClickListener());
        addToCartPopupTv.setOnClickListener(new AddToCartClickListener());
        // Keeps the quantity between 1 and 1000 while the user types.
        numTvPopup.addTextChangedListener(new QuantityTextWatcher());
        exitIvPopup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissInfoPopup();
            }
        });
        notifyInStockLayoutPopup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showArrivalNoticeDialog();
            }
        });
        warehouseCard.setOnClickListener(this);
        accessoryCard.setOnClickListener(this);
    }

    /**
     * Builds the attribute popup once: full width, focusable, and dismissed by an outside touch,
     * by the dim overlay or by the MENU key. Its views serve every later load.
     */
    @SuppressWarnings("deprecation")
    public void initPopupWindow() {
        View contentView = getActivity().getLayoutInflater().inflate(R.layout.goods_detail_info_select, null);
        titleTvPopup = (TextView) contentView.findViewById(R.id.popup_goods_title);
        priceTvPopup = (TextView) contentView.findViewById(R.id.popup_goods_price);
        extraAttrTextTvPopup = (TextView) contentView.findViewById(R.id.extra_attr_textview);
        goodsIconPopup = (ImageView) contentView.findViewById(R.id.popup_goods_icon);
        exitIvPopup = (ImageView) contentView.findViewById(R.id.popup_exit);
        sizeFlowPopup = (FlowLayout) contentView.findViewById(R.id.goods_size_container);
        colorFlowPopup = (FlowLayout) contentView.findViewById(R.id.goods_color_container);
        sizeLayoutPopup = (LinearLayout) contentView.findViewById(R.id.goods_size_root);
        colorLayoutPopup = (LinearLayout) contentView.findViewById(R.id.goods_color_root);
        minusIvPopup = (ImageView) contentView.findViewById(R.id.goods_detail_sub);
        numTvPopup = (EditText) contentView.findViewById(R.id.goods_detail_num);
        addIvPopup = (ImageView) contentView.findViewById(R.id.goods_detail_add);
        flPopViewCart = (FrameLayout) contentView.findViewById(R.id.popview_view_cart_framelayout);
        tvPopCartCount = (TextView) contentView.findViewById(R.id.popview_unread_cart_count_textview);
        addToCartPopupTv = (TextView) contentView.findViewById(R.id.goods_add_to_cart);
        notifyInStockLayoutPopup = (LinearLayout) contentView.findViewById(R.id.popup_window_notify_in_stock_layout);

        ImageView iv = (ImageView) contentView.findViewById(R.id.iv_bg);
        if (iv != null) {
            // Alpha 180 of 255 dims the content behind the popup. Returning false lets the touch
            // continue after dismissing.
            iv.getBackground().setAlpha(180);
            iv.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    infoPopup.dismiss();
                    return false;
                }
            });
        }
        infoPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        infoPopup.setTouchable(true);
        infoPopup.setOutsideTouchable(true);
        // A background drawable is set so that outside touches can dismiss the popup. The
        // deprecation suppression covers the no-argument BitmapDrawable constructor.
        infoPopup.setBackgroundDrawable(new BitmapDrawable());
        infoPopup.setAnimationStyle(R.style.popup_style);
        infoPopup.getContentView().setFocusableInTouchMode(true);
        infoPopup.getContentView().setFocusable(true);
        infoPopup.getContentView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the first MENU key-down dismisses the popup, and the event is consumed
                // either way.
                if ((keyCode == KeyEvent.KEYCODE_MENU) && (event.getRepeatCount() == 0)
                        && (event.getAction() == KeyEvent.ACTION_DOWN)) { // 拦截MENU
                    // 如果当前页面显示PopWindow就Dismiss掉
                    if (infoPopup != null && infoPopup.isShowing()) {
                        infoPopup.dismiss();
                    }
                    return true;
                }
                return false;
            }
        });
        // On dismiss, the activity's overlay view with id iv_bg is hidden again; showInfoPopup
        // makes it visible.
        infoPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // 消失的时候调用
                ImageView iv = (ImageView) getActivity().findViewById(R.id.iv_bg);
                iv.setVisibility(View.GONE);
            }
        });
    }

    /**
     * @param type 0 显示购物车入口，1 隐藏购物车入口
     */
    public void showInfoPopup(int type) {
        // Type 0 shows the cart entry inside the popup and type 1 hides it. Nothing happens while
        // the popup is already showing.
        Logger.debug(TAG, "弹出商品属性窗口");
        if (infoPopup != null && !infoPopup.isShowing()) {
            if (type == 0) {
                flPopViewCart.setVisibility(View.VISIBLE);
            } else if (type == 1) {
                flPopViewCart.setVisibility(View.GONE);
            }
            // The badge uses the cached cartCount: 3 shows "3", and 0 hides it.
            if (cartCount <= 0) {
                tvPopCartCount.setVisibility(View.GONE);
            } else {
                tvPopCartCount.setVisibility(View.VISIBLE);
                tvPopCartCount.setText(String.valueOf(cartCount));
            }
            // Dims the activity overlay and lets a touch on it close the popup.
            ImageView iv = (ImageView) getActivity().findViewById(R.id.iv_bg);
            if (iv != null) {
                iv.setVisibility(View.VISIBLE);
                iv.getBackground().setAlpha(180);
                iv.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        infoPopup.dismiss();
                        return false;
                    }
                });
            }
            // Anchored to the bottom of the window that holds the buy bar.
            infoPopup.showAtLocation(buyBottomLayout, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * Returns the bottom loading view rather than the recommendations card; UiHandler shows it on
     * message 1 and hides it on message 2.
     */
    public LinearLayout getRecommendContainer() {
        return loadingViewBottom;
    }

    /**
     * The null checks let it run from network callbacks even when a view was not found.
     */
    public void showContent() {
        if (linearLayout != null) {
            linearLayout.setVisibility(View.VISIBLE);
        }
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Called from onViewCreated before the first reply arrives.
     */
    public void showLoading() {
        linearLayout.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }

    public void dismissInfoPopup() {
        if (infoPopup != null && infoPopup.isShowing()) {
            infoPopup.dismiss();
        }
    }

    /**
     * Both the ButterKnife bindings and the manual setOnClickListener calls route here.
     * notify_in_stock_layout is reached only through the listener set in initViews.
     */
    @Override
    @OnClick({R.id.tv_add_cart, R.id.iv_like, R.id.iv_share, R.id.fl_cart, R.id.goods_accessory_cardview, R.id.ll_goods_color, R.id.ll_storage, R.id.goods_sn_textview})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.goods_sn_textview://复制商品编号
                ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("text label", goodsSn));
                ToastHelper.getInstance(context).show(R.string.copyed_goodssn_text);
                break;
            case R.id.ll_storage://仓库选取
                // Fills the header only while drawer.d() is false.
                if (!drawer.d()) {
                    refreshWarehouseInfo();
                }
                break;
            case R.id.ll_goods_color:
                showInfoPopup(0);
                break;
            case R.id.goods_accessory_cardview://搭配配件
                // Passes the fittings JSON and the current selection to the accessories screen.
                Navigator.openAccessories(context, goods, accessoryData, warehouseId, warehouseName, selectedColor, selectedSize);
                break;
            case R.id.fl_cart:
                // "2" selects the cart tab of the main screen, the same as ViewCartClickListener.
                Navigator.openMainTab(context, "2");
                break;
            case R.id.iv_like:
                String userId = getUserId();
                // A user counts as logged in when the id is not null, empty or "0"; otherwise the
                // login screen opens.
                if (userId != null && !"".equals(userId) && !"0".equals(userId)) {
                    // Icon and state flip before the request is sent, so the heart changes at
                    // once.
                    if (favoriteState) {
                        favoriteState = false;
                        likeIv.setImageResource(R.drawable.icon_favorite);
                        //执行取消收藏操作
                        removeFavorite(goodsId, warehouseId);
                        break;
                    }
                    favoriteState = true;
                    likeIv.setImageResource(R.drawable.icon_favorite_pre);
                    //执行收藏操作
                    addFavorite(goodsId, warehouseId);
                    AnalyticsTracker.getInstance().sendEvent(context, resources.getString(R.string.event_category_details), resources.getString(R.string.event_action_detail_favorites), goodsSn);
                    break;
                }
                PriceFormatter.getInstance().toLogin(context);
                break;
            case R.id.iv_share://分享
                AnalyticsTracker.getInstance().sendEvent(context, resources.getString(R.string.event_category_details), resources.getString(R.string.event_action_detail_share), goodsSn);
                AccountManager.getInstance().notifyShare(context);
                break;
            case R.id.notify_in_stock_layout:
                showArrivalNoticeDialog();
                break;
            // The bottom add-to-cart button only opens the popup with its cart entry hidden; the
            // popup button does the adding.
            case R.id.tv_add_cart://加入购物车
                showInfoPopup(1);
                break;
            default:
                break;
        }
    }

    /**
     * "open_review" switches the activity pager to page 2 unless that page is already showing.
     */
    public void onEventMainThread(MessageEvent event) {
        if ("open_review".equals(event.message) && ((GoodsDetailActivity) getActivity()).getPagerPosition() != 2) {
            ((GoodsDetailActivity) getActivity()).selectPage(2);
        }
    }

    /**
     * Collects an e-mail for an arrival notice, prefilled from preferences when the user is logged
     * in.
     */
    private void showArrivalNoticeDialog() {
        Logger.debug(TAG, "显示到货通知对话框");
        final AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MyAlertDialogTheme);
        builder.setTitle("Arrival Notice");
        View dialogView = layoutInflater.inflate(R.layout.dialog_arrival_notice, null);
        final LinearLayout invalidLayout = (LinearLayout) dialogView.findViewById(R.id.email_invalid_layout);
        invalidLayout.setVisibility(View.INVISIBLE);
        final EditText emailEt = (EditText) dialogView.findViewById(R.id.email_edittext);
        if (PrefsHelper.getInstance().isLoggedIn(context)) {
            emailEt.setText(PrefsHelper.getInstance().getString(context, "prefs_email", ""));
        }
        builder.setView(dialogView);
        builder.setNegativeButton(R.string.dialog_cancel, null);
        // The positive button gets a null listener here and is overridden after show(), so an
        // invalid address keeps the dialog open instead of dismissing it.
        builder.setPositiveButton(getString(R.string.dialog_arrival_notice_submit), null);
        final AlertDialog dialog = builder.create();
        dialog.show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An invalid address clears the field and shows the warning; a valid one is
                // trimmed and submitted, and the dialog closes.
                if (!PriceFormatter.getInstance().isValidEmail(emailEt.getText().toString())) {
                    invalidLayout.setVisibility(View.VISIBLE);
                    emailEt.setText("");
                } else {
                    invalidLayout.setVisibility(View.GONE);
                    String arrivalEmail = emailEt.getText().toString().trim();
                    submitArrivalNotice(arrivalEmail);
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Posts the notice with warehouseId, or "1" when no warehouse is set. Only _resultcode 200
     * shows the success toast; any other code, parse error or network failure shows failure.
     */
    private void submitArrivalNotice(String arrivalEmail) {
        try {
            String shipTo = UrlBuilder.isEmpty(warehouseId) ? "1" : warehouseId;
            String userId = getUserId();
            ApiClient.getInstance().saveArrivalNotice(context, goodsId, userId, arrivalEmail, shipTo, new ResponseCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    try {
                        Logger.debug(TAG, "save_arrival_notice onSuccess,responseString-->" + result);
                        dismissProgress();
                        if (200 == new JSONObject(result).optInt("_resultcode")) {
                            ToastHelper.getInstance(context).show(R.string.success);
                        } else {
                            ToastHelper.getInstance(context).show(R.string.failure);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastHelper.getInstance(context).show(R.string.failure);
                    }
                }

                @Override
                public void onFailure(IOException exception) {
                    dismissProgress();
                    ToastHelper.getInstance(context).show(R.string.failure);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds the popup quantity of the current variant and warehouse to the local cart, then mirrors
     * it to the server when logged in. A new row is inserted unless 100 rows already exist, and an
     * existing row has its quantity raised. The popup closes and the badge refreshes in every
     * case.
     */
    private void addToCart() {
        showProgress(0);
        userId = getUserId();
        Cursor cursor = null;
        Cursor countCursor = null;
        try {
            // Queries the existing row for this goods, user and warehouse, and all of the user's
            // rows for the 100-row limit.
            cursor = context.getContentResolver().query(CartContract.CONTENT_URI, new String[]{"qty", "rec_id"}, "goods_id=? and user_id=? and wid=?", new String[]{goodsId, userId, warehouseId}, null);
            countCursor = context.getContentResolver().query(CartContract.CONTENT_URI, null, "user_id=?", new String[]{getUserId()}, null);
            if (countCursor != null) {
                cartCount = countCursor.getCount();
            }
            if (cursor != null) {
                if (cursor.getCount() <= 0) {
                    // The limit counts rows: a user with 100 different items cannot add another,
                    // while adding more of an item already in the cart skips this check.
                    if (cartCount >= 100) {
                        ToastHelper.getInstance(context).showMessage("Sorry, item quantity cannot exceed 100");
                        dismissProgress();
                    } else {
                        // Counted before the insert so the badge below shows the new row.
                        cartCount++;
                        insertCartGoods();
                        if (PrefsHelper.getInstance().isLoggedIn(context)) {
                            JSONArray goodsArray = new JSONArray();
                            JSONObject goodsObj = new JSONObject();
                            goodsObj.put("goods_id", goodsId);
                            goodsObj.put("goods_number", String.valueOf(Integer.valueOf(numTvPopup.getText().toString().trim())));
                            goodsObj.put("wid", warehouseId);
                            goodsObj.put("goods_color", selectedColor);
                            goodsObj.put("goods_size", selectedSize);
                            goodsObj.put("parent_id", "0");
                            goodsArray.put(goodsObj);
                            // true lets the success callback offer the accessory dialog, and that
                            // callback also dismisses the progress.
                            addCartToServer(goodsArray, true);
                        } else {
                            // Guest carts stay local, so this path offers accessories, announces
                            // the change and dismisses the progress itself.
                            if (!UrlBuilder.isEmpty(accessoryData) && GearbestApplication.getInstance().isShowAccessoryDialog()) {
                                showAccessoryDialog();
                            }
                            AccountManager.getInstance().notifyCartChanged(context);
                            ToastHelper.getInstance(context).show(R.string.tip_add_cart_success);
                            dismissProgress();
                        }
                    }
                } else {
                    cursor.moveToFirst();
                    String qty = cursor.getString(cursor.getColumnIndex("qty"));
                    int quantity = Integer.valueOf(numTvPopup.getText().toString().trim());
                    // Quantities add up: a stored "2" plus 3 in the popup becomes "5".
                    String newQty = String.valueOf(Integer.valueOf(qty) + quantity);
                    String recId = cursor.getString(cursor.getColumnIndex("rec_id"));
                    updateCartGoods(newQty, goods.getShop_price(), "", goods.getGoods_id(), warehouseId, "0");
                    if (PrefsHelper.getInstance().isLoggedIn(context)) {
                        JSONArray goodsArray = new JSONArray();
                        JSONObject goodsObj = new JSONObject();
                        goodsObj.put("goods_id", goodsId);
                        goodsObj.put("goods_number", newQty);
                        // Existing server rows are updated by rid with the new total.
                        goodsObj.put("rid", recId);
                        goodsArray.put(goodsObj);
                        updateCartToServer(goodsArray);
                    } else {
                        if (!UrlBuilder.isEmpty(accessoryData) && GearbestApplication.getInstance().isShowAccessoryDialog()) {
                            showAccessoryDialog();
                        }
                        AccountManager.getInstance().notifyCartChanged(context);
                        ToastHelper.getInstance(context).show(R.string.tip_add_cart_success);
                        dismissProgress();
                    }
                }
            }
        } catch (Exception e) {
            // A parse or provider failure skips the remaining cart steps, but the finally block
            // still closes both cursors and the popup.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (countCursor != null) {
                countCursor.close();
            }
            dismissInfoPopup();
        }
        // The badge uses cartCount from the count query, plus one when a new row was inserted.
        if (cartCount <= 0) {
            cartCountTv.setVisibility(View.GONE);
        } else {
            cartCountTv.setVisibility(View.VISIBLE);
            cartCountTv.setText(String.valueOf(cartCount));
        }
        if (goods != null) {
            // Reported with quantity 1, whatever the popup quantity was.
            sendAddToCartToGA(goodsId, goods.getGoods_name(), goods.getCat_name(), goods.getShop_price(), 1);
        }
        // Facebook add-to-cart event in USD with the unconverted shop price; any failure is
        // printed.
        try {
            //FB分析
            Logger.debug(TAG, "fb test,add facebook add to cart event");
            AppEventsLogger logger = AppEventsLogger.newLogger(getActivity());
            Bundle goodsParams = new Bundle();
            goodsParams.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, "USD");
            goodsParams.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, "product");
            String goods_sn = goods.getGoods_sn();
            goodsParams.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, goods_sn);
            double valueToSum = Double.valueOf(goods.getShop_price());
            Logger.debug(TAG, "fb test,add facebook view content event,shop price-->" + valueToSum + ",goods_sn-->" + goods_sn);
            logger.logEvent(AppEventsConstants.EVENT_NAME_ADDED_TO_CART, valueToSum, goodsParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inserts the main goods row. Status "0" holds until addCartToServer marks it "1", parent_id
     * "0" marks a main item, and qty comes from the popup text.
     */
    public void insertCartGoods() {
        ContentValues values = new ContentValues();
        values.put("user_id", userId);
        values.put("goods_id", goodsId);
        values.put("goods_img", goods.getGoods_img());
        values.put("goods_name", goods.getGoodsTitle());
        values.put("shop_price", goods.getShop_price());
        values.put("is_presale", goods.getIs_presale());
        values.put("qty", String.valueOf(Integer.valueOf(numTvPopup.getText().toString().trim())));
        values.put("wid", warehouseId);
        values.put("warehouse", warehouseName);
        values.put("parent_id", "0");
        values.put("color", selectedColor);
        values.put("size", selectedSize);
        // Creation time and last change get the same timestamp source.
        values.put("last_modifyed_time", DateFormatter.now());
        values.put("add_time", DateFormatter.now());
        values.put("is_collect", "1");
        values.put("status", "0");
        context.getContentResolver().insert(CartContract.CONTENT_URI, values);
    }

    /**
     * Inserts one fitting row with quantity 1 and checked_status "1", under its parent's id,
     * storing the warehouse name only when one is known.
     */
    public void insertAccessoryGoods(Goods accessory) {
        ContentValues values = new ContentValues();
        values.put("user_id", userId);
        values.put("goods_id", accessory.getGoods_id());
        values.put("goods_img", accessory.getGoods_img());
        values.put("goods_name", accessory.getGoods_name());
        values.put("shop_price", accessory.getShop_price());
        values.put("fitting_price", accessory.getFittingsPrice());
        values.put("is_presale", accessory.getIs_presale());
        values.put("qty", "1");
        values.put("wid", warehouseId);
        values.put("checked_status", "1");
        if (!UrlBuilder.isEmpty(warehouseName)) {
            values.put("warehouse", warehouseName);
        }
        values.put("parent_id", accessory.getParentId());
        values.put("color", accessory.getGoodsColor());
        values.put("size", accessory.getGoodsSize());
        values.put("last_modifyed_time", DateFormatter.now());
        values.put("add_time", DateFormatter.now());
        values.put("is_collect", "1");
        values.put("status", "0");
        context.getContentResolver().insert(CartContract.CONTENT_URI, values);
    }

    /**
     * Updates quantity, price and timestamp of the rows matched by user, goods id, the fragment's
     * warehouseId and parent id. fittingPrice is written only when it is non-empty.
     */
    public void updateCartGoods(String qty, String shopPrice, String fittingPrice, String goodsId, String wid, String parentId) {
        ContentValues values = new ContentValues();
        values.put("last_modifyed_time", DateFormatter.now());
        values.put("qty", qty);
        values.put("shop_price", shopPrice);
        if (!UrlBuilder.isEmpty(fittingPrice)) {
            values.put("fitting_price", fittingPrice);
        }
        Logger.debug(TAG, "\u6210\u529f\u66f4\u65b0\u67d0\u5546\u54c1\u540e\uff0c\u6570\u636e\u5e93\u53d7\u5f71\u54cd\u884c\u6570:"
                + context.getContentResolver().update(CartContract.CONTENT_URI, values,
                "user_id=? and goods_id=? and wid=? and parent_id=?", new String[]{userId, goodsId, warehouseId, parentId}));
    }

    /**
     * Sends rows to the server cart. A "success" array marks the matching local rows as status "1"
     * and shows the success toast; its absence shows the out-of-stock toast. showAccessory decides
     * whether the accessory dialog may follow.
     */
    public void addCartToServer(JSONArray goodsArray, final boolean showAccessory) throws JSONException {
        CartApi.getInstance().addCart(context, userId, goodsArray, new ResponseCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (result != null) {
                    try {
                        JSONObject addCart = new JSONObject(result).optJSONObject("add_cart");
                        Logger.debug(TAG, "\u6210\u529f\u6dfb\u52a0\u67d0\u5546\u54c1");
                        JSONArray successArray = addCart.optJSONArray("success");
                        if (successArray != null) {
                            for (int i = 0; i < successArray.length(); i++) {
                                Logger.debug(TAG, "\u5546\u54c1\u5b50\u9879:" + successArray.optJSONObject(i));
                                String addedGoodsId = successArray.optJSONObject(i).optString("goods_id");
                                successArray.optJSONObject(i).optString("rec_id");
                                String addedWid = successArray.optJSONObject(i).optString("wid");
                                Logger.debug(TAG, "\u6210\u529f\u6dfb\u52a0\u5546\u54c1");
                                // Only the entry for this page's goods and warehouse updates local
                                // rows; other returned entries are only logged.
                                if (goodsId.equals(addedGoodsId) && warehouseId.equals(addedWid)) {
                                    ContentValues values = new ContentValues();
                                    values.put("last_modifyed_time", DateFormatter.now());
                                    values.put("status", "1");
                                    Logger.debug(TAG, "\u6210\u529f\u66f4\u65b0\u67d0\u5546\u54c1\u540e\uff0c\u6570\u636e\u5e93\u53d7\u5f71\u54cd\u884c\u6570:"
                                            + context.getContentResolver().update(CartContract.CONTENT_URI, values,
                                            "user_id=? and goods_id=? and wid=?", new String[]{userId, goodsId, warehouseId}));
                                }
                            }
                            ToastHelper.getInstance(context).show(R.string.tip_add_cart_success);
                            if (showAccessory && !UrlBuilder.isEmpty(accessoryData) && GearbestApplication.getInstance().isShowAccessoryDialog()) {
                                showAccessoryDialog();
                            }
                        } else {
                            Logger.debug(TAG, "\u6dfb\u52a0\u67d0\u5546\u54c1\u5931\u8d25\uff0c\u53ef\u80fd\u56e0\u4e3a\u5e93\u5b58\u4e0d\u8db3\u6216\u5df2\u4e0b\u67b6");
                            JSONArray failArray = addCart.optJSONArray("fail");
                            for (int i = 0; i < failArray.length(); i++) {
                                failArray.optJSONObject(i).optString("goods_id");
                                failArray.optJSONObject(i).optString("wid");
                                String errorType = failArray.optJSONObject(i).optString("error_type");
                                if (failArray.optJSONObject(i).has("available_qty")) {
                                    failArray.optJSONObject(i).optString("available_qty");
                                }
                                if ("1".equals(errorType) || !"2".equals(errorType)) {
                                }
                            }
                            ToastHelper.getInstance(context).show(R.string.tip_out_of_stock);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // For any non-null reply, the progress is dismissed and the cart-changed
                        // notice sent after either outcome.
                        dismissProgress();
                        AccountManager.getInstance().notifyCartChanged(context);
                    }
                } else {
                    dismissProgress();
                }
            }

            // On network failure only the progress is dismissed, and the local row keeps status
            // "0".
            @Override
            public void onFailure(IOException exception) {
                dismissProgress();
            }
        });
    }

    /**
     * Updates server rows by rid. Each returned success entry marks its own goods and warehouse
     * row as status "1", and a reply without successes shows the out-of-stock toast.
     */
    public void updateCartToServer(JSONArray goodsArray) throws JSONException {
        CartApi.getInstance().updateCart(context, goodsArray, new ResponseCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (result != null) {
                    try {
                        JSONObject updateCart = new JSONObject(result).optJSONObject("update_cart");
                        JSONArray successArray = updateCart.optJSONArray("success");
                        if (successArray != null) {
                            Logger.debug(TAG, "\u66f4\u65b0\u5546\u54c1\u6210\u529f");
                            for (int i = 0; i < successArray.length(); i++) {
                                String updatedGoodsId = successArray.optJSONObject(i).optString("goods_id");
                                String updatedWid = successArray.optJSONObject(i).optString("wid");
                                ContentValues values = new ContentValues();
                                values.put("last_modifyed_time", DateFormatter.now());
                                values.put("status", "1");
                                Logger.debug(TAG, "\u6210\u529f\u66f4\u65b0\u67d0\u5546\u54c1\u540e\uff0c\u6570\u636e\u5e93\u53d7\u5f71\u54cd\u884c\u6570:"
                                        + context.getContentResolver().update(CartContract.CONTENT_URI, values,
                                        "user_id=? and goods_id=? and wid=?", new String[]{userId, updatedGoodsId, updatedWid}));
                            }
                            if (!UrlBuilder.isEmpty(accessoryData) && GearbestApplication.getInstance().isShowAccessoryDialog()) {
                                showAccessoryDialog();
                            }
                            ToastHelper.getInstance(context).show(R.string.tip_add_cart_success);
                        } else {
                            JSONArray failArray = updateCart.optJSONArray("fail");
                            Logger.debug(TAG, "\u66f4\u65b0\u5546\u54c1\u5931\u8d25");
                            if (failArray != null) {
                                for (int i = 0; i < failArray.length(); i++) {
                                    if ("1".equals(failArray.optJSONObject(i).optString("error_type"))) {
                                        Logger.debug(TAG, "\u5e93\u5b58\u4e0d\u8db3\uff0c\u672c\u5730\u5546\u54c1\u6570\u91cf\u8981\u4fee\u6539\uff0c\u53d7\u5f71\u54cd\u884c\u6570\uff1a");
                                    }
                                }
                            }
                            ToastHelper.getInstance(context).show(R.string.tip_out_of_stock);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        dismissProgress();
                        AccountManager.getInstance().notifyCartChanged(context);
                    }
                }
                // Dismissed again so that a null reply also ends the progress.
                dismissProgress();
            }

            @Override
            public void onFailure(IOException exception) {
                dismissProgress();
            }
        });
    }

    /**
     * Requests the detail for goodsId in warehouseId. On code 200 it parses the reply, refreshes
     * the page, reports the view and starts one background thread for stock, fittings with
     * reviews, and recommendations. bLoadingLayout true shows a progress dialog, used when
     * reloading after a size, color or warehouse change.
     */
    public void loadGoodsDetail(boolean bLoadingLayout) {
        if (bLoadingLayout) {
            showProgress(0);
        }
        // Cleared because parseSameGoods only fills empty lists.
        if (colorList != null) {
            colorList.clear();
        }
        if (sizeList != null) {
            sizeList.clear();
        }
        final String userId = getUserId();
        try {
            ApiClient.getInstance().getGoodsDetail(context, goodsId, userId, warehouseId, new ResponseCallback<String>() {
                @Override
                public void onSuccess(final String responseString) {
                    Logger.debug(TAG, "onSuccess:" + responseString);
                    dismissProgress();
                    try {
                        final JSONObject json = new JSONObject(responseString);
                        int resultCode = json.optInt("_resultcode");
                        if (200 == resultCode) {
                            // Order matters: parseGoodsInfo creates goods and the pictures,
                            // parseSameGoods fills the lists, and updateUi reads both;
                            // reportGoodsViewed needs the new goods.
                            parseGoodsInfo(json);
                            parseSameGoods(json);
                            updateUi();
                            reportGoodsViewed();
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // Skipped while an earlier thread still runs. Messages 1 and 2
                                    // show and hide the bottom loader around the three blocking
                                    // fetches.
                                    if (!loadingRecommend) {
                                        loadingRecommend = true;
                                        handler.sendEmptyMessage(1);
                                        try {
                                            // These run in sequence on this thread, and an
                                            // exception in one skips those after it.
                                            fetchGoodsStock(goodsId);
                                            fetchFittingReviews(goodsId, warehouseId);
                                            fetchRecommendGoods(goodsId);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        } finally {
                                            loadingRecommend = false;
                                            handler.sendEmptyMessage(2);
                                        }
                                    }
                                }
                            }).start();
                        } else if (1001 == resultCode) {
                            // Code 1001 shows the server's message and disables add-to-cart and
                            // favorite, leaving the rest of the page unfilled.
                            String errorMsg = json.optString("_msg");
                            ToastHelper.getInstance(context).showMessage(errorMsg);
                            savePriceTv.setBackgroundResource(0);
                            loadingViewBottom.setVisibility(View.GONE);
                            addCartTv.setEnabled(false);
                            likeIv.setEnabled(false);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } finally {
                        // The content replaces the loading view after any reply, including one
                        // that failed to parse.
                        showContent();
                    }
                }

                // On failure the page still shows, and the load timing is still reported.
                @Override
                public void onFailure(IOException exception) {
                    loadingViewBottom.setVisibility(View.GONE);
                    dismissProgress();
                    showContent();
                    if (activity != null) {
                        long time = System.currentTimeMillis();
                        long startTime = activity.getStartTime();
                        Logger.debug(TAG, "商品详情加载出来的时间(s)：" + (time - startTime));
                        long loadTime = time - startTime;
                        if (loadTime > 0) {
                            AnalyticsTracker.getInstance().sendTiming(resources.getString(R.string.event_category_page_load), loadTime, resources.getString(R.string.event_action_product_info_time), null);
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called from the background thread. The blocking reply is posted to UiHandler, so
     * parseRecommendGoods runs on the main thread; a null reply is only logged.
     */
    public void fetchRecommendGoods(String goodsId) throws IOException, JSONException {
        String responseString = ApiClient.getInstance().getRecommendGoods(context, goodsId);
        if (responseString != null) {
            final Bundle bundle = new Bundle();
            bundle.putString("result", responseString);
            Message msg = new Message();
            msg.what = UiHandler.ACTION_GET_RECOMMEND_GOODS;
            msg.setData(bundle);
            handler.sendMessage(msg);
        } else {
            Logger.debug(TAG, "getRecommendGoods failed");
        }
    }

    /**
     * The same reply feeds both parseAccessories and parseReviews in UiHandler.
     */
    public void fetchFittingReviews(String goodsId, String warehouseId) throws IOException, JSONException {
        String responseString = ApiClient.getInstance().getFittingReviews(context, goodsId, warehouseId);
        if (responseString != null) {
            final Bundle bundle = new Bundle();
            bundle.putString("result", responseString);
            Message msg = new Message();
            msg.what = UiHandler.ACTION_GET_FITTING_REVIEWS;
            msg.setData(bundle);
            handler.sendMessage(msg);
        } else {
            Logger.debug(TAG, "getFittingReviews failed");
        }
    }

    /**
     * Posted as ACTION_GET_GOODS_STOCK for parseWarehouseStock.
     */
    public void fetchGoodsStock(String goodsId) throws IOException, JSONException {
        String responseString = ApiClient.getInstance().getGoodsStockInfo(context, goodsId);
        if (responseString != null) {
            final Bundle bundle = new Bundle();
            bundle.putString("result", responseString);
            Message msg = new Message();
            msg.what = UiHandler.ACTION_GET_GOODS_STOCK;
            msg.setData(bundle);
            handler.sendMessage(msg);
        } else {
            Logger.debug(TAG, "getGoodsStockInfo failed");
        }
    }

    /**
     * Builds the pager list: a video thumbnail first when the goods has a video id, then the main
     * image, then at most eight gallery pictures. The pager starts on the main image, at index 1
     * when a video leads and index 0 otherwise.
     */
    public void loadPictures() {
        Logger.debug(TAG, "getPictureSource");
        ArrayList<Picture> imageUrls = new ArrayList<>();
        int videoFlag;
        if (allVideo != null && !UrlBuilder.isEmpty(allVideo.getPaths())) {
            String videoId = allVideo.getPaths();
            // The thumbnail URL is built from the video id, and the item is flagged as video.
            String thumbUrl = "http://img.youtube.com/vi/" + videoId + "/sddefault.jpg";
            Picture pic = new Picture();
            pic.setImg_original(thumbUrl);
            pic.setImg_url(thumbUrl);
            pic.setThumb_url(thumbUrl);
            pic.setImg_id(videoId);
            pic.setImg_video_tag(true);
            imageUrls.add(pic);
            videoFlag = 1;
        } else {
            videoFlag = 0;
        }

        Picture pic = new Picture();
        pic.setImg_original(goods.getOriginal_img());
        pic.setImg_url(goods.getGoods_img());
        imageUrls.add(pic);

        String picture = goods.getPictures();
        // "" and "[]" mean no gallery. A parse error keeps the pictures read before it.
        if (picture != null && !picture.equals("") && !picture.equals("[]")) {
            ArrayList<Picture> pictureUrls = new ArrayList<>();
            try {
                JSONArray pictures = new JSONArray(picture);
                // Caps the gallery: 12 entries show only the first 8.
                int pictureSize = pictures.length() > 8 ? 8 : pictures.length();
                for (int i = 0; i < pictureSize; i++) {
                    JSONObject object = (JSONObject) pictures.get(i);
                    String imgId = PriceFormatter.getJsonString(object, "img_id");
                    String imgUrl = PriceFormatter.getJsonString(object, "img_url");
                    String thumbUrl = PriceFormatter.getJsonString(object, "thumb_url");
                    String imgOriginal = PriceFormatter.getJsonString(object, "img_original");
                    String imgDesc = PriceFormatter.getJsonString(object, "img_desc");
                    Picture picSource = new Picture();
                    picSource.setImg_id(imgId);
                    picSource.setImg_url(imgUrl);
                    picSource.setThumb_url(thumbUrl);
                    picSource.setImg_original(imgOriginal);
                    picSource.setImg_desc(imgDesc);
                    pictureUrls.add(picSource);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (pictureUrls.size() > 0) {
                imageUrls.addAll(pictureUrls);
            }
        }

        picturePagerAdapter.setPictures(imageUrls);
        picturePagerAdapter.notifyDataSetChanged();
        pictureIndicator.a();
        picturePager.setCurrentItem(videoFlag);
    }

    /**
     * Reads the same_goods_list groups named "Size" and "Color" (in any case) into sizeList and
     * colorList. Each item pairs an attribute value with that variant's goods id, and a list that
     * already has entries is not filled again.
     */
    public void parseSameGoods(JSONObject resultObj) throws JSONException {
        Logger.debug(TAG, "getSameGoodsData");
        if (resultObj.has("same_goods_list")) {
            JSONArray sameGoodsData = resultObj.optJSONArray("same_goods_list");
            Logger.debug(TAG, "SameGoodsData:" + sameGoodsData);
            if (sameGoodsData != null) {
                for (int i = 0; i < sameGoodsData.length(); i++) {
                    JSONObject item = sameGoodsData.optJSONObject(i);
                    if (item != null) {
                        //Size
                        String name = item.optString("name");
                        // A second "Size" group in the same reply is ignored, because the list is
                        // no longer empty.
                        if (name.equalsIgnoreCase("Size") && sizeList.size() == 0) {
                            JSONArray attrList = item.optJSONArray("list");
                            for (int j = 0; j < attrList.length(); j++) {
                                JSONObject object = attrList.getJSONObject(j);
                                if (object != null) {
                                    String goodsId = object.optString("goods_id");
                                    String attrValue = object.optString("attr_value");
                                    GoodsSize sameGoods = new GoodsSize(goodsId, attrValue);
                                    sizeList.add(sameGoods);
                                }
                            }
                        }
                        //Color
                        if (name.equalsIgnoreCase("Color") && colorList.size() == 0) {
                            JSONArray attrList = item.optJSONArray("list");
                            for (int j = 0; j < attrList.length(); j++) {
                                JSONObject sub = attrList.optJSONObject(j);
                                if (sub != null) {
                                    String goodsId = sub.optString("goods_id");
                                    String attrValue = sub.optString("attr_value");
                                    GoodsColor sameGoods = new GoodsColor(goodsId, attrValue);
                                    colorList.add(sameGoods);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Reads "fittings" from a reply with code 200 into accessoryData and shows the accessory card
     * with up to two distinct fitting images. An empty or unreadable value hides the card, and a
     * reply with another code leaves it unchanged.
     */
    public void parseAccessories(String result) {
        try {
            JSONObject resultObj = new JSONObject(result);
            if (200 == resultObj.optInt("_resultcode")) {
                accessoryData = resultObj.optString("fittings");
                Log.d(TAG, "accessory data: " + accessoryData);
                if (!UrlBuilder.isEmpty(accessoryData)) {
                    JSONArray accessoryArray = new JSONArray(accessoryData);
                    if (accessoryArray != null && accessoryArray.length() > 0) {
                        String lastText = "";
                        String lastText2 = "";
                        for (int i = 0; i < accessoryArray.length(); i++) {
                            // The two-image check runs at the start of each group, so the group in
                            // progress is scanned to its end. For images A, A, B, A goes to slot
                            // two and B to slot three.
                            String accessoryGoodsStr = accessoryArray.optJSONObject(i).optString("fitting_value");
                            // 最多展示两张不同的配件图片
                            if (!UrlBuilder.isEmpty(lastText) && !UrlBuilder.isEmpty(lastText2)) {
                                break;
                            }
                            JSONArray itemArray = new JSONArray(accessoryGoodsStr);
                            for (int j = 0; j < itemArray.length(); j++) {
                                String imgStr = itemArray.optJSONObject(j).optString("goods_img");
                                if (UrlBuilder.isEmpty(lastText)) {
                                    d_2.a().a(imgStr, accessoryTwoIv);
                                    lastText = imgStr;
                                } else if (!lastText.equals(imgStr) && UrlBuilder.isEmpty(lastText2)) {
                                    accessoryPlusView.setVisibility(View.VISIBLE);
                                    accessoryThreeIv.setVisibility(View.VISIBLE);
                                    d_2.a().a(imgStr, accessoryThreeIv);
                                    lastText2 = imgStr;
                                }
                            }
                        }
                        accessoryCard.setVisibility(View.VISIBLE);
                        return;
                    }
                    accessoryCard.setVisibility(View.GONE);
                } else {
                    accessoryCard.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            accessoryCard.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the page from goods: prices, title, subtitle, the panel for the is_presale type, app
     * indexing, buyability, favorite state and attributes. It then rebuilds the size and color
     * rows, even when goods is null, and ends the timed load event.
     */
    public void updateUi() {
        if (goods != null) {
            Logger.debug(TAG, "updateUI(),goods-->" + goods);
            goodsUrlTitle = goods.getGoodsUrlTitle();
            goodsSn = goods.getGoods_sn();
            String genuineTitle = goods.getGoodsTitle();
            String shortGoodsTitle = goods.getSub_title();
            String isOnSale = goods.getIs_on_sale();
            String goodsNumber = goods.getGoods_number();
            String isCollect = goods.getIs_collect();
            String goodsImg = goods.getGoods_img();
            String shopPrice = goods.getShop_price();
            String marketPrice = goods.getMarket_price();
            String goodsAttr = goods.getGoods_attr();
            String isPresale = goods.getIs_presale();
            marketPrice = PriceFormatter.getInstance().formatPrice(marketPrice, rateName, currencyPosition, currencyValue, rateValue);
            shopPrice = PriceFormatter.getInstance().formatPrice(shopPrice, rateName, currencyPosition, currencyValue, rateValue);
            // promote_zhekou 15 shows "15% OFF" and 0 hides the badge; the flash-sale branch below
            // replaces it.
            if (discountPercent > 0) {
                String discount = String.valueOf(discountPercent) + "% OFF";
                savePriceTv.setVisibility(View.VISIBLE);
                savePriceTv.setText(discount);
            } else {
                savePriceTv.setVisibility(View.GONE);
            }
            regularPriceTv.setText(marketPrice);
            shopPriceTv.setText(shopPrice);
            goodsSnTv.setText("(" + goodsSn + ")");
            if (!UrlBuilder.isEmpty(goodsAttr)) {
                try {
                    // 获取商品属性
                    JSONArray goodsAttrArr = new JSONArray(goodsAttr);
                    Logger.debug(TAG, "GoodsDetail attr:" + goodsAttrArr.toString(4));
                    StringBuilder goodsAttrs = new StringBuilder();
                    // The attributes are appended to the title with spaces, e.g. ["Black","XL"]
                    // gives "Phone - Black XL ".
                    for (int i = 0; i < goodsAttrArr.length(); i++) {
                        String attr = goodsAttrArr.optString(i);
                        if (goodsAttrs != null) {
                            goodsAttrs.append(attr + " ");
                        }
                    }
                    titleTv.setText(genuineTitle + " - " + goodsAttrs.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                titleTv.setText(genuineTitle);
            }
            if (UrlBuilder.isEmpty(shortGoodsTitle)) {
                subTitleTv.setVisibility(View.GONE);
            } else {
                subTitleTv.setText(shortGoodsTitle);
            }
            Logger.debug(TAG, "is_presale--->" + isPresale);
            mobilePriceIv.setVisibility(View.GONE);

            // An empty is_presale marks normal goods: regular price and stock tips are shown, and
            // every special panel is hidden.
            if (UrlBuilder.isEmpty(isPresale)) {
                Logger.debug(TAG, "此商品为正常商品");
                regularPriceTv.setVisibility(View.VISIBLE);
                shippingTimeTv.setVisibility(View.VISIBLE);
                shippingTimeTv.setText(stockDaysTips);
                presaleContainer.setVisibility(View.GONE);
                arrivalNoticeContainer.setVisibility(View.GONE);
                flashSaleContainer.setVisibility(View.GONE);
                presaleCard.setVisibility(View.GONE);
                if (extraAttrTextTvPopup != null) {
                    extraAttrTextTvPopup.setVisibility(View.GONE);
                }
                notifyInStockLayout.setVisibility(View.GONE);
                addCartTv.setVisibility(View.VISIBLE);
            } else if ("1".equals(isPresale) || "2".equals(isPresale)) {
                //如果是预售商品，则显示预售结束的时间
                String presale_date_to = goods.getPresale_date_to();
                String presale_date_from = goods.getPresale_date_from();
                String order_data = goods.getOrder_data();
                try {
                    regularPriceTv.setVisibility(View.GONE);
                    flashSaleContainer.setVisibility(View.GONE);
                    arrivalNoticeContainer.setVisibility(View.GONE);
                    presaleContainer.setVisibility(View.VISIBLE);
                    // Presale dates are parsed as long values before formatting. A non-numeric
                    // value goes to the catch and leaves the rest of this branch unset.
                    presaleStartTv.setText(DateFormatter.format("MMM \nd", Long.valueOf(presale_date_from)));
                    presaleEndTv.setText(DateFormatter.format("MMM \nd", Long.valueOf(presale_date_to)));
                    //倒计时剩余多少
                    int leftRemain = (int) (DateFormatter.millisUntil(Long.valueOf(goods.getPresale_date_to())) / DateUtils.DAY_IN_MILLIS);
                    // Whole days remaining, truncated: 36 hours left gives 1, and under 24 hours
                    // gives 0 and the under_24h text.
                    if (leftRemain <= 0) {
                        presaleOrderLeftTv.setText(R.string.under_24h);
                    } else {
                        String days = Integer.toString(leftRemain);
                        String temp = days + " days left";
                        SpannableStringBuilder spanText = PriceFormatter.highlight(context, temp, days, R.color.goods_price);
                        presaleOrderLeftTv.setText(spanText);
                    }
                    JSONObject orderData = new JSONObject(order_data);
                    String order_number = orderData.optString("order_number");
                    String order_process = orderData.optString("order_process");
                    SpannableString orderText = new SpannableString(order_number + " Pre-orders");
                    orderText.setSpan(new ForegroundColorSpan(Color.parseColor("#c70000")), 0, order_number.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    orderText.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), order_number.length(), (order_number + " Pre-orders").length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    presaleOrderNumberTv.setText(orderText);
                    // An order_process such as "45%" sets the bar to 45.
                    String orderProcessNumber = order_process.replace("%", "");
                    presaleProgressBar.setProgress(Integer.valueOf(orderProcessNumber));
                    shippingTimeTv.setVisibility(View.VISIBLE);
                    shippingTimeTv.setText("Dispatch: Ships after " + DateFormatter.format("MM-dd-yyyy", Long.valueOf(presale_date_to)));
                    if (extraAttrTextTvPopup != null) {
                        extraAttrTextTvPopup.setVisibility(View.VISIBLE);
                        extraAttrTextTvPopup.setText("Presale");
                    }
                    notifyInStockLayout.setVisibility(View.GONE);
                    addCartTv.setVisibility(View.VISIBLE);
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if ("4".equals(isPresale)) {
                try {
                    // Arrival-notice goods ("4"): the price comes from goods_arrival, the
                    // automatic warehouse refresh is turned off, and one of two notice layouts is
                    // shown.
                    JSONObject arrivalData = new JSONObject(goods.getGoods_arrival());
                    int moq = Integer.parseInt(arrivalData.optString("moq"));
                    String date_from = arrivalData.optString("date_from");
                    String date_to = arrivalData.optString("date_to");
                    updateWarehouseOnSale = false;
                    regularPriceTv.setVisibility(View.GONE);
                    flashSaleContainer.setVisibility(View.GONE);
                    presaleContainer.setVisibility(View.GONE);
                    arrivalNoticeContainer.setVisibility(View.VISIBLE);
                    shippingTimeTv.setVisibility(View.GONE);
                    shopPriceTv.setText(PriceFormatter.getInstance().formatPrice(arrivalData.optString("price"), rateName, currencyPosition, currencyValue, rateValue));
                    String type = arrivalData.optString("type");
                    boolean showArrivalNotice;
                    // The submitted-count layout shows when type is "1" or "2" or moq is 0 or
                    // less. Otherwise the progress layout shows the remaining notice count.
                    if (!"1".equals(type) && !"2".equals(type) && moq > 0) {
                        showArrivalNotice = false;
                    } else {
                        showArrivalNotice = true;
                    }
                    // Start and end are kept for the buy-window check further down.
                    presaleStartTime = DateFormatter.convertTime(Long.valueOf(date_from));
                    presaleEndTime = DateFormatter.convertTime(Long.valueOf(date_to));
                    if (showArrivalNotice) {
                        noticeSubmittedTv.setVisibility(View.VISIBLE);
                        arrivalNoticeType2Layout.setVisibility(View.GONE);
                        String submit_number = arrivalData.optString("submit_number");
                        SpannableString noticeText = new SpannableString(submit_number + " Notice Submitted");
                        noticeText.setSpan(new ForegroundColorSpan(Color.parseColor("#c70000")), 0, submit_number.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        noticeText.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), submit_number.length(), (submit_number + " Notice Submitted").length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        noticeSubmittedTv.setText(noticeText);
                        notifyInStockLayout.setVisibility(View.VISIBLE);
                    } else {
                        noticeSubmittedTv.setVisibility(View.GONE);
                        arrivalNoticeType2Layout.setVisibility(View.VISIBLE);
                        String startDate = DateFormatter.format("MMM \nd", presaleStartTime);
                        String endDate = DateFormatter.format("MMM \nd", presaleEndTime);
                        arrivalStartTv.setText(startDate);
                        arrivalEndTv.setText(endDate);
                        // A submit_process such as "60%" sets the bar to 60.
                        String submit_process = arrivalData.optString("submit_process").replace("%", "");
                        arrivalProgressBar.setProgress(Integer.parseInt(submit_process));
                        String notice_number = arrivalData.optString("notice_number");
                        SpannableString needNumberText = new SpannableString(notice_number + " Notices more");
                        needNumberText.setSpan(new ForegroundColorSpan(Color.parseColor("#c70000")), 0, notice_number.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        needNumberText.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), notice_number.length(), (notice_number + " Notices more").length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        arrivalNeedNumberTv.setText(needNumberText);
                        notifyInStockLayout.setVisibility(View.VISIBLE);
                    }
                    if (extraAttrTextTvPopup != null) {
                        extraAttrTextTvPopup.setVisibility(View.VISIBLE);
                        extraAttrTextTvPopup.setText("Arrival Notice");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if ("5".equals(isPresale)) {
                // Back order ("5"): shop price, stock tips and "Back Order on" with the presale
                // end date.
                Logger.debug(TAG, "此商品为Back order商品");
                String presale_date_to = goods.getPresale_date_to();
                String presale_date_from = goods.getPresale_date_from();
                flashSaleContainer.setVisibility(View.GONE);
                presaleContainer.setVisibility(View.GONE);
                arrivalNoticeContainer.setVisibility(View.GONE);
                presaleCard.setVisibility(View.GONE);
                shopPriceTv.setText(PriceFormatter.getInstance().formatPrice(goods.getShop_price(), rateName, currencyPosition, currencyValue, rateValue));
                regularPriceTv.setVisibility(View.GONE);
                // Times are converted only when both dates exist.
                if (!UrlBuilder.isEmpty(presale_date_from) && !UrlBuilder.isEmpty(presale_date_to)) {
                    presaleStartTime = DateFormatter.convertTime(Long.valueOf(presale_date_from));
                    presaleEndTime = DateFormatter.convertTime(Long.valueOf(presale_date_to));
                }
                extraAttrTv.setVisibility(View.VISIBLE);
                extraAttrTv.setText("Back Order on " + DateFormatter.format("MMM d", Long.valueOf(presale_date_to)));
                shippingTimeTv.setVisibility(View.VISIBLE);
                shippingTimeTv.setText(stockDaysTips);
                if (extraAttrTextTvPopup != null) {
                    extraAttrTextTvPopup.setVisibility(View.VISIBLE);
                    extraAttrTextTvPopup.setText("Back Order");
                }
                notifyInStockLayout.setVisibility(View.GONE);
                addCartTv.setVisibility(View.VISIBLE);
            } else if ("6".equals(isPresale)) {
                try {
                    presaleContainer.setVisibility(View.GONE);
                    arrivalNoticeContainer.setVisibility(View.GONE);
                    flashSaleContainer.setVisibility(View.VISIBLE);
                    regularPriceTv.setVisibility(View.VISIBLE);
                    // Flash sale ("6"): lgt_price replaces the shop price, limit_percent replaces
                    // the discount badge, and the countdown starts from limit_date.
                    JSONObject flashSaleData = new JSONObject(goods.getFlashSale());
                    String lgt_price = flashSaleData.optString("lgt_price");
                    shopPriceTv.setText(PriceFormatter.getInstance().formatPrice(lgt_price, rateName, currencyPosition, currencyValue, rateValue));
                    int limit_percent = Integer.parseInt(flashSaleData.optString("limit_percent"));
                    if (limit_percent > 0) {
                        String discount = String.valueOf(limit_percent) + "% OFF";
                        savePriceTv.setVisibility(View.VISIBLE);
                        savePriceTv.setText(discount);
                    } else {
                        savePriceTv.setVisibility(View.GONE);
                    }
                    // limit_left_brif sets the progress bar directly.
                    flashSaleProgressBar.setProgress(flashSaleData.optInt("limit_left_brif"));
                    flashSaleLeftTv.setText(flashSaleData.optInt("lgt_num") + " Left");
                    long leftTime = flashSaleData.optLong("limit_date");
                    flashSaleCountdown.setTime(leftTime);
                    flashSaleCountdown.start();
                    if (extraAttrTextTvPopup != null) {
                        extraAttrTextTvPopup.setVisibility(View.GONE);
                    }
                    shippingTimeTv.setVisibility(View.VISIBLE);
                    shippingTimeTv.setText(stockDaysTips);
                    notifyInStockLayout.setVisibility(View.GONE);
                    addCartTv.setVisibility(View.VISIBLE);
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if ("7".equals(isPresale)) {
                // Type "7" only shows the mobile price image and hides the special panels.
                mobilePriceIv.setVisibility(View.VISIBLE);
                flashSaleContainer.setVisibility(View.GONE);
                presaleContainer.setVisibility(View.GONE);
                arrivalNoticeContainer.setVisibility(View.GONE);
                presaleCard.setVisibility(View.GONE);
                shippingTimeTv.setVisibility(View.GONE);
            }

            //appindexing api
            try {
                // Starts the app-indexing view for this goods and warehouse; onStop ends it with
                // the same URI.
                appIndexUri = Uri.parse("android-app://com.valvato.app.gearbest/gearbest/product?goods_id=" + goods.getGoods_id() + "&wid=" + warehouseId);
                Logger.debug(TAG, "indexing api,title-->" + genuineTitle + ",APP_URI-->" + appIndexUri);
                AppIndex.AppIndexApi.view(googleApiClient, getActivity(), appIndexUri, genuineTitle, appIndexNullUri, null);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (titleTvPopup != null) {
                titleTvPopup.setText(genuineTitle);
            }
            if (priceTvPopup != null) {
                // The popup shows the converted regular shop price.
                priceTvPopup.setText(shopPrice);
            }

            int goodsNum = 0;
            try {
                goodsNum = Integer.valueOf(goodsNumber);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Buyable when on sale with stock above zero; a non-numeric stock counts as 0.
            if ("1".equals(isOnSale) && goodsNum > 0) {
                updateAddToCartState(true);
            } else {
                updateAddToCartState(false);
            }
            // Arrival-notice goods are buyable only inside their window, with the stored times
            // multiplied by 1000 to compare with milliseconds. When either time is 0, the earlier
            // state stays. Presale type "2" is never buyable here.
            if ("4".equals(isPresale)) {
                long currentTime = System.currentTimeMillis();
                if (presaleStartTime > 0 && presaleEndTime > 0) {
                    if (currentTime >= presaleStartTime * 1000 && currentTime <= presaleEndTime * 1000) {
                        updateAddToCartState(true);
                    } else {
                        //Arrival Notice类型商品
                        updateAddToCartState(false);
                    }
                }
            } else if ("2".equals(isPresale)) {
                updateAddToCartState(false);
            }

            //更改是否收藏的状态
            if ("0".equals(isCollect)) {
                // is_collect "0" shows the empty heart and "1" the filled one; other values keep
                // the current state.
                favoriteState = false;
                likeIv.setImageResource(R.drawable.icon_favorite);
            } else if ("1".equals(isCollect)) {
                favoriteState = true;
                likeIv.setImageResource(R.drawable.icon_favorite_pre);
            }
            d_2.a().a(goodsImg, goodsIconPopup);

            // Attribute summary: ["Black","XL"] builds "Black, XL, ", which is cut at the last
            // comma to "Black, XL". An empty array hides the row.
            if (!UrlBuilder.isEmpty(goodsAttr)) {
                try {
                    // 获取商品属性
                    JSONArray goodsAttrArr = new JSONArray(goodsAttr);
                    int length = goodsAttrArr.length();
                    if (length <= 0) {
                        colorLayout.setVisibility(View.GONE);
                    } else {
                        StringBuilder goodsAttrs = new StringBuilder();
                        for (int i = 0; i < length; i++) {
                            goodsAttrs.append(goodsAttrArr.optString(i) + ", ");
                        }
                        String attrs = goodsAttrs.toString();
                        String shortTitle = attrs.substring(0, attrs.lastIndexOf(","));
                        Logger.debug(TAG, "goods new attr-->" + shortTitle);
                        currentAttrsTv.setText(shortTitle);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Facebook viewed-content event with the unconverted shop price; failures are printed.
            try {
                //FB分析
                Logger.debug(TAG, "fb test,add facebook view content event");
                Bundle goodsParams = new Bundle();
                goodsParams.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, "USD");
                goodsParams.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, "product");
                String goods_sn = goods.getGoods_sn();
                goodsParams.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, goods_sn);
                AppEventsLogger logger = AppEventsLogger.newLogger(getActivity());
                double valueToSum = Double.valueOf(goods.getShop_price());
                Logger.debug(TAG, "fb test,add facebook view content event,shop price-->" + valueToSum + ",goods_sn-->" + goods_sn);
                logger.logEvent(AppEventsConstants.EVENT_NAME_VIEWED_CONTENT, valueToSum, goodsParams);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The size and color rows are rebuilt from the adapters' views. getView also records the
        // selected size and color for the current goodsId.
        if (sizeFlowPopup != null) {
            sizeFlowPopup.removeAllViews();
        }
        if (colorFlowPopup != null) {
            colorFlowPopup.removeAllViews();
        }
        if (sizeList.size() > 0) {
            SizeAdapter sizeAdapter = new SizeAdapter(context, sizeList);
            int count = sizeList.size();
            for (int i = 0; i < count; i++) {
                View view = sizeAdapter.getView(i, null, sizeFlowPopup);
                sizeFlowPopup.addView(view);
            }
            sizeLayoutPopup.setVisibility(View.VISIBLE);
        } else {
            sizeLayoutPopup.setVisibility(View.GONE);
        }
        if (colorList.size() > 0) {
            ColorAdapter colorAdapter = new ColorAdapter(context, colorList);
            int count = colorList.size();
            for (int i = 0; i < count; i++) {
                View view = colorAdapter.getView(i, null, colorFlowPopup);
                colorFlowPopup.addView(view);
            }
            colorLayoutPopup.setVisibility(View.VISIBLE);
        } else {
            colorLayoutPopup.setVisibility(View.GONE);
        }
        // Ends the timed event started in createView.
        Analytics.endTimedEvent("Product information - load time");
    }

    /**
     * Replaces goods with a new model from the detail reply and passes the faq value and category
     * name to the host activity. A non-empty wid in the reply overrides warehouseId. loadPictures
     * runs last because it reads goods and allVideo.
     */
    public void parseGoodsInfo(JSONObject result) {
        Logger.debug(TAG, "getGoodsInfo()");
        goods = new Goods();
        // promote_zhekou drives the discount badge in updateUi.
        discountPercent = result.optInt("promote_zhekou");
        goods.setOrder_data(result.optString("order_data"));
        goods.setGoods_arrival(result.optString("goods_arrival"));
        goods.setFlashSale(result.optString("flashsale"));
        // The "faq" value is passed on as the activity's filter query.
        String filterQuery = result.optString("faq");
        Logger.debug(TAG, "faq data test-->" + filterQuery);
        if (getActivity() instanceof GoodsDetailActivity) {
            ((GoodsDetailActivity) getActivity()).setFilterQuery(filterQuery);
        }
        String inquiryNum = result.optString("inquiry");
        goods.setInquiry(inquiryNum);
        stockDaysTips = result.optString("goods_stock_days_tips");
        String catName = result.optString("cat_name");
        goods.setCat_name(catName);
        if (getActivity() instanceof GoodsDetailActivity) {
            ((GoodsDetailActivity) getActivity()).setSortQuery(catName);
        }
        goods.setGoods_attr(result.optString("goods_attr"));
        // Most fields come from the nested "goods" object.
        JSONObject goodsInfo = result.optJSONObject("goods");
        goods.setGoods_number(PriceFormatter.getJsonString(goodsInfo, "goods_number"));
        goods.setCat_id(PriceFormatter.getJsonString(goodsInfo, "cat_id"));
        goods.setAttention_num(PriceFormatter.getJsonString(goodsInfo, "attention_num"));
        goods.setGoods_name(PriceFormatter.getJsonString(goodsInfo, "goods_name"));
        goods.setGoodsTitle(PriceFormatter.getJsonString(goodsInfo, "goods_title"));
        goods.setIs_collect(PriceFormatter.getJsonString(goodsInfo, "is_favorite"));
        goods.setGoods_sn(PriceFormatter.getJsonString(goodsInfo, "goods_sn"));
        goods.setGoods_id(PriceFormatter.getJsonString(goodsInfo, "goods_id"));
        goods.setOriginal_img(PriceFormatter.getJsonString(goodsInfo, "original_img"));
        goods.setGoods_img(PriceFormatter.getJsonString(goodsInfo, "goods_img"));
        goods.setIs_presale(PriceFormatter.getJsonString(goodsInfo, "is_presale"));
        goods.setGoodsCategoryType(PriceFormatter.getJsonString(goodsInfo, "goods_category_type"));
        goods.setShop_price(PriceFormatter.getJsonString(goodsInfo, "shop_price"));
        goods.setMarket_price(PriceFormatter.getJsonString(goodsInfo, "market_price"));
        goods.setSaveperce(PriceFormatter.getJsonString(goodsInfo, "saveperce"));
        goods.setPictures(PriceFormatter.getJsonString(goodsInfo, "pictures"));
        goods.setIs_on_sale(PriceFormatter.getJsonString(goodsInfo, "is_on_sale"));
        goods.setIs_presale(PriceFormatter.getJsonString(goodsInfo, "is_presale"));
        goods.setGoodsUrlTitle(PriceFormatter.getJsonString(goodsInfo, "url_title"));
        goods.setIsFreeShipping(PriceFormatter.getJsonString(goodsInfo, "is_free_shipping"));
        goods.setSub_title(PriceFormatter.getJsonString(goodsInfo, "sub_title"));
        goods.setPresale_date_from(PriceFormatter.getJsonString(goodsInfo, "presale_date_from"));
        goods.setPresale_date_to(PriceFormatter.getJsonString(goodsInfo, "presale_date_to"));
        //获取精选视频
        allVideo = new AllVideo();
        // Video id read by loadPictures.
        allVideo.setPaths(goodsInfo.optString("youtube"));
        String gWid = PriceFormatter.getJsonString(goodsInfo, "wid");
        // The reply's wid wins over the launch argument, so later cart and shipping calls use the
        // warehouse the server answered for.
        if (!UrlBuilder.isEmpty(gWid)) {
            warehouseId = gWid;
        }
        goods.setGoodsWid(warehouseId);
        d_2.a().a(goods.getGoods_img(), accessoryOneIv);
        loadPictures();
    }

    /**
     * Fills the recommended list from cate_goods_list.goods_list of a reply with code 200, keeping
     * each item's warehouse ids for onItemClick. The card shows for a non-empty list and hides
     * when the object is missing or the JSON fails; an empty list leaves it as it was.
     */
    public void parseRecommendGoods(String result) {
        Logger.debug(TAG, "getRecommendGoodsList");
        try {
            JSONObject resultObj = new JSONObject(result);
            if (200 == resultObj.optInt("_resultcode")) {
                if (resultObj != null) {
                    JSONObject jsonObj = resultObj.optJSONObject("cate_goods_list");
                    if (jsonObj != null) {
                        ArrayList<Goods> recommendGoods = new ArrayList<>();
                        JSONArray goodsList = jsonObj.optJSONArray("goods_list");
                        if (goodsList != null && goodsList.length() > 0) {
                            for (int j = 0; j < goodsList.length(); j++) {
                                JSONObject subObj = goodsList.optJSONObject(j);
                                String recommendGoodsId = subObj.optString("goods_id");
                                String recommendGoodsName = subObj.optString("goods_title");
                                String recommendShopPrice = subObj.optString("shop_price");
                                String recomendMarketPrice = subObj.optString("market_price");
                                String recommendGoodsImg = subObj.optString("goods_img");
                                String recommendIsCollect = subObj.optString("is_favorite");
                                int discount = subObj.optInt("promote_zhekou");
                                String isPresale = subObj.optString("is_presale");
                                List<WidModel> widList = new ArrayList<>();
                                JSONArray osWarehouse = subObj.optJSONArray("os_warehouse");
                                if (osWarehouse != null) {
                                    for (int k = 0; k < osWarehouse.length(); k++) {
                                        String widStr = osWarehouse.optJSONObject(k).optString("wid");
                                        WidModel wid = new WidModel();
                                        wid.wid = widStr;
                                        widList.add(wid);
                                    }
                                }
                                Goods recommendGoodItem = new Goods();
                                recommendGoodItem.setGoods_name(recommendGoodsName);
                                recommendGoodItem.setShop_price(recommendShopPrice);
                                recommendGoodItem.setMarket_price(recomendMarketPrice);
                                recommendGoodItem.setGoods_img(recommendGoodsImg);
                                recommendGoodItem.setGoods_id(recommendGoodsId);
                                recommendGoodItem.setIs_collect(recommendIsCollect);
                                recommendGoodItem.setPromoteDiscount(discount);
                                recommendGoodItem.setIs_presale(isPresale);
                                recommendGoodItem.setOs_warehouse(widList);
                                recommendGoods.add(recommendGoodItem);
                            }
                            if (recommendGoods.size() > 0) {
                                recommendAdapter.setData(recommendGoods);
                                recommendAdapter.notifyDataSetChanged();
                            }
                            recommendCard.setVisibility(View.VISIBLE);
                        }
                    } else {
                        recommendCard.setVisibility(View.GONE);
                    }
                } else {
                    recommendCard.setVisibility(View.GONE);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            recommendCard.setVisibility(View.GONE);
        }
    }

    /**
     * Reads avg_rate and at most three reviews from a reply with code 200 into reviewView. With no
     * reviews the view is hidden and its score set to "0.0".
     */
    public void parseReviews(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (200 == jsonObject.optInt("_resultcode")) {
                JSONObject resultObject = jsonObject.optJSONObject("review");
                if (resultObject != null) {
                    Logger.debug(TAG, "review data:" + resultObject.toString(4));
                    //获取评论相关信息
                    this.avgRate = resultObject.optString("avg_rate");
                    JSONArray results = resultObject.optJSONArray("review_list");
                    List<GoodsReview> reviewList = new ArrayList<>();
                    if (results != null && results.length() > 0) {
                        // Stops at three even when more reviews arrive.
                        for (int i = 0; i < results.length() && i < 3; i++) {
                            JSONObject _goodsReview = results.optJSONObject(i);
                            GoodsReview goodsReview = new GoodsReview();
                            goodsReview.setNickname(PriceFormatter.getJsonString(_goodsReview, "nickname"));
                            goodsReview.setDate(PriceFormatter.getJsonString(_goodsReview, "adddate"));
                            goodsReview.setAvatar(PriceFormatter.getJsonString(_goodsReview, "avatar"));
                            goodsReview.setPros(PriceFormatter.getJsonString(_goodsReview, "pros"));
                            goodsReview.setCons(PriceFormatter.getJsonString(_goodsReview, "cons"));
                            goodsReview.setRateOverall(PriceFormatter.getJsonString(_goodsReview, "rate_overall"));
                            goodsReview.setRateUsefulness(PriceFormatter.getJsonString(_goodsReview, "rate_usefulness"));
                            goodsReview.setRateEasyuse(PriceFormatter.getJsonString(_goodsReview, "rate_easyuse"));
                            goodsReview.setRateQuality(PriceFormatter.getJsonString(_goodsReview, "rate_quality"));
                            goodsReview.setRatePrice(PriceFormatter.getJsonString(_goodsReview, "rate_price"));
                            reviewList.add(goodsReview);
                        }
                    }
                    if (reviewView != null && reviewList.size() > 0) {
                        reviewView.setNum(avgRate);
                        reviewView.setData(reviewList);
                        reviewView.setVisibility(View.VISIBLE);
                    } else {
                        reviewView.setNum("0.0");
                        reviewView.setVisibility(View.GONE);
                    }
                } else {
                    avgRate = "0.0";
                    reviewView.setNum(avgRate);
                    reviewView.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts goods_id, wid and user_id to add_collection. A non-empty favorite_num in the reply
     * becomes the shared favorite count.
     */
    private void addFavorite(String goodsId, String wid) {
        showProgress(0);
        try {
            String url = UrlBuilder.build("user", "add_collection");
            JSONObject jsonRequest = new JSONObject();
            jsonRequest.put("goods_id", goodsId);
            jsonRequest.put("wid", wid);
            jsonRequest.put("user_id", getUserId());
            RequestManager.getInstance(context).postForObject(url, jsonRequest, FavoriteModel.class, new ResponseCallback<FavoriteModel>() {
                @Override
                public void onSuccess(FavoriteModel model) {
                    String favorite_num = model.favorite_num;
                    if (!TextUtils.isEmpty(favorite_num) && getFavoriteInfo() != null) {
                        getFavoriteInfo().favorite_count = favorite_num;
                    }
                    dismissProgress();
                }

                @Override
                public void onFailure(IOException exception) {
                    try {
                        dismissProgress();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts to delete_collection, lowers the shared favorite count by one on success, and shows
     * the failure toast on a network error.
     */
    private void removeFavorite(String goodsId, String wid) {
        showProgress(0);
        try {
            String url = UrlBuilder.build("user", "delete_collection");
            JSONObject jsonRequest = new JSONObject();
            jsonRequest.put("goods_id", goodsId);
            jsonRequest.put("wid", wid);
            jsonRequest.put("user_id", getUserId());
            RequestManager.getInstance(context).post(url, jsonRequest, new ResponseCallback() {
                @Override
                public void onSuccess(Object data) {
                    if (getFavoriteInfo() != null) {
                        int favorite_count = getFavoriteInfo().getFavorite_count() - 1;
                        getFavoriteInfo().favorite_count = "" + favorite_count;
                    }
                    dismissProgress();
                }

                @Override
                public void onFailure(IOException exception) {
                    ToastHelper.getInstance(context).show(R.string.failure);
                    dismissProgress();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the first fitting group of accessoryData in a dialog. Adding a fitting writes a local
     * row tied to the main goods and, when logged in, sends it together with the main item. A
     * fitting already in the cart may only grow while it stays below the main item's quantity.
     */
    public void showAccessoryDialog() {
        ArrayList<Goods> accessoryList = new ArrayList<>();
        if (!UrlBuilder.isEmpty(accessoryData)) {
            try {
                JSONArray accessoryArray = new JSONArray(accessoryData);
                if (accessoryArray != null && accessoryArray.length() > 0) {
                    String fittingValue = accessoryArray.optJSONObject(0).optString("fitting_value");
                    JSONArray itemArray = new JSONArray(fittingValue);
                    for (int i = 0; i < itemArray.length(); i++) {
                        JSONObject object = itemArray.optJSONObject(i);
                        Goods accessory = new Goods();
                        accessory.setParentName(object.optString("parent_name"));
                        accessory.setOriginal_img(object.optString("original_img"));
                        accessory.setShop_price(object.optString("goods_price"));
                        accessory.setCat_name(object.optString("cat_name"));
                        accessory.setParentShortName(object.optString("parent_short_name"));
                        accessory.setGoods_id(object.optString("goods_id"));
                        accessory.setIsAloneSale(object.optString("is_alone_sale"));
                        accessory.setGoods_name(object.optString("goods_name"));
                        accessory.setParentId(object.optString("parent_id"));
                        accessory.setUrl_title(object.optString("url_title"));
                        accessory.setGoods_thumb(object.optString("goods_thumb"));
                        accessory.setCat_id(object.optString("cat_id"));
                        accessory.setShortName(object.optString("short_name"));
                        accessory.setFittingsPrice(object.optString("fittings_price"));
                        accessory.setGoods_img(object.optString("goods_img"));
                        accessory.setIs_presale(object.optString("is_presale"));
                        // Color and size are read from "goods_Color" and "goods_Size" and
                        // upper-cased when present.
                        String color = object.optString("goods_Color");
                        String size = object.optString("goods_Size");
                        if (!UrlBuilder.isEmpty(color)) {
                            color = color.toUpperCase();
                        }
                        if (!UrlBuilder.isEmpty(size)) {
                            size = size.toUpperCase();
                        }
                        accessory.setGoodsColor(color);
                        accessory.setGoodsSize(size);
                        accessoryList.add(accessory);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (accessoryList.size() != 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(R.string.dialog_accessory_title);
            builder.setCancelable(true);
            View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_goods_accessory, null);
            TextView keepShoppingTv = (TextView) dialogView.findViewById(R.id.keep_shopping_tv);
            TextView viewMoreTv = (TextView) dialogView.findViewById(R.id.view_more_tv);
            RecyclerView accessoryRv = (RecyclerView) dialogView.findViewById(R.id.accessory_recyclerview);
            AccessoryAdapter accessoryAdapter = new AccessoryAdapter(getActivity(), accessoryList);
            accessoryRv.setLayoutManager(new LinearLayoutManager(accessoryRv.getContext()));
            accessoryRv.setAdapter(accessoryAdapter);
            accessoryAdapter.setOnAccessoryClickListener(new AccessoryAdapter.OnAccessoryClickListener() {
                @Override
                public void onAddClick(Goods goods) {
                    Cursor cursor = null;
                    Cursor accessoryCursor = null;
                    goods.getIs_presale();
                    String goods_id = goods.getGoods_id();
                    goods.getGoods_img();
                    String shop_price = goods.getShop_price();
                    String fittingsPrice = goods.getFittingsPrice();
                    goods.getGoods_name();
                    goods.getIs_collect();
                    String parentId = goods.getParentId();
                    String goodsColor = goods.getGoodsColor();
                    String goodsSize = goods.getGoodsSize();
                    try {
                        // Queries the main item row and the existing fitting row for this parent,
                        // user and warehouse.
                        cursor = context.getContentResolver().query(CartContract.CONTENT_URI, new String[]{"qty"},
                                "goods_id=? and user_id=? and wid=?", new String[]{goodsId, userId, warehouseId}, null);
                        accessoryCursor = context.getContentResolver().query(CartContract.CONTENT_URI, new String[]{"qty", "rec_id"},
                                "goods_id=? and parent_id=? and user_id=? and wid=?", new String[]{goods_id, goodsId, userId, warehouseId}, null);
                        // The parent row is reset to status "0" before any change, marking it as
                        // not yet confirmed by the server.
                        ContentValues values = new ContentValues();
                        values.put("status", "0");
                        values.put("last_modifyed_time", DateFormatter.now());
                        Logger.debug(TAG, "\u4fee\u6539\u914d\u4ef6\u5bf9\u5e94\u4e3b\u4ef6\u7684Status\u4e3a0,\u53d7\u5f71\u54cd\u7684\u884c\u6570\uff1a"
                                + context.getContentResolver().update(CartContract.CONTENT_URI, values,
                                "user_id =? and goods_id =? and wid=?", new String[]{userId, parentId, warehouseId}));
                        // The main quantity stays 0 when the main item is not in the cart.
                        int mainQty = 0;
                        if (cursor != null) {
                            int count = cursor.getCount();
                            cursor.moveToFirst();
                            if (count > 0) {
                                mainQty = Integer.parseInt(cursor.getString(cursor.getColumnIndex("qty")));
                            }
                        }
                        if (accessoryCursor != null) {
                            int count = accessoryCursor.getCount();
                            accessoryCursor.moveToFirst();
                            if (count <= 0) {
                                // Same 100-row limit as addToCart.
                                if (cartCount >= 100) {
                                    ToastHelper.getInstance(context).showMessage("Sorry, item quantity cannot exceed 100");
                                } else {
                                    ToastHelper.getInstance(context).show(R.string.tip_add_cart_success);
                                    cartCount++;
                                    insertAccessoryGoods(goods);
                                    if (PrefsHelper.getInstance().isLoggedIn(context)) {
                                        JSONArray goodsArray = new JSONArray();
                                        JSONObject mainObj = new JSONObject();
                                        mainObj.put("goods_id", goodsId);
                                        mainObj.put("goods_number", "1");
                                        mainObj.put("wid", warehouseId);
                                        mainObj.put("goods_color", selectedColor);
                                        mainObj.put("goods_size", selectedSize);
                                        mainObj.put("parent_id", "0");
                                        JSONObject accessoryObj = new JSONObject();
                                        accessoryObj.put("goods_id", goods_id);
                                        accessoryObj.put("goods_number", "1");
                                        accessoryObj.put("wid", warehouseId);
                                        accessoryObj.put("goods_color", goodsColor);
                                        accessoryObj.put("goods_size", goodsSize);
                                        accessoryObj.put("parent_id", parentId);
                                        goodsArray.put(mainObj);
                                        goodsArray.put(accessoryObj);
                                        // false keeps the success callback from opening this
                                        // dialog again.
                                        addCartToServer(goodsArray, false);
                                    } else {
                                        dismissProgress();
                                        AccountManager.getInstance().notifyCartChanged(context);
                                        ToastHelper.getInstance(context).show(R.string.tip_add_cart_success);
                                    }
                                }
                            } else {
                                int accessoryQty = Integer.parseInt(accessoryCursor.getString(accessoryCursor.getColumnIndex("qty")));
                                String recId = accessoryCursor.getString(accessoryCursor.getColumnIndex("rec_id"));
                                // 配件数量不能超过主件数量
                                if (accessoryQty >= mainQty) {
                                    // For example, a main item at 2 with a fitting at 2 is
                                    // refused, while a main item at 3 with a fitting at 2 raises
                                    // the fitting to 3.
                                    ToastHelper.getInstance(context).show(R.string.dialog_accessory_msg_1);
                                    return;
                                }
                                // The raised main quantity is only used in the server payload.
                                mainQty++;
                                String newMainQty = String.valueOf(mainQty);
                                String newAccessoryQty = String.valueOf(accessoryQty + 1);
                                updateCartGoods(newAccessoryQty, shop_price, fittingsPrice, goods_id, warehouseId, parentId);
                                if (PrefsHelper.getInstance().isLoggedIn(context)) {
                                    // Without a server rec id, the main item is sent again as a
                                    // new row.
                                    if (UrlBuilder.isEmpty(recId)) {
                                        JSONArray goodsArray = new JSONArray();
                                        JSONObject mainObj = new JSONObject();
                                        mainObj.put("goods_id", goodsId);
                                        mainObj.put("goods_number", "1");
                                        mainObj.put("wid", warehouseId);
                                        mainObj.put("goods_color", selectedColor);
                                        mainObj.put("goods_size", selectedSize);
                                        mainObj.put("parent_id", "0");
                                        goodsArray.put(mainObj);
                                        addCartToServer(goodsArray, true);
                                    } else {
                                        JSONArray goodsArray = new JSONArray();
                                        JSONObject mainObj = new JSONObject();
                                        mainObj.put("goods_id", goodsId);
                                        mainObj.put("goods_number", newMainQty);
                                        mainObj.put("rid", recId);
                                        mainObj.put("parent_id", "0");
                                        JSONObject accessoryObj = new JSONObject();
                                        accessoryObj.put("goods_id", goods_id);
                                        accessoryObj.put("goods_number", newAccessoryQty);
                                        accessoryObj.put("rid", recId);
                                        accessoryObj.put("parent_id", parentId);
                                        goodsArray.put(accessoryObj);
                                        updateCartToServer(goodsArray);
                                    }
                                } else {
                                    dismissProgress();
                                    AccountManager.getInstance().notifyCartChanged(context);
                                    ToastHelper.getInstance(context).show(R.string.tip_add_cart_success);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                        if (accessoryCursor != null) {
                            accessoryCursor.close();
                        }
                    }
                }

                @Override
                public void onItemClick(Goods goods) {
                    // Opens the fitting's detail page in a new task with its goods id and
                    // warehouse.
                    Navigator.openGoodsDetailWithFlags(context, Intent.FLAG_ACTIVITY_NEW_TASK, new String[]{goods.getGoods_id(), goods.getGoodsWid()});
                }
            });
            builder.setView(dialogView);
            final AlertDialog dialog = builder.create();
            dialog.show();
            viewMoreTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Passes the same fittings JSON and selection as the accessory card.
                    Navigator.openAccessories(context, goods, accessoryData, warehouseId, warehouseName, selectedColor, selectedSize);
                }
            });
            keepShoppingTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Turns off the application flag that gates this dialog, so later adds skip
                    // it.
                    GearbestApplication.getInstance().setShowAccessoryDialog(false);
                }
            });
        }
    }

    /**
     * Reports the product view with the campaign parameters and a Criteo view with the parsed shop
     * price, then sends the load time only when it is positive.
     */
    private void reportGoodsViewed() {
        if (goods != null) {
            Product product = new Product();
            product.setId(goods.getGoods_id());
            product.setName(goods.getGoods_name());
            product.setCategory(goods.getCat_name());
            AnalyticsTracker.getInstance().sendProductView(getActivity(), context.getString(R.string.screen_name_goods_detail), campaignParams, product);
            // Parsing the shop price requires a numeric string.
            com.criteo.events.a.b_2 criteoEvent = new com.criteo.events.a.b_2(goods.getGoods_id(), Double.parseDouble(goods.getShop_price()));
            CriteoTracker.getInstance(context).track(criteoEvent);
        }
        if (activity != null) {
            long time = System.currentTimeMillis();
            long startTime = activity.getStartTime();
            Logger.debug(TAG, "商品详情加载出来的时间(s)：" + (time - startTime));
            long loadTime = time - startTime;
            if (loadTime > 0) {
                AnalyticsTracker.getInstance().sendTiming(resources.getString(R.string.event_category_page_load), loadTime, resources.getString(R.string.event_action_product_info_time), null);
            }
        }
    }

    /**
     * Sends the add-to-cart product with its parsed price and the given quantity, then a detail
     * event labelled with goodsSn. Any failure, such as a non-numeric price, is printed.
     */
    private void sendAddToCartToGA(String id, String name, String category, String shopPrice, int quantity) {
        try {
            Product product = new Product();
            product.setId(id);
            product.setName(name);
            product.setCategory(category);
            double price = Double.parseDouble(shopPrice);
            Logger.debug(TAG, "sendAddToCartDataToGA,shopPrice-->" + price);
            product.setPrice(price);
            product.setQuantity(quantity);
            AnalyticsTracker.getInstance().sendAddToCart(context, "detail", product);
            AnalyticsTracker.getInstance().sendEvent(context, resources.getString(R.string.event_category_details), resources.getString(R.string.event_action_add_to_cart), goodsSn);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Treats two taps on the shop price within 350 ms as a double tap. The first tap clears
     * tapReady and starts a timer thread; a second tap while tapReady is still false toggles the
     * serial number.
     */
    class GoodsSnToggleListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (tapReady) {
                tapReady = false;
                // 350 毫秒内再次点击视为双击
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            // After 350 ms a single tap expires, and tapReady returns to true.
                            sleep(350L);
                            if (!tapReady) {
                                tapReady = true;
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }.start();
            } else {
                tapReady = true;
                toggleGoodsSn();
            }
        }

        /**
         * Only VISIBLE and GONE are toggled; an INVISIBLE view stays as it is.
         */
        private void toggleGoodsSn() {
            if (goodsSnTv != null) {
                int visibility = goodsSnTv.getVisibility();
                if (visibility == View.VISIBLE) {
                    Logger.debug(TAG, "双击隐藏goods_sn");
                    goodsSnTv.setVisibility(View.GONE);
                } else if (visibility == View.GONE) {
                    Logger.debug(TAG, "双击显示goods_sn");
                    goodsSnTv.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Clamps the popup quantity: empty or 0 becomes "1", and more than 1000 becomes "1000". Each
     * setText calls this watcher again, which then sees a valid value and stops.
     */
    class QuantityTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String num = s.toString().trim();
            if ("".equals(num)) {
                numTvPopup.setText("1");
            } else {
                int goodsNumber;
                try {
                    goodsNumber = Integer.valueOf(num);
                } catch (NumberFormatException e) {
                    // more digits than an int holds: above the cap below
                    goodsNumber = Integer.MAX_VALUE;
                }
                if (goodsNumber == 0) {
                    numTvPopup.setText("1");
                }
                if (goodsNumber > 1000) {
                    numTvPopup.setText(String.valueOf(1000));
                }
            }
        }
    }

    /**
     * Adds one up to 1000; non-numeric text is ignored.
     */
    class QuantityIncrementListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            try {
                int goodsNumber = Integer.valueOf(numTvPopup.getText().toString().trim());
                if (goodsNumber < 1000) {
                    goodsNumber++;
                    numTvPopup.setText(String.valueOf(goodsNumber));
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Subtracts one, down to 1; non-numeric text is ignored.
     */
    class QuantityDecrementListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            try {
                int goodsNumber = Integer.valueOf(numTvPopup.getText().toString().trim());
                if (goodsNumber > 1) {
                    goodsNumber--;
                    numTvPopup.setText(String.valueOf(goodsNumber));
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shared by the page and popup cart entries; "2" is the cart tab.
     */
    class ViewCartClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Navigator.openMainTab(context, "2");
        }
    }

    /**
     * Runs addToCart before the analytics event, which needs goods to be loaded.
     */
    class AddToCartClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            addToCart();
            HashMap<String, String> extraData = new HashMap<>();
            extraData.put("label", goods.getGoods_name());
            extraData.put("goods_id", goods.getGoods_id());
            Analytics.logEventWithParams("Product Information - Add to Cart - Button", extraData, false);
        }
    }

    /**
     * Builds size chips for the FlowLayout through getView only, and every call inflates a new
     * view.
     */
    class SizeAdapter extends BaseAdapter {
        Context context;
        LayoutInflater inflater;
        List<GoodsSize> sizes;

        public SizeAdapter(Context context, List<GoodsSize> sizes) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            this.sizes = sizes;
        }

        @Override
        public int getCount() {
            return sizes.size();
        }

        @Override
        public Object getItem(int position) {
            return sizes.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, final ViewGroup parent) {
            View v = inflater.inflate(R.layout.goods_size_item, null);
            final TextView sizeTextView = (TextView) v.findViewById(R.id.size_name_textview);
            GoodsSize attr = (GoodsSize) getItem(position);
            final String goodsId = attr.getSizeId();
            final String size = attr.getSizeName();
            sizeTextView.setText(size);
            // The chip for the current variant is selected and its size recorded.
            if (goodsId.equals(GoodsDetailOverviewFragment.this.goodsId)) {
                sizeTextView.setSelected(true);
                selectedSize = size;
            }
            sizeTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Choosing another size deselects every chip, switches goodsId to that variant
                    // and reloads with a progress dialog; AccountManager is told that the goods
                    // changed.
                    if (!goodsId.equals(GoodsDetailOverviewFragment.this.goodsId)) {
                        Logger.debug(TAG, "用户更改了商品尺寸，需要重新获取产品信息");
                        for (int i = 0; i < parent.getChildCount(); i++) {
                            TextView textView = (TextView) parent.getChildAt(i).findViewById(R.id.size_name_textview);
                            textView.setSelected(false);
                        }
                        GoodsDetailOverviewFragment.this.goodsId = goodsId;
                        sizeTextView.setSelected(true);
                        //当前选中的size值
                        selectedSize = size;
                        loadGoodsDetail(true);
                        AccountManager.getInstance().notifyGoodsChanged(context, GoodsDetailOverviewFragment.this.goodsId);
                    }
                }
            });
            return v;
        }
    }

    /**
     * Works like SizeAdapter for colors, recording selectedColor instead.
     */
    class ColorAdapter extends BaseAdapter {
        Context context;
        LayoutInflater inflater;
        List<GoodsColor> colors;

        public ColorAdapter(Context context, List<GoodsColor> colors) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            this.colors = colors;
        }

        @Override
        public int getCount() {
            return colors.size();
        }

        @Override
        public Object getItem(int position) {
            return colors.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, final ViewGroup parent) {
            View v = inflater.inflate(R.layout.goods_color_item, null);
            final TextView colorTextView = (TextView) v.findViewById(R.id.color_name_textview);
            GoodsColor attr = (GoodsColor) getItem(position);
            final String goodsId = attr.getColorId();
            final String color = attr.getColorName();
            colorTextView.setText(color);
            Logger.debug(TAG, "getview:" + goodsId);
            if (goodsId.equals(GoodsDetailOverviewFragment.this.goodsId)) {
                colorTextView.setSelected(true);
                selectedColor = color;
            }
            colorTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Choosing another color deselects every chip, switches goodsId and reloads
                    // with a progress dialog.
                    if (!goodsId.equals(GoodsDetailOverviewFragment.this.goodsId)) {
                        Logger.debug(TAG, "用户更改了商品颜色，需要重新获取产品信息");
                        for (int i = 0; i < parent.getChildCount(); i++) {
                            TextView textView = (TextView) parent.getChildAt(i).findViewById(R.id.color_name_textview);
                            textView.setSelected(false);
                        }
                        GoodsDetailOverviewFragment.this.goodsId = goodsId;
                        colorTextView.setSelected(true);
                        //当前选中的color值
                        selectedColor = color;
                        loadGoodsDetail(true);
                        AccountManager.getInstance().notifyGoodsChanged(context, GoodsDetailOverviewFragment.this.goodsId);
                    }
                }
            });
            return v;
        }
    }

    /**
     * Region list for showShipToPopup, using a view holder to reuse rows.
     */
    private class ShipToAdapter extends BaseAdapter {
        private Context context;
        private LayoutInflater inflater;
        private ArrayList<WarehouseShipCost> shipToList;
        private ListView listView;

        @Override
        public Object getItem(int position) {
            return getShipTo(position);
        }

        public ShipToAdapter(Context context, ArrayList<WarehouseShipCost> shipToList, ListView listView) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            this.shipToList = shipToList;
            this.listView = listView;
        }

        @Override
        public int getCount() {
            return shipToList == null ? 0 : shipToList.size();
        }

        public WarehouseShipCost getShipTo(int position) {
            return shipToList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ShipToViewHolder viewHolder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_textview, null);
                viewHolder = new ShipToViewHolder();
                viewHolder.nameTv = (TextView) convertView.findViewById(R.id.tv_item);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ShipToViewHolder) convertView.getTag();
            }
            viewHolder.nameTv.setText(getShipTo(position).getRegionName());
            ViewGroup.LayoutParams params = viewHolder.nameTv.getLayoutParams();
            // Each row is 50 dp narrower than the list's measured width.
            params.width = listView.getMeasuredWidth() - PriceFormatter.dip2px(context, 50.0F);
            viewHolder.nameTv.setLayoutParams(params);
            return convertView;
        }

        private class ShipToViewHolder {
            private TextView nameTv;
        }
    }

    /**
     * Subclass that only adds a constructor passing the activity on.
     */
    private class StorageDrawerBuilder extends com.mikepenz.materialdrawer.b_2 {
        public StorageDrawerBuilder(Activity activity) {
            super(activity);
        }
    }

    /**
     * Runs on the thread that created it, the main thread through initData. What-codes 1 and 2
     * toggle the bottom loader, and 3 to 5 carry a reply string under "result" for the matching
     * parser.
     */
    private class UiHandler extends Handler {

        public static final int ACTION_GET_RECOMMEND_GOODS = 3;
        public static final int ACTION_GET_FITTING_REVIEWS = 4;
        public static final int ACTION_GET_GOODS_STOCK = 5;

        /**
         * Weak, so a posted message does not keep the fragment alive; handleMessage drops messages
         * once the reference is cleared or collected.
         */
        private final WeakReference<GoodsDetailOverviewFragment> fragmentRef;

        public UiHandler(GoodsDetailOverviewFragment f) {
            fragmentRef = new WeakReference<>(f);
        }

        @Override
        public void handleMessage(Message msg) {
            GoodsDetailOverviewFragment fragment = fragmentRef.get();
            if (fragment != null) {
                Logger.debug(TAG, "handleMessage:" + msg.getData() + "=" + msg.what);
                switch (msg.what) {
                    case 1:
                        fragment.getRecommendContainer().setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        fragment.getRecommendContainer().setVisibility(View.GONE);
                        break;
                    case ACTION_GET_RECOMMEND_GOODS:
                        fragment.parseRecommendGoods(msg.getData().getString("result"));
                        break;
                    // Fittings and reviews arrive in one reply, which both methods parse.
                    case ACTION_GET_FITTING_REVIEWS: {
                        Bundle data = msg.getData();
                        fragment.parseAccessories(data.getString("result"));
                        fragment.parseReviews(data.getString("result"));
                        break;
                    }
                    case ACTION_GET_GOODS_STOCK:
                        fragment.parseWarehouseStock(msg.getData().getString("result"));
                        break;
                    default:
                        break;
                }
            }
        }

        /**
         * Called from onDestroyView.
         */
        public void clearReference() {
            fragmentRef.clear();
        }
    }
}
