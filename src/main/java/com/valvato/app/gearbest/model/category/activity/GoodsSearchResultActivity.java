/*
 * Shows the goods found for a search keyword and lets the user refine them. The search box fetches
 * suggestions through getTipsShowWord while typing, and starts a search through loadSearchResults
 * on submit. loadSearchResults builds the /search query from the filter fields (sort, price,
 * flags, attributes, tags) and currentPage. Its callback fills the adapter with goods and banners,
 * then sets up the shop header, sort bar, filter drawer and tag row, and refreshes prices. The
 * filter drawer and other screens drive new searches through CategoryEvent messages, which arrive
 * only between onResume and onStop. Sign-in and cart-count broadcasts are handled from init until
 * onDestroy.
 */
package com.valvato.app.gearbest.model.category.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.collection.ArrayMap;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import de.greenrobot.event.EventBus;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.valvato.app.gearbest.GearbestApplication;
import com.valvato.app.gearbest.MainActivity;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.account.phonezone.OnGoodsClickListener;
import com.valvato.app.gearbest.analytics.AppsFlyerEvents;
import com.valvato.app.gearbest.analytics.AnalyticsTracker;
import com.valvato.app.gearbest.analytics.EventTracker;
import com.valvato.app.gearbest.analytics.TraceReporter;
import com.valvato.app.gearbest.api.SkuInfo;
import com.valvato.app.gearbest.api.SkuListCallback;
import com.valvato.app.gearbest.api.SkuUtils;
import com.valvato.app.gearbest.util.ActivityStack;
import com.valvato.app.gearbest.util.CartUtils;
import com.valvato.app.gearbest.util.GearbestUtil;
import com.valvato.app.gearbest.util.LinkRouter;
import com.valvato.app.gearbest.util.LogUtils;
import com.valvato.app.gearbest.util.DisplayUtils;
import com.valvato.app.gearbest.util.StringUtils;
import com.valvato.app.gearbest.model.account.bean.AppOnlyModel;
import com.valvato.app.gearbest.model.account.manager.AccountManager;
import com.valvato.app.gearbest.model.base.activity.BaseActivity;
import com.valvato.app.gearbest.model.cart.activity.CartActivity;
import com.valvato.app.gearbest.model.category.adapter.SearchWordAdapter;
import com.valvato.app.gearbest.model.category.adapter.SearchResultAdapter;
import com.valvato.app.gearbest.model.category.adapter.base.BaseGoodsAdapter;
import com.valvato.app.gearbest.model.category.bean.CategoryAttrModel;
import com.valvato.app.gearbest.model.category.bean.CategoryBannerModel;
import com.valvato.app.gearbest.model.category.bean.CategoryGoodsModel;
import com.valvato.app.gearbest.model.category.bean.CategoryTypeModel;
import com.valvato.app.gearbest.model.category.bean.DataPostModel;
import com.valvato.app.gearbest.model.category.bean.GoodsTags;
import com.valvato.app.gearbest.model.category.bean.SearchDataModel;
import com.valvato.app.gearbest.model.category.bean.SearchModel;
import com.valvato.app.gearbest.model.category.bean.SearchShopModel;
import com.valvato.app.gearbest.model.category.bean.TemplateModel;
import com.valvato.app.gearbest.model.category.bean.TipKeywordsModel;
import com.valvato.app.gearbest.model.category.fragment.CategoryFilterFragment;
import com.valvato.app.gearbest.model.home.activity.GoodsDetailsActivity;
import com.valvato.app.gearbest.model.home.bean.GoodsFrom;
import com.valvato.app.gearbest.model.home.manager.HomeDataManager;
import com.valvato.app.gearbest.support.events.CategoryEvent;
import com.valvato.app.gearbest.support.events.MainEvent;
import com.valvato.app.gearbest.support.network.RequestClient;
import com.valvato.app.gearbest.support.network.ResponseCallback;
import com.valvato.app.gearbest.support.sdks.bean.AppFlyerSendGoodsModel;
import com.valvato.app.gearbest.support.sdks.bean.GoodsBTS;
import com.valvato.app.gearbest.support.service.AppsFlyerHelper;
import com.valvato.app.gearbest.support.storage.AppPrefs;
import com.valvato.app.gearbest.support.storage.CacheUriProvider;
import com.valvato.app.gearbest.support.storage.GoodsStorage;
import com.valvato.app.gearbest.support.widget.ChooseView;
import com.valvato.app.gearbest.support.widget.WrapContentLinearLayoutManager;
import com.valvato.app.gearbest.support.widget.ToastHelper;
import com.valvato.app.gearbest.support.widget.image.CustomDraweeView;
import com.valvato.app.gearbest.support.widget.state.EmptyViewHelper;
import com.valvato.app.gearbest.support.widget.state.OnStateClickListener;
import com.valvato.app.gearbest.support.widget.recyclerview.LoadMoreRecyclerView;
import com.valvato.app.gearbest.support.widget.recyclerview.GridSpacingItemDecoration;
import com.valvato.app.gearbest.support.widget.webview.WebViewActivity;
import com.google.android.gms.analytics.ecommerce.Product;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * setupView uses the views that ButterKnife.bind attaches in init, so init must have run before
 * it. Paging uses currentPage: 1 rebuilds the list, higher values append to it.
 */
public class GoodsSearchResultActivity extends BaseActivity {

    /**
     * Tag under which the filter fragment is placed in the drawer's container.
     */
    public static final String CATEGORY_FRAGMENT = "category_fragment";
    /**
     * When the screen opened with this request code returns RESULT_OK, this activity also finishes
     * with RESULT_OK, passing the result on to its own caller.
     */
    public static final int REQ_CODE_MY_FAVORITES = 1;
    /**
     * Serves both as the Intent extra for the first keyword and as the column name of the cache
     * record written when a treasure dialog is closed. The selection string in
     * checkTreasureActivity spells the same name literally, so the two must stay equal.
     */
    public static final String SEARCH_KEY = "search_key";
    @BindView(R.id.iv_display)
    ImageView ivDisplay;
    @BindView(R.id.et_search)
    EditText mSearchEditText;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.search_help_listView)
    ListView mSearchTipListView;
    @BindView(R.id.rl_category_result)
    LoadMoreRecyclerView rl_category_result;
    @BindView(R.id.drawer_layout)
    DrawerLayout drawerLayout;
    @BindView(R.id.swipe_category_result)
    SwipeRefreshLayout swipe_category_result;
    @BindView(R.id.drawer_content)
    FrameLayout drawerContent;
    @BindView(R.id.v_popuwindow_bg)
    View popuWindowBg;
    @BindView(R.id.tv_cart_num)
    TextView tvCartNum;
    @BindView(R.id.iv_search_clear)
    ImageView mClearImageView;
    @BindView(R.id.chooseView)
    ChooseView chooseView;
    @BindView(R.id.rl_back_top)
    RelativeLayout rlBackTop;
    @BindView(R.id.fl_cart)
    FrameLayout flCart;

    /**
     * Filled in setupView from a string array, with the first entry replaced by the lowercased
     * relevance label.
     */
    private String[] orderByValues;
    /**
     * Set only once, on the first response that gives a positive elapsed time since onCreate, so
     * the timing event is sent at most once.
     */
    private long pageLoadTime;
    /**
     * Cleared by a failed request or after the timing is sent, so a later success reports no load
     * time.
     */
    private boolean shouldReportLoadTime = true;
    private WrapContentLinearLayoutManager layoutManager = null;
    private String keyword;
    /**
     * Banners and recommended keywords not yet placed in goodsItems. mergeBannersIntoList removes
     * each one it places, so the rest wait for later pages.
     */
    private List<CategoryBannerModel> bannerList;
    /**
     * Number of banners already inserted into goodsItems. A banner's order counts goods only, so
     * this offset shifts its index past the banners placed before it.
     */
    private int bannerInsertOffset = 0;
    private String countryName;
    private String countryCode;
    private Fragment filterFragment;
    /**
     * When true, the next page-1 response that carries aggsData rebuilds the filter fragment.
     * initFilterList clears it, and applying filters from the drawer sets it again.
     */
    private boolean needInitFilter = true;
    /**
     * Maps a tag title to its value, or to an empty string once the tag is deselected. Empty
     * values stay in the map but are skipped when the tagValue parameter is joined.
     */
    private ArrayMap<String, String> tagSelections = new ArrayMap<>();
    private EmptyViewHelper emptyViewHelper;
    private DataPostModel bigDataPost;
    private String noSearchResultMessage;
    private String recommendationsText;
    /**
     * Only while resumed does a category_status event open the filter drawer.
     */
    private boolean isResumed = true;
    /**
     * Goods and banner models in display order. It is cleared only when a page-1 response arrives,
     * so later pages append to what is already shown.
     */
    private List<Serializable> goodsItems = new ArrayList<>();
    private String searchMsg;
    /**
     * Sort key sent as odr. It is sent even when empty, as are price_min and price_max below.
     */
    private String sortOrder = "";
    private String minPrice = "";
    private String maxPrice = "";
    private String querySearchFlag = "";
    /**
     * The app-only and on-sale flags are "0" or "1", and each goes into the request only when it
     * is "1".
     */
    private String appOnlyFlag = "0";  // 默认不限制
    private String onSaleFlag = "0";
    private String catAttr;
    private String attr;
    private String serverMarkValues;
    /**
     * True when neither price bound is set. It is recomputed before each request, and a page-1
     * result with goods sets it to false. It decides whether the sort bar and refine control stay
     * visible on an empty result.
     */
    private boolean noPriceFilter = true;
    GridSpacingItemDecoration itemDecoration;
    /**
     * Static, so it is shared by every instance. It is set to fix_search or recommend_search,
     * passed to trackSearch, and reset to null in onDestroy.
     */
    public static String searchType;
    private AlertDialog dialog;
    /**
     * Link opened by the treasure dialog buttons, or after a login result with reqCodeLogin. Each
     * dialog sets it when built.
     */
    private String pendingUrl;
    protected EventBus eventBus;
    private final int reqCodeLogin = 2;

    SharedPreferences preferences;
    /**
     * Stored in preferences under displayMode, with 1 as the default when nothing is saved.
     */
    private int displayMode;//0是list模式，1是grid

    @BindView(R.id.rb_star)
    RatingBar rbStar;
    @BindView(R.id.tv_store)
    TextView tvStore;
    @BindView(R.id.tv_num)
    TextView tvStart;
    @BindView(R.id.ll_store)
    ConstraintLayout llStore;

    @BindView(R.id.goods_tags_flex)
    LinearLayout goodsTagsFlex;
    @BindView(R.id.hsv_goods_tags)
    HorizontalScrollView hsv_goods_tags;

    /**
     * Aggregation data from the last page-1 response. It is handed to the filter fragment with
     * apponly overwritten by the current flag.
     */
    private TemplateModel aggsData;
    private List<CategoryTypeModel> orderList;
    private SearchModel searchModel;
    private SearchWordAdapter searchWordAdapter;
    private String activityId;
    private boolean hasGoodsTags;
    private SearchResultAdapter goodsAdapter;
    /**
     * Starts at 1, so the recycler's load-more does nothing until a response sets it. A value of 1
     * also marks the results as not normal, forcing the empty view, and sets searchType to
     * fix_search.
     */
    private int correction = 1;
    private SearchShopModel shopInfo;
    /**
     * Set before the keyword is put into the box from an event, so the text watcher skips the
     * suggestion request that setText would trigger. loadSearchResults clears it again.
     */
    private boolean isSearchFromTip;
    private String unknownPageMessage;
    public List<CategoryBannerModel> recommendKeywords;
    /**
     * Page count from the last response. The recycler asks for a further page only while this
     * exceeds currentPage.
     */
    private int totalPages;

    /**
     * Set in onCreate. The single page-load timing is measured from this moment to the first
     * successful response.
     */
    private long startLoadTime;
    private final String TAG4 = GoodsSearchResultActivity.class.getSimpleName();
    /**
     * Copied from the MainActivity static when this activity is created, then sent with each
     * page-view event.
     */
    public String prePageInner = MainActivity.prePageInner;
    private long searchStartTime;
    public String showCigaretteNotice;
    /**
     * Server display type. A value of "1" keeps the tag row hidden.
     */
    private String displayType = "0";

    /**
     * 处理登录成功与购物车数量变化的广播
     */
    BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Registered in init and unregistered in onDestroy. A successful sign-in reloads page
            // 1, and a cart-count broadcast updates the badge. A sign-out broadcast is also
            // received but matches neither branch.
            String action = intent.getAction();
            if ("com.valvato.app.gearbest.action.ACTION_SIGNIN_SUCCEED".equals(action)) {
                currentPage = 1;
                loadSearchResults();
            } else if ("com.valvato.app.gearbest.action.ACTION_SHOW_CART_COUNTS".equals(action)) {
                updateCartNumber();
            }
        }
    };

    /**
     * Builds the Intent that carries the initial keyword, which init reads back and puts in the
     * search box.
     */
    public static Intent getStartIntent(Context context, String searchKey) {
        Intent intent = new Intent(context, GoodsSearchResultActivity.class);
        intent.putExtra(SEARCH_KEY, searchKey);
        return intent;
    }

    /**
     * Sets up the event bus, view binding, country settings, broadcasts, sort-popup dimming and
     * drawer locking. The first search starts later, in setupView.
     */
    @Override
    public void init() {
        eventBus = EventBus.getDefault();

        ButterKnife.bind(this);

        AnalyticsTracker.getInstance().sendScreenView(activityContext, "Search Results", null);

        preferences = getSharedPreferences(AppPrefs.prefsFileName, MODE_PRIVATE);

        // 国家信息
        countryName = AppPrefs.getStringPrefWithDefault(activityContext, "prefs_country_name", getString(R.string.usa));
        // Country name and code come from preferences, defaulting to the USA label and "US". The
        // code goes into every /search request.
        countryCode = AppPrefs.getStringPrefWithDefault(activityContext, "prefs_country_code", "US");

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.valvato.app.gearbest.action.ACTION_SIGNIN_SUCCEED");
        filter.addAction("com.valvato.app.gearbest.action.ACTION_SIGN_OUT");
        filter.addAction("com.valvato.app.gearbest.action.ACTION_SHOW_CART_COUNTS");
        registerReceiver(actionReceiver, filter);

        Intent intent = getIntent();
        if (intent != null) {
            keyword = intent.getStringExtra(SEARCH_KEY);
        }
        if (!StringUtils.isBlankOrNull(keyword)) {
            mSearchEditText.setText(keyword);
        }

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true); // show or hide the default home button
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // The sort popup's show and dismiss callbacks toggle the dimming view behind it.
        chooseView.setFefineShow(0);

        // 弹窗状态
        chooseView.setOnPopuWindowStateListener(new ChooseView.PopupStateListener() {
            @Override
            public void onShow() {
                popuWindowBg.setVisibility(View.VISIBLE);
            }

            @Override
            public void onDismiss2() {
                popuWindowBg.setVisibility(View.GONE);
            }

            @Override
            public void onClick() {

            }
        });

        // Locked closed so a swipe cannot open it. Only a category_status event opens it. It is
        // unlocked while open so it can be swiped shut, and locked again on close.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                GearbestUtil.hideSoftKeyboard(GoodsSearchResultActivity.this);
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            }

            @Override
            public void onDrawerStateChanged(int newState) {
                GearbestUtil.hideSoftKeyboard(GoodsSearchResultActivity.this);
            }
        });
    }

    /**
     * Builds the filter fragment from the current aggsData, country and currency. The rate and
     * sign are read as strings, defaulting to "1" and "$".
     */
    public void initFilterList() {
        String prefsCurrencyRate = AppPrefs.getStringPrefWithDefault(activityContext, "prefs_currency_rate", "1");
        String prefsCurrencySign = AppPrefs.getStringPrefWithDefault(activityContext, "prefs_currency_sign", "$");

        filterFragment = CategoryFilterFragment.newInstance(aggsData, countryName, countryCode, prefsCurrencySign, prefsCurrencyRate);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (!filterFragment.isAdded()) {
            transaction.replace(R.id.drawer_content, filterFragment, CATEGORY_FRAGMENT);
        } else {
            transaction.show(filterFragment);
        }

        // commitAllowingStateLoss lets the transaction run even after the activity state is saved,
        // since this runs from a network callback.
        transaction.commitAllowingStateLoss();
        needInitFilter = false;
    }

    /**
     * A RESULT_OK for the login request opens pendingUrl, unless the activity is already
     * finishing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_CODE_MY_FAVORITES) {
            if (resultCode == Activity.RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            }
        } else if (requestCode == reqCodeLogin) {
            if (resultCode == RESULT_OK && !isFinishing()) {
                openPendingUrl();
            }
        }
    }

    /**
     * Clearing the box fires the text watcher, which hides the keyboard, empties the suggestions
     * and shows the content view.
     */
    @OnClick({R.id.fl_cart, R.id.iv_back, R.id.iv_display, R.id.iv_search_clear})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fl_cart:
                AnalyticsTracker.getInstance().sendEvent("Search Results", "Float", "Jump", "Cart");
                startActivity(CartActivity.getStartIntent(activityContext));
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_display:
                toggleDisplayMode();
                break;
            case R.id.iv_search_clear:
                mSearchEditText.setText("");
                break;
        }
    }

    /**
     * startLoadTime is taken before the layout is inflated, so the reported page load time
     * includes inflation and the first search.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startLoadTime = System.currentTimeMillis();
        LogUtils.logDebugWithTag(TAG4, "onCreate()");
        setContentView(R.layout.soa_show_goods_result_main);

    }

    /**
     * Wires the empty-state helper, search box, list, paging, favorites and item clicks, then
     * starts the first search. Offline, it shows the error state and sends a page view with no
     * results.
     */
    @Override
    protected void setupView() {
        String prefsPipeline = AppPrefs.getStringPrefWithDefault(GearbestApplication.getInstance(), AppPrefs.pipeline, "GB");

        orderByValues = getResources().getStringArray(R.array.goods_orderBy_values);

        // The first sort value is replaced by the localized relevance label in lower case.
        orderByValues[0] = getResources().getString(R.string.type_relevance).toLowerCase();
        // Both the empty and error retries reload page 1 only when connected. An offline retry
        // from the error screen keeps the error state.
        emptyViewHelper = new EmptyViewHelper.EmptyViewBuilder(activityContext, swipe_category_result)
                .setEmptyImage(R.drawable.search_empty)
                .setOnEmptyClickListener(new OnStateClickListener() {
                    @Override
                    public void onClick() {
                        if (isConnected()) {
                            currentPage = 1;
                            loadSearchResults();
                        }
                    }
                })
                .setOnErrorClickListener(new OnStateClickListener() {
                    @Override
                    public void onClick() {
                        if (isConnected()) {
                            currentPage = 1;
                            loadSearchResults();
                        } else {
                            setViewState(4);
                        }
                    }
                })
                .build();

        updateCartNumber();

        // The adapter exists before any listener below refers to it. Its display mode is set once
        // the saved mode is read.
        goodsAdapter = new SearchResultAdapter(activityContext, 0);
        mSearchEditText.setFocusable(true);
        mSearchEditText.setFocusableInTouchMode(true);
        mSearchEditText.requestFocus();

        searchWordAdapter = new SearchWordAdapter(this);
        mSearchTipListView.setAdapter(searchWordAdapter);

        mSearchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // actionId 0 is EditorInfo.IME_ACTION_UNSPECIFIED, which covers Enter from a
                // hardware keyboard as well as the IME search key.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == 0) {
                    // Only the key-down of Enter searches; its key-up is taken and ignored.
                    if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
                        return true;
                    }
                    // An editor search drops the tag selections, rebuilds the tag row and allows
                    // the treasure dialog again. It keeps the price limits and the query_search
                    // flag, unlike a category_search event.
                    keyword = mSearchEditText.getText().toString().trim();
                    tagSelections.clear();
                    hasGoodsTags = false;
                    currentPage = 1;
                    treasureShown = false;
                    loadSearchResults();
                    return true;
                }
                return false;
            }
        });
        mSearchEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String typedText = mSearchEditText.getText().toString().trim();
                // The clear icon shows only when the trimmed text is non-empty.
                if (!TextUtils.isEmpty(typedText) && typedText.length() > 0) {
                    mClearImageView.setVisibility(View.VISIBLE);
                } else {
                    mClearImageView.setVisibility(View.GONE);
                }
            }
        });
        mSearchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The typed text only drives suggestions; keyword changes when a search is started.
                String text = s.toString();
                // Non-blank text asks for suggestions unless the text came from an event. Blank
                // text hides the keyboard, empties the suggestion list and returns to the content
                // view, since setViewState(1) hides the suggestions.
                if (!TextUtils.isEmpty(text.trim())) {
                    if (!isSearchFromTip) {
                        getTipsShowWord(text.trim());
                    }
                } else {
                    GearbestUtil.hideSoftKeyboard(activityContext, mSearchEditText);
                    if (searchWordAdapter != null) {
                        searchWordAdapter.clearItems();
                        setViewState(1);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Unlike the click handler, this counts untrimmed length, so a box holding only
                // spaces still shows the clear icon.
                if (s.toString().length() > 0) {
                    mClearImageView.setVisibility(View.VISIBLE);
                } else {
                    mClearImageView.setVisibility(View.GONE);
                }
            }
        });
        preferences = getSharedPreferences(AppPrefs.prefsFileName, MODE_PRIVATE);
        displayMode = preferences.getInt("displayMode", 1);//0是list模式，1是grid
        LogUtils.logDebugWithTag(TAG4, "init,mDisplayMode:" + displayMode);

        if (layoutManager == null) {
            // A saved mode of 0 gives one column (list) and 1 gives two columns (grid). Any other
            // value keeps the span count set by the constructor.
            layoutManager = new WrapContentLinearLayoutManager(1, 1);
            if (displayMode == 0) {
                layoutManager.setSpanCount(1);
            } else if (displayMode == 1) {
                layoutManager.setSpanCount(2);
            }
        }

        int dex = activityContext.getResources().getDimensionPixelSize(R.dimen.dimen_10);
        // The same 10dp dimension is used for both spacing arguments of the grid decoration.
        itemDecoration = new GridSpacingItemDecoration(dex, dex, true);
        rl_category_result.addItemDecoration(itemDecoration);
        rl_category_result.setLayoutManager(layoutManager);
        // Disabled until the first response or failure re-enables it, so sorting cannot start a
        // second request early.
        chooseView.setEnabled(false);
        goodsAdapter.setDisplayMode(displayMode);
        rl_category_result.setAdapter(goodsAdapter);
        rl_category_result.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (rlBackTop != null) {
                    // canScrollVertically(-1) is true whenever the list is not at its top, which
                    // is when the back-to-top button shows.
                    if (recyclerView.canScrollVertically(-1)) {
                        rlBackTop.setVisibility(View.VISIBLE);
                    } else {
                        rlBackTop.setVisibility(View.GONE);
                    }
                }
            }
        });
        chooseView.setOnCheckListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Toggling on-sale restarts from page 1 with on_sale=1, or without the parameter
                // when unchecked.
                if (isChecked) {
                    onSaleFlag = "1";
                } else {
                    onSaleFlag = "0";
                }
                currentPage = 1;
                loadSearchResults();
            }
        });
        rlBackTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rl_category_result != null) {
                    rl_category_result.scrollToPosition(0);
                    rl_category_result.setScrolledY(0);
                }
            }
        });

        swipe_category_result.setColorSchemeResources(R.color.orange_ffda00);
        swipe_category_result.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            public void onRefresh() {
                // loadSearchResults sees the refresh spinner running, so it keeps the current
                // items on screen until the response replaces them.
                currentPage = 1;
                loadSearchResults();
                AppsFlyerHelper.trackEvent("af_goods_category");
            }
        });

        goodsAdapter.setLoadMoreListener(new BaseGoodsAdapter.AdapterLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Requests currentPage again without advancing it, so it repeats the last page,
                // unlike the recycler's listener below.
                if (!swipe_category_result.isRefreshing()) {
                    loadSearchResults();
                }
            }
        });

        rl_category_result.setOnLoadMoreListener(new LoadMoreRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // A new page is requested only for uncorrected results with pages left and no
                // refresh running. For example, with totalPages 5 and currentPage 5 nothing is
                // requested. At page 3 it asks for page 4.
                if (correction == 0 && totalPages > currentPage) {
                    if (!swipe_category_result.isRefreshing()) {
                        currentPage++;
                        loadSearchResults();
                    }
                }
            }
        });

        goodsAdapter.setListener(new SearchResultAdapter.OnFavoriteListener() {
            @Override
            public void onFavoriteChanged(CategoryGoodsModel categoryGoods, int position) {
                String goodsSn = categoryGoods.goodsSn;
                String is_favorite = categoryGoods.is_favorite;
                String wareCode = categoryGoods.wareCode;

                // The value "0" removes the item from favorites and "1" adds it with its display
                // price. Any other value does nothing.
                if (is_favorite.equals("0")) {//已收藏
                    removeFromFavorites(goodsSn, wareCode);
                } else if (is_favorite.equals("1")) {
                    addToFavorites(goodsSn, wareCode, categoryGoods.displayPrice);
                    AnalyticsTracker.getInstance().sendEvent("Search Results", "Item", "Add Favorite", "");
                }
            }
        });


        goodsAdapter.setClickCallback(new OnGoodsClickListener() {
            @Override
            public void onCategoryGoodsClick(View view, CategoryGoodsModel categoryGoods, AppFlyerSendGoodsModel sendModel) {
                if (categoryGoods != null) {
                    // The click is stored in GoodsStorage and also attached to the details screen
                    // through GoodsFrom. Both carry the same SKU, price, pipeline and attribution
                    // fields.
                    GoodsStorage.getInstance(activityContext).insertGoodsBts(categoryGoods.goodsSn, categoryGoods.displayPrice, prefsPipeline,
                            sendModel.getAf_inner_mediasource(), sendModel.getAf_filter());
                    GoodsBTS goodsBTS = new GoodsBTS(categoryGoods.goodsSn, categoryGoods.displayPrice, prefsPipeline,
                            sendModel.getAf_inner_mediasource(), sendModel.getAf_filter(), System.currentTimeMillis());
                    GoodsFrom goodsFrom = new GoodsFrom();
                    goodsFrom.setGoodsBTS(goodsBTS);
                    // An empty item warehouse code falls back to getWid(). The source label is
                    // "search_" followed by the current keyword.
                    GoodsDetailsActivity.launchActivity(activityContext, categoryGoods.goodsWebSku,
                            TextUtils.isEmpty(categoryGoods.wareCode) ? getWid() : categoryGoods.wareCode, false, "search_" + keyword, null, goodsFrom, sendModel);

                    Product product = new Product();
                    product.setId(categoryGoods.goodsSn);
                    product.setName(GearbestUtil.unescapeQuotes(categoryGoods.goodsTitle));
                    product.setCategory(categoryGoods.cat_id);
                    // The product position sent to analytics is the current page number, not the
                    // item's index.
                    product.setPosition(currentPage);
                    AnalyticsTracker.getInstance().sendProductClick(activityContext, "Search Results", product);
                }
            }

            @Override
            public void onGoodsClick(View view, int position, GoodsFrom goodsFrom, AppFlyerSendGoodsModel sendModel) {
            }
        });


        // The first search runs here, once all adapters and listeners are attached.
        if (isConnected()) {
            loadSearchResults();
        } else {
            setViewState(4);
            AppsFlyerEvents.sendPageView(this, "Search", "", keyword, "", sortOrder, prePageInner);
        }
    }

    /**
     * Each call sends one /search request for currentPage using the current filter fields. Callers
     * reset currentPage to 1 for a new search. The success callback rebuilds the page-1 state and
     * merges goods with banners. Its finally block then restores the controls, sends analytics and
     * refreshes prices even if parsing threw.
     */
    private void loadSearchResults() {
        // Cleared so the close record of a treasure dialog never reuses the id from an earlier
        // search. checkTreasureActivity sets it again.
        activityId = "";
        ArrayMap<String, Object> afParams = new ArrayMap<>();
        String result_label = "Y";
        isSearchFromTip = false;
        GearbestUtil.hideSoftKeyboard(activityContext, mSearchEditText);
        searchStartTime = System.currentTimeMillis();
        try {
            // For page 1 not started by pull-to-refresh, the list is emptied, scrolled to the top
            // and covered by the loading state.
            if (currentPage == 1 && goodsAdapter != null && !swipe_category_result.isRefreshing()) {
                goodsAdapter.clearItems();
                if (rl_category_result != null) {
                    rl_category_result.scrollToPosition(0);
                }
                setViewState(2);
            }

            if (goodsAdapter != null && rl_category_result != null) {
                // Posted to the recycler so the footer switches to its loading state after any
                // layout in progress. Its last position is the footer row.
                rl_category_result.post(new Runnable() {
                    @Override
                    public void run() {
                        goodsAdapter.setFooterState(0);
                        goodsAdapter.notifyItemChanged(goodsAdapter.getItemCount() - 1);
                    }
                });
            }
            // Pull-to-refresh and the sort bar stay disabled while the request runs. The finally
            // block or showLoadError enables them again.
            if (swipe_category_result != null) {
                swipe_category_result.setEnabled(false);
            }
            if (chooseView != null) {
                chooseView.setEnabled(false);
            }

            ArrayMap<String, String> params = new ArrayMap<>();
            // The page, sort, keyword, country and both price bounds are always sent. The other
            // parameters are added only when set.
            params.put("page", String.valueOf(currentPage));
            params.put("odr", sortOrder);
            params.put("keyword", keyword);
            params.put("country", countryCode);
            params.put("price_min", minPrice);
            params.put("price_max", maxPrice);
            if (!TextUtils.isEmpty(serverMarkValues)) {
                params.put("serverMarkValues", serverMarkValues);
            }
            if ("1".equals(appOnlyFlag)) {
                params.put("apponly", appOnlyFlag);
            }
            if ("1".equals(onSaleFlag)) {
                params.put("on_sale", onSaleFlag);
            }
            if (!TextUtils.isEmpty(querySearchFlag)) {
                params.put("query_search", querySearchFlag);
            }
            if (!TextUtils.isEmpty(catAttr)) {
                params.put("cat_attr", catAttr);
            }
            if (!TextUtils.isEmpty(attr)) {
                params.put("attr", attr);
            }

            //标签筛选参数
            if (tagSelections != null && tagSelections.size() > 0) {
                StringBuilder stringBuilder = new StringBuilder();
                for (Map.Entry<String, String> entry : tagSelections.entrySet()) {
                    if (!TextUtils.isEmpty(entry.getValue())) {
                        // A comma goes before every non-empty value except the first, so
                        // deselected tags leave no extra commas in the joined value.
                        if (stringBuilder.length() > 0) {
                            stringBuilder.append(",");
                        }
                        stringBuilder.append(entry.getValue());
                    }
                }
                // For example, selections {A:"x", B:"", C:"z"} give tagValue "x,z". When every tag
                // is deselected, tagValue is sent as an empty string.
                params.put("tagValue", stringBuilder.toString());
            }
            // Computed before the request so the response handler and reportGoodsImpressions judge
            // visibility against the filters actually sent.
            noPriceFilter = TextUtils.isEmpty(minPrice) && TextUtils.isEmpty(maxPrice);
            final long requestStart = System.currentTimeMillis();
            //开始请求
            RequestClient.getInstance(activityContext).getAs("/search", params, false, SearchDataModel.class,
                    new ResponseCallback<SearchDataModel>() {
                        @Override
                        public void onFailure(int statusCode, Object rawData, int errorCode, final Exception e) {
                            // A failure ends the load-time report and shows the error screen for
                            // page 1, or the failed footer for later pages.
                            TraceReporter.forActivity(GoodsSearchResultActivity.this)
                                    .trackLoad(requestStart, "/search", null, null, false);
                            shouldReportLoadTime = false;

                            if (e != null) {
                                e.printStackTrace();
                            }

                            showLoadError();
                        }


                        @Override
                        public void onSuccess(int statusCode, Object rawData, int errorCode, SearchDataModel dataModel) {
                            String traceId = TraceReporter.forActivity(GoodsSearchResultActivity.this)
                                    .trackLoad(requestStart, "/search", null, null, true);
                            long requestSuccessStart = System.currentTimeMillis();

                            // Returns before touching views if the activity is closing, so nothing
                            // below runs, including the finally block.
                            if (isFinishing()) {
                                return;
                            }

                            searchModel = dataModel.data;
                            int status = dataModel.status;
                            List<CategoryGoodsModel> goodsList = null;
                            try {
                                if (searchModel != null) {
                                    // Only status 0 fills the list. Any other status shows the
                                    // server message, and the finally block then shows the empty
                                    // state for page 1.
                                    if (status == 0) {
                                        goodsList = searchModel.goodsList;
                                        unknownPageMessage = searchModel.unknown_page;
                                        noSearchResultMessage = searchModel.no_search_result;
                                        correction = searchModel.correction;
                                        totalPages = searchModel.totalPage;
                                        displayType = searchModel.displayType;
                                        recommendationsText = searchModel.recommendations_for_you;
                                        showCigaretteNotice = searchModel.showCigaretteNotice;
                                        goodsAdapter.applySearchModel(searchModel);
                                        searchMsg = searchModel.searchMsg;
                                        bigDataPost = searchModel.bigDataPost;

                                        String brand = searchMsg;
                                        // The adapter's tracking label is the server's search
                                        // message, or the app name when that is empty.
                                        if (TextUtils.isEmpty(brand)) {
                                            brand = getResources().getString(R.string.app_name);
                                        }
                                        goodsAdapter.setTrackingParams(true, brand, sortOrder);
                                        goodsAdapter.setDataPostModel(bigDataPost);
                                        goodsAdapter.setGoodsCount(searchModel.searchTotal);
                                        goodsAdapter.setSearchMode(true);

                                        // Only page 1 sets the shop header, sort list,
                                        // empty-result view, banner list, filters, tags and
                                        // impression report. Later pages reuse what page 1 set.
                                        if (currentPage == 1) {
                                            shopInfo = searchModel.shopInfo;
                                            if (shopInfo != null) {
                                                llStore.setVisibility(View.VISIBLE);
                                                float grade = shopInfo.grade;
                                                final String shopName = shopInfo.shopName;
                                                final String shopCode = shopInfo.shopCode;
                                                tvStore.setText(shopName);
                                                rbStar.setRating(grade);
                                                tvStart.setText(String.valueOf(grade));

                                                llStore.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        startActivity(StoreActivity.getStartIntent(activityContext, shopCode));
                                                    }
                                                });
                                            } else {
                                                llStore.setVisibility(View.GONE);
                                            }
                                            orderList = searchModel.order;
                                            if (orderList.size() > 0) {
                                                chooseView.setVisibility(View.VISIBLE);
                                                chooseView.setOrderList(orderList);
                                            }
                                            afParams.put("af_result", result_label);

                                            // Results count as normal only when all four server
                                            // hints are absent. For example, correction 1 or a
                                            // no-result message reports af_result "N" and shows
                                            // the empty layout. The sort bar is then hidden unless
                                            // a price filter is active.
                                            if (TextUtils.isEmpty(unknownPageMessage)
                                                    && TextUtils.isEmpty(noSearchResultMessage)
                                                    && correction != 1 && TextUtils.isEmpty(recommendationsText)) {
                                                goodsAdapter.setEmptyView(false, R.layout.no_category_good_view);
                                                chooseView.setVisibility(View.VISIBLE);
                                            } else {
                                                afParams.put("af_result", "N");
                                                goodsAdapter.setEmptyView(true, R.layout.no_category_good_view);
                                                if (noPriceFilter) {
                                                    chooseView.setVisibility(View.GONE);
                                                } else {
                                                    chooseView.setVisibility(View.VISIBLE);
                                                }
                                            }
                                            // Recommended keywords are merged into the banner list
                                            // and sorted by order ascending, as
                                            // mergeBannersIntoList requires. goodsItems and the
                                            // insert offset are reset only here, at page 1.
                                            bannerList = searchModel.advertisement;
                                            recommendKeywords = searchModel.recommendKeywords;
                                            goodsItems.clear();
                                            bannerInsertOffset = 0;

                                            bannerList.addAll(recommendKeywords);
                                            Collections.sort(bannerList, new BannerOrderComparator());
                                            aggsData = searchModel.aggsData;
                                            if (aggsData != null) {
                                                AppOnlyModel onSale = aggsData.onSale;
                                                // The filter fragment built from aggsData sees the
                                                // app-only flag as currently applied.
                                                aggsData.apponly = appOnlyFlag;
                                                if (onSale != null && onSale.goodsNum > 0) {
                                                    chooseView.setOnSale(1);
                                                }

                                                if (needInitFilter) {
                                                    initFilterList();
                                                }
                                                //non-tag need to get base value
                                                if (!hasGoodsTags) {
                                                    showGoodsTags(searchModel.tags);
                                                } else {
                                                    hsv_goods_tags.setVisibility(View.VISIBLE);
                                                }
                                            }

                                            reportGoodsImpressions(goodsList);
                                        }
                                        //3天之内不再显示了
                                        long lastCigaretteTime = AppPrefs.getLongPref(activityContext, AppPrefs.categoryCigarette, 0L);
                                        // The notice is passed to the adapter if no dismissal time
                                        // is stored (0) or more than 259,200,000 ms have passed
                                        // since it.
                                        if (lastCigaretteTime == 0 || System.currentTimeMillis() - lastCigaretteTime > 3 * 24 * 60 * 60 * 1000L)
                                            goodsAdapter.setCigaretteNotice(showCigaretteNotice);
                                        goodsAdapter.setEmptyView(true, R.layout.no_category_good_view);
                                        mergeBannersIntoList(goodsList, bannerList);
                                        // A trigger of 1 asks the server about a treasure
                                        // activity, unless a dialog has already been shown for
                                        // this search.
                                        int needTreasure = (searchModel.treasure == null ? 0 : searchModel.treasure.trigger);
                                        if (needTreasure == 1 && !treasureShown) {
                                            checkTreasureActivity();
                                        }
                                    } else {
                                        ToastHelper.getInstance(activityContext).showMessage(dataModel.msg);
                                    }
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                // Runs even after a parse exception or a non-zero status, so the
                                // controls are always re-enabled. The page view is sent for every
                                // response.
                                AppsFlyerEvents.sendPageViewWithBts(
                                        GoodsSearchResultActivity.this,
                                        "Search",
                                        "",
                                        keyword,
                                        "",
                                        sortOrder,
                                        prePageInner,
                                        bigDataPost != null ? JSON.toJSONString(bigDataPost) : null);
                                if (currentPage == 1) {
                                    // Page 1 with no goods shows the empty state and reports
                                    // af_result "N". The search-result event is sent only for page
                                    // 1.
                                    if (goodsList != null && goodsList.size() != 0) {
                                        goodsAdapter.setItems(goodsItems);
                                        goodsAdapter.setFooterState(1);
                                        setViewState(1);
                                    } else {
                                        setViewState(3);
                                        afParams.put("af_result", "N");
                                    }
                                    afParams.put("af_content_type", keyword);
                                    EventTracker.sendEvent(activityContext, "af_search_result", afParams);
                                } else {
                                    // Later pages always hand the combined list to the adapter and
                                    // show content, even when the page had no goods.
                                    goodsAdapter.setItems(goodsItems);
                                    goodsAdapter.setFooterState(1);
                                    setViewState(1);
                                }

                                if (swipe_category_result != null && swipe_category_result.isRefreshing()) {
                                    swipe_category_result.setRefreshing(false);
                                }
                                if (swipe_category_result != null) {
                                    swipe_category_result.setEnabled(true);
                                }
                                chooseView.setEnabled(true);
                                // For example, a first success 1,200 ms after onCreate sends 1200
                                // once. The label depends on whether the server returned an
                                // unknown-page message.
                                if (pageLoadTime <= 0 && shouldReportLoadTime) {
                                    pageLoadTime = System.currentTimeMillis() - startLoadTime;
                                    if (pageLoadTime > 0) {
                                        AnalyticsTracker.getInstance().sendTimingEvent("Page load time", pageLoadTime, "Search results Time",
                                                TextUtils.isEmpty(unknownPageMessage) ? "Search results Time(results)" : "Search results Time(no results)");
                                        shouldReportLoadTime = false;
                                    }
                                }

                                TraceReporter.forActivity(GoodsSearchResultActivity.this)
                                        .trackRender("search_result", requestSuccessStart, traceId);

                                if (correction == 1) {
                                    searchType = "fix_search";
                                }
                                // The result count is the adapter's item count, or 0 when the
                                // server returned an unknown-page message.
                                EventTracker.trackSearch(activityContext, searchType, keyword, keyword, TextUtils.isEmpty(unknownPageMessage) ? goodsAdapter.getItemCount() : 0);
                                // Prices of this page's goods are checked again in the background.
                                // refreshGoodsPrices returns at once for a null or empty list.
                                refreshGoodsPrices(goodsList);
                            }
                        }
                    });
        } catch (Exception e1) {
            e1.printStackTrace();
            // Only an exception while building or sending the request reaches here. It shows the
            // same error as a failed response.
            showLoadError();
        }
    }

    /**
     * Appends the new goods, then inserts each pending banner whose order is within the list size
     * at order plus the number already inserted. goodsCount is fixed before inserting. For
     * example, 20 goods with banners at orders 4 and 10 puts them at indexes 4 and 11. A banner at
     * order 30 waits. On page 2 the size is 42, so it goes in at 32. The index advances only when
     * a banner stays, because removal shifts the next one into place.
     */
    private void mergeBannersIntoList(List<CategoryGoodsModel> goodsList, List<CategoryBannerModel> bannerList) {
        goodsItems.addAll(goodsList);
        int goodsCount = goodsItems.size();
        int i = 0;
        while (i < bannerList.size()) {
            CategoryBannerModel banner = bannerList.get(i);
            int position = banner.order;
            if (position <= goodsCount) {
                goodsItems.add(position + bannerInsertOffset, banner);
                bannerList.remove(i);
                bannerInsertOffset++;
            } else {
                i++;
            }
        }

    }

    /**
     * 根据tag标签布局动态生成标签view
     */
    private void showGoodsTags(List<GoodsTags> tags) {
        // With no tags, or display type "1", the row is hidden and the decoration header flag is
        // left as it was. Otherwise the header flag is set before the row is rebuilt.
        if (tags == null || tags.size() <= 0 || "1".equals(displayType)) {
            hsv_goods_tags.setVisibility(View.GONE);
            return;
        } else if (itemDecoration != null) {
            itemDecoration.setHasHeader(true);
        }
        hasGoodsTags = true;
        //重置
        goodsTagsFlex.removeAllViews();
        hsv_goods_tags.setVisibility(View.VISIBLE);
        for (int j = 0; j < tags.size(); j++) {
            final GoodsTags tag = tags.get(j);
            if (tag != null) {
                String logo = tag.logo;
                View tagView = LayoutInflater.from(this).inflate(R.layout.view_tv_item_goods_tag, null);
                final TextView tvTag = tagView.findViewById(R.id.tv_tag);
                final CustomDraweeView ivTag = tagView.findViewById(R.id.iv_tag);
                if (TextUtils.isEmpty(logo)) {
                    ivTag.setVisibility(View.GONE);
                    tvTag.setActivated(true);
                    tvTag.setText(tag.tagTitle);
                    tvTag.setTag(tag.tagValue);
                    // Any selected value other than "0" counts as selected, both here and in the
                    // click handlers.
                    tvTag.setSelected(!"0".equals(tag.selected));
                    tagView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            //刷新请求
                            if ("0".equals(tag.selected)) {
                                tag.selected = "1";
                                tagSelections.put(tag.tagTitle, tag.tagValue);
                            } else {
                                tag.selected = "0";
                                tagSelections.put(tag.tagTitle, "");
                            }
                            currentPage = 1;//重置页码
                            loadSearchResults();
                            // The request is asynchronous, so the tag's selected look is updated
                            // right after it starts, not when it completes.
                            view.setSelected(!"0".equals(tag.selected));
                            scrollTagIntoView(view);
                        }
                    });
                } else {
                    tvTag.setVisibility(View.GONE);
                    ivTag.setImage(logo);
                    ivTag.setActivated(true);
                    ivTag.setSelected(!"0".equals(tag.selected));
                    tagView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            //刷新请求
                            if ("0".equals(tag.selected)) {
                                tag.selected = "1";
                                tagSelections.put(tag.tagTitle, tag.tagValue);
                            } else {
                                tag.selected = "0";
                                tagSelections.put(tag.tagTitle, "");
                            }
                            currentPage = 1;//重置页码
                            loadSearchResults();
                            view.setSelected(!"0".equals(tag.selected));
                            //将tag移到中间当前tag
                            scrollTagIntoView(view);
                        }
                    });
                }
                goodsTagsFlex.addView(tagView);
            }
        }
    }

    /**
     * loadSearchResults skips the treasure check while this is true. An editor search sets it back
     * to false.
     */
    public void setTreasureShown(boolean treasureShown) {
        this.treasureShown = treasureShown;
    }

    /**
     * Sorts by order ascending, so mergeBannersIntoList places lower positions first and the
     * running offset stays correct.
     */
    private class BannerOrderComparator implements Comparator<CategoryBannerModel> {
        @Override
        public int compare(CategoryBannerModel o1, CategoryBannerModel o2) {
            return o1.order - o2.order;
        }
    }

    /**
     * A currency or pipeline change only redraws the rows from the adapter's existing data,
     * without a new request.
     */
    public void onEventMainThread(MainEvent event) {
        String msg = event.msg;
        if ("change_currency".equals(msg) || "change_pipeline".equals(msg)) {
            if (goodsAdapter != null) {
                goodsAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Every branch except category_status and category_display restarts from page 1. category_type
     * carries the sort key in the event's wrongkey field. category_country only resets the
     * price-filter flag, since country changes arrive through category_apply.
     */
    public void onEventMainThread(CategoryEvent event) {
        String msg = event.msg;
        if ("category_country".equals(msg)) {
            currentPage = 1;
            noPriceFilter = true;
            loadSearchResults();
        } else if ("category_type".equals(msg)) {
            sortOrder = event.wrongkey;
            currentPage = 1;
            loadSearchResults();
        } else if ("category_apply".equals(msg)) {//已应用,重新计算页数
            CategoryAttrModel model = event.categoryAttrModel;
            String newCountryName = model.countryName;
            String newCountryCode = model.countryCode;
            // The country is written to preferences only when it changed. Every other filter field
            // is replaced by the applied model.
            if (!countryCode.equals(newCountryCode)) {
                countryName = newCountryName;
                countryCode = newCountryCode;
                AppPrefs.putBooleanPref(activityContext, AppPrefs.countryInit, true);
                AppPrefs.setStringPref(activityContext, "prefs_country_name", newCountryName);
                AppPrefs.setStringPref(activityContext, "prefs_country_code", newCountryCode);
            }
            catAttr = model.catAttr;
            attr = model.seletAttr;
            minPrice = model.minPrice;
            maxPrice = model.maxPrice;
            appOnlyFlag = model.apponly;
            serverMarkValues = model.serverMarkValues;
            if (drawerLayout != null) {
                drawerLayout.closeDrawer(drawerContent);
            }
            currentPage = 1;
            // Set so the next page-1 response rebuilds the drawer fragment from the newly filtered
            // aggsData.
            needInitFilter = true;
            loadSearchResults();
        } else if ("category_status".equals(msg)) {
            if (drawerLayout != null && isResumed) {
                drawerLayout.openDrawer(drawerContent);
            }
        } else if ("category_wrongkey".equals(msg)) {
            keyword = event.wrongkey;
            if (!TextUtils.isEmpty(keyword)) {
                isSearchFromTip = true;
                mSearchEditText.setText(keyword);
                // The corrected keyword is sent with query_search=1. The flag stays set for later
                // searches until a category_search event clears it. searchType becomes fix_search
                // even when the event carries no keyword.
                querySearchFlag = "1";
                currentPage = 1;
                loadSearchResults();
            }
            searchType = "fix_search";
        } else if ("category_search".equals(msg)) {
            keyword = event.wrongkey;
            isSearchFromTip = true;
            if (!TextUtils.isEmpty(keyword)) {
                mSearchEditText.setText(keyword);
                mSearchEditText.setSelection(keyword.length());
                minPrice = "";
                maxPrice = "";
                querySearchFlag = "";
                currentPage = 1;
                // A suggestion starts a new search, so price limits, query flag and chosen tags are
                // cleared and the tag row is rebuilt on the next response.
                tagSelections.clear();
                hasGoodsTags = false;
                loadSearchResults();
            }
            searchType = "recommend_search";
        } else if ("category_display".equals(msg)) {
            toggleDisplayMode();
        }
    }

    /**
     * 展现方式，list或者grid
     */
    private void saveDisplayMode() {
        // The mode is written with apply, which saves in the background, so toggleDisplayMode can
        // read it back at once through the same preferences object.
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("displayMode", displayMode);
        editor.apply();

        String action = displayMode == 0 ? activityContext.getString(R.string.current_mode_list) : activityContext.
                getString(R.string.current_mode_grid);
        // The analytics label is the localized list or grid mode name.
        AnalyticsTracker.getInstance().sendEvent("Search Results", resources.getString(R.string.event_category_product_list), resources.getString(R.string.event_action_display_mode), action);
        goodsAdapter.setDisplayMode(displayMode);
        goodsAdapter.notifyDataSetChanged();
    }

    /**
     * The current mode is read from preferences rather than the field, so the saved value is what
     * gets flipped. Switching to grid shows the grid icon and two columns. Switching to list shows
     * one column.
     */
    private void toggleDisplayMode() {
        AnalyticsTracker.getInstance().sendEvent("Search Results", "Action Bar", "Change Display Mode", keyword);
        displayMode = preferences.getInt("displayMode", 1);//0是list模式，1是grid
        if (displayMode == 0) {//如果是list模式
            displayMode = 1;//改变成grid模式
            ivDisplay.setImageResource(R.drawable.grid);
            layoutManager.setSpanCount(2);
        } else if (displayMode == 1) {//如果是grid模式
            displayMode = 0;//改变成list模式
            ivDisplay.setImageResource(R.drawable.grid_list);
            layoutManager.setSpanCount(1);
        }
        saveDisplayMode();
    }

    /**
     * Both dialog methods return early while this is true and set it after showing. At most one
     * treasure dialog appears until an editor search or setTreasureShown resets it.
     */
    private Boolean treasureShown = false;

    /**
     * Shows the banner form of the treasure dialog. The close view appears only once the banner
     * image has loaded. Closing records the keyword and activity id in the cache provider, which
     * checkTreasureActivity queries to skip that activity for that keyword. Tapping the banner
     * opens pendingUrl.
     */
    private synchronized void showBannerTreasureDialog(String banner, String appBannerLink) {
        synchronized (treasureShown) {
            if (treasureShown) {
                return;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.TransparentDialogFullScreenTheme);
            final View view = LayoutInflater.from(this).inflate(R.layout.dialog_banner_treasure, null);
            final View closeView = view.findViewById(R.id.iv_close);
            CustomDraweeView bannerView = view.findViewById(R.id.iv_banner);

            builder.setView(view);
            builder.setCancelable(true);
            // Stored before the dialog is built so the banner click, or a later login result,
            // opens this link.
            pendingUrl = appBannerLink;
            dialog = builder.create();
            //load banner
            bannerView.loadImage(banner, GearbestUtil.getScreenWidth(this), new CustomDraweeView.ImageCallback() {
                @Override
                public void onLoadSuccess(Drawable drawable, @Nullable Object model, long startRequestTime) {
                    closeView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoadFailed(@Nullable Object model, long startRequestTime) {

                }
            });

            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    AnalyticsTracker.getInstance().sendEvent("Search Results", "Gift_box",
                            "click", "draw_count_searching_close");
                    //记录关闭本次活动
                    ContentValues values = new ContentValues();
                    values.put(SEARCH_KEY, keyword);
                    values.put("activity_id", activityId);
                    activityContext.getContentResolver().insert(CacheUriProvider.CONTENT_URI, values);
                }
            });

            bannerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AnalyticsTracker.getInstance().sendEvent("Search Results", "Gift_box", "click", "draw_count_searching");
                    openPendingUrl();
                }
            });

            dialog.show();
            treasureShown = true;
        }
    }

    /**
     * Shows the plain treasure dialog with a full-width box image. The button label says log in or
     * open depending on the login state, and either way it opens pendingUrl. Closing writes the
     * same cache record as the banner dialog.
     */
    private synchronized void showTreasureDialog(String url) {
        synchronized (treasureShown) {
            if (treasureShown) {
                return;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.TransparentDialogFullScreenTheme);
            final View view = LayoutInflater.from(this).inflate(R.layout.dialog_treasure, null);
            final View closeView = view.findViewById(R.id.iv_close);
            final View viewBtn = view.findViewById(R.id.ll_btn);
            final TextView tvBtn = view.findViewById(R.id.tv_btn);
            CustomDraweeView dialog_treasure_bg_cv = view.findViewById(R.id.dialog_treasure_bg_cv);
            dialog_treasure_bg_cv.loadResource(R.drawable.treasure_box, DisplayUtils.getScreenWidth(activityContext));
            builder.setView(view);
            builder.setCancelable(true);
            pendingUrl = url;
            dialog = builder.create();
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    AnalyticsTracker.getInstance().sendEvent("Search Results", "Treasure_box",
                            "click", "draw_count_searching_close");
                    //记录关闭本次活动
                    ContentValues values = new ContentValues();
                    values.put(SEARCH_KEY, keyword);
                    values.put("activity_id", activityId);
                    activityContext.getContentResolver().insert(CacheUriProvider.CONTENT_URI, values);
                }
            });

            boolean isLogin = AppPrefs.isLoggedIn(this);
            if (isLogin) {
                tvBtn.setText(R.string.open_now);
            } else {
                tvBtn.setText(R.string.login_now);
            }

            viewBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AnalyticsTracker.getInstance().sendEvent("Search Results", "Treasure_box", "click", "draw_count_searching");
                    openPendingUrl();
                }
            });

            dialog.show();
            treasureShown = true;
        }
    }


    /**
     * Dismisses any open treasure dialog first. Links starting with "http" open in a WebView and
     * links starting with "gearbest" go through LinkRouter. Any other link, or null, opens
     * nothing.
     */
    private void openPendingUrl() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        if (pendingUrl == null) {
            return;
        }
        if (pendingUrl.startsWith("http")) {
            WebViewActivity.show(this, "", pendingUrl);
        } else if (pendingUrl.startsWith("gearbest")) {
            LinkRouter.openLink(this, pendingUrl);
        }
    }

    /**
     * State codes: 1 content, 2 loading, 3 empty, 4 error, 5 suggestion list. Any other code shows
     * content. The suggestion list and store header are hidden first, and only state 1 restores
     * the header when shopInfo exists. State 5 leaves the empty-state helper as it was.
     */
    private void setViewState(int viewState) {
        mSearchTipListView.setVisibility(View.GONE);
        if (llStore != null && llStore.getVisibility() == View.VISIBLE) {
            llStore.setVisibility(View.GONE);
        }
        switch (viewState) {
            case 1:
                if (llStore != null && shopInfo != null && llStore.getVisibility() == View.GONE) {
                    llStore.setVisibility(View.VISIBLE);
                }
                emptyViewHelper.showContent();
                break;
            case 2:
                emptyViewHelper.showLoading();
                break;
            case 3:
                emptyViewHelper.showEmpty();
                break;
            case 4:
                emptyViewHelper.showError();
                break;
            case 5:
                mSearchTipListView.setVisibility(View.VISIBLE);
                break;
            default:
                emptyViewHelper.showContent();
        }
    }

    /**
     * Asks the server whether the keyword has a treasure activity. A dialog is shown only if the
     * activity has not ended, its status is 1 and joinStatus is 0, and no close record exists for
     * this keyword and activity id. Failures are ignored.
     */
    private void checkTreasureActivity() {
        ArrayMap<String, String> par = new ArrayMap<>();
        par.put("keywords", keyword);
        RequestClient.getInstance(this).getString("/activity/treasure/search-check", par, false, new ResponseCallback<String>() {
                    @Override
                    public void onSuccess(int code, @Nullable Object rawData, int errCode, String jsonString) {
                        if (isFinishing())
                            return;
                        try {
                            JSONObject dataJson = new JSONObject(jsonString).optJSONObject("data");

                            int actStatus = dataJson.optInt("activityStatus");
                            int joinStatus = dataJson.optInt("joinStatus");
                            String specialUrl = dataJson.optString("specialUrl");
                            String bannerImage = dataJson.optString("bannerUrl");
                            String appBannerUrl = dataJson.optString("appBannerLink");
                            // activityId is kept before the end-time check, and is what a dialog's
                            // close record stores.
                            activityId = dataJson.optString("activityId");
                            long activityEndTime = dataJson.optLong("activityEndTime");
                            // activityEndTime is compared with the current time in seconds, so an
                            // end time at or before now ends the check.
                            if (activityEndTime <= System.currentTimeMillis() / 1000) {
                                return;
                            }
                            if (actStatus == 1 && joinStatus == 0) {
                                boolean pushNotify = true;
                                Cursor cursor = null;
                                try {
                                    // A matching close record, or a null cursor, stops the check
                                    // before any dialog. The finally block still closes the cursor
                                    // on those returns.
                                    cursor = activityContext.getContentResolver().query(CacheUriProvider.CONTENT_URI, null, "search_key=? and activity_id=?", new String[]{keyword, activityId}, null);
                                    if (cursor != null && !cursor.isClosed()) {
                                        if (cursor.getCount() >= 1) {
                                            LogUtils.logDebugWithTag(TAG4, "has show this activity!!");
                                            pushNotify = false;
                                            return;
                                        }
                                    } else {
                                        LogUtils.logDebugWithTag(TAG4, "Cursor为空");
                                        return;
                                    }
                                } catch (IllegalStateException e) {
                                    e.printStackTrace();
                                } finally {
                                    if (cursor != null && !cursor.isClosed()) {
                                        cursor.close();
                                    }
                                }

                                if (pushNotify) {
                                    // The banner dialog needs both a banner image and its link.
                                    // Otherwise the plain dialog is used when a special URL is
                                    // present.
                                    if (!TextUtils.isEmpty(bannerImage) && !TextUtils.isEmpty(appBannerUrl)) {
                                        showBannerTreasureDialog(bannerImage, appBannerUrl);
                                    } else if (!TextUtils.isEmpty(specialUrl)) {
                                        showTreasureDialog(specialUrl);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int code, @Nullable Object rawData, int errCode, final Exception e) {
                    }
                }

        );
    }

    /**
     * Looks up current availability for each goods SN and warehouse, then updates every adapter
     * item that matches on both. An item changes only when its parsed price differs from the
     * looked-up one. Its discount is then recomputed from shopPrice, and the adapter is redrawn
     * once if anything changed.
     */
    private void refreshGoodsPrices(final List<CategoryGoodsModel> goodsList) {
        if (goodsList == null || goodsList.size() == 0) {
            return;
        }

        ArrayList<String> goodsSnList = new ArrayList<>();
        ArrayList<String> wids = new ArrayList<>();
        for (CategoryGoodsModel goods : goodsList) {
            goodsSnList.add(goods.goodsSn);
            wids.add(goods.wareCode);
        }
        SkuUtils.querySkuAvailability(this, goodsSnList, wids, new SkuListCallback() {
            @Override
            public void onSkuListLoaded(ArrayList<SkuInfo> skuList) {
                if (!isFinishing()) {
                    boolean dirty = false;
                    List<?> adapterItems = goodsAdapter.getItems();
                    if (adapterItems != null) {
                        for (Object item : adapterItems) {
                            if (item instanceof CategoryGoodsModel) {
                                CategoryGoodsModel goods = (CategoryGoodsModel) item;
                                for (SkuInfo sku : skuList) {
                                    if (sku.getSkuId().equals(goods.goodsSn)
                                            && sku.getWarehouseCode().equals(goods.wareCode)) {
                                        // A price that fails to parse counts as 0. For example,
                                        // "12.99" against "11.49" updates the item, while two
                                        // unparsable prices count as equal.
                                        double oldPrice = 0;
                                        double newPrice = 0;
                                        try {
                                            oldPrice = Double.valueOf(goods.displayPrice);
                                        } catch (Exception ignore) {
                                        }
                                        try {
                                            newPrice = Double.valueOf(sku.getDisplayPrice());
                                        } catch (Exception ignore) {
                                        }

                                        if (oldPrice != newPrice) {
                                            dirty = true;
                                            goods.displayPrice = sku.getDisplayPrice();
                                            goods.discount = String.valueOf(SkuUtils.discountPercent(
                                                    goods.shopPrice, goods.displayPrice));
                                        }
                                    }
                                }
                            }
                        }
                    }

                    if (dirty) {
                        goodsAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * Clears the shared searchType and the receiver registered in init. If the finishCategory
     * extra is still present, every ShowCategoryResultActivity in ActivityStack is removed and
     * finished.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        searchType = null;
        unregisterReceiver(actionReceiver);
        // onResume removes this extra once it has scheduled its own pass, so this branch runs only
        // if onResume never did.
        if (getIntent() != null && getIntent().getBooleanExtra("finishCategory", false)) {          //finish掉categoryName activity
            // Resetting i to -1 restarts the scan from index 0 after a removal so no entry is
            // skipped as the stack shifts.
            for (int i = 0; i < ActivityStack.getActivities().size(); i++) {
                Activity activity = ActivityStack.getActivities().get(i);
                if (activity instanceof ShowCategoryResultActivity) {
                    ActivityStack.remove(activity);
                    activity.finish();
                    i = -1;
                }
            }
        }
        AnalyticsTracker.getInstance().sendEvent("Search Results", "Life Cycle", "exit", "");
        AppsFlyerHelper.trackEvent("af_goods_category");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Back with the drawer open and the filter fragment visible just closes the drawer.
        // Otherwise back finishes the activity.
        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (drawerLayout != null && drawerLayout.isDrawerOpen(drawerContent) && filterFragment != null) {
                if (filterFragment.isVisible()) {
                    drawerLayout.closeDrawers();
                    return true;
                } else {
                    return super.onKeyDown(keyCode, keyEvent);
                }
            }
            finish();
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared here so a category_status event arriving while paused does not open the drawer.
        isResumed = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isResumed = true;
        // Registered on resume and unregistered in onStop, so CategoryEvent and MainEvent handlers
        // run only while the screen is visible.
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this);
        }
        // The cart badge is refreshed on each resume as well as on the cart broadcast.
        updateCartNumber();

        // The extra is removed before the delayed task is posted, so the 1500 ms clean-up of
        // category screens is scheduled only once per Intent.
        if (getIntent() != null && getIntent().getBooleanExtra("finishCategory", false)) {          //延迟finish掉categoryName activity
            getIntent().removeExtra("finishCategory");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Setting i to -1 restarts the scan after a removal, in the same way as the
                    // loop in onDestroy.
                    for (int i = 0; i < ActivityStack.getActivities().size(); i++) {
                        Activity activity = ActivityStack.getActivities().get(i);
                        if (activity instanceof ShowCategoryResultActivity) {
                            ActivityStack.remove(activity);
                            activity.finish();
                            i = -1;
                        }
                    }
                }
            }, 1500);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
    }

    private void updateCartNumber() {
        // The badge view can be missing if called before binding. A count of 0 or less hides the
        // badge.
        if (tvCartNum == null)
            return;
        int cartNum = CartUtils.getCartCount(activityContext);
        if (cartNum > 0) {
            tvCartNum.setVisibility(View.VISIBLE);
            tvCartNum.setText(String.valueOf(cartNum));
        } else {
            tvCartNum.setVisibility(View.GONE);
        }
    }

    /**
     * The warehouse list entry joins SN and warehouse code with an underscore, for example "SN1"
     * and "W1" give "SN1_W1". The caller passes the display price as shopPrice.
     */
    private void addToFavorites(String goodsSn, String wid, String shopPrice) {
        ArrayList<String> wids = new ArrayList<>();
        wids.add(goodsSn + "_" + wid);
        ArrayList<String> goodsSnList = new ArrayList<>();
        ArrayList<String> goodsPrices = new ArrayList<>();
        goodsSnList.add(goodsSn);
        goodsPrices.add(shopPrice);
        AccountManager.getInstance().addFavoriteGoods(activityContext, wids, goodsSnList, goodsPrices, this, false, null, null);
    }

    /**
     * 滑动的时候，尘埃落定自动center显示选中的标签
     */
    private void scrollTagIntoView(View view) {
        // For example, screen width 1080, tag width 200 and tag left 900 give 900 - (540 - 100) =
        // 460. Scrolling to x 460 puts the tag's left edge at 440, centering it.
        // HorizontalScrollView limits the target to its scroll range for tags near either end.
        try {
            //屏幕宽度-view的宽度，获得左间距，也就是屏幕显示view的左开始位置
            int screenWidth = DisplayUtils.getScreenWidth(activityContext);
            int goodTagWidth = view.getWidth();
            //当前滑动tag的中心点距离左边的距离-屏幕的中心点=左右间距
            int space = view.getLeft() - (screenWidth / 2 - goodTagWidth / 2);
            hsv_goods_tags.smoothScrollTo(space, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 上报商品列表出现的商品impressions
     */
    private void reportGoodsImpressions(List<CategoryGoodsModel> goodsList) {
        // Builds one analytics product per goods item, using the web SKU as id and the current
        // page as position, then sends all as impressions. Loading calls it only for page 1. A
        // page-1 result with goods shows the refine control and marks a filter as in use. An empty
        // page-1 result hides refine unless a price filter was sent.
        int size = goodsList.size();
        List<Product> impressions = new ArrayList<>();
        for (int pos = 0; pos < size; pos++) {
            CategoryGoodsModel goods = goodsList.get(pos);
            Product p = new Product();
            p.setId(goods.goodsWebSku);
            p.setName(GearbestUtil.unescapeQuotes(goods.goodsTitle));
            p.setCategory(goods.wareCode); //use WID for category
            p.setPosition(currentPage);

            impressions.add(p);
        }

        if (currentPage == 1) {
            if (size > 0) {
                noPriceFilter = false;
                chooseView.setRefineVisible(true);
            } else {
                if (noPriceFilter) {
                    chooseView.setRefineVisible(false);
                } else {
                    chooseView.setRefineVisible(true);
                }
            }
        }

        LogUtils.logDebugWithTag(TAG4, "Update ListView data");
        AnalyticsTracker.getInstance().sendImpressions(activityContext, "Search Results", impressions);
    }

    private void removeFromFavorites(String goodsSn, String wid) {
        // A successful removal lowers the cached user's favorite count by one, stored back as a
        // string. A failure shows a toast and dismisses the progress dialog.
        AccountManager.getInstance().deleteFavGoods(activityContext, goodsSn, wid, new ResponseCallback<String>() {
            @Override
            public void onSuccess(int code, @Nullable Object rawData, int errCode, String json) {
                if (getUserModel() != null) {
                    int favCount = getUserModel().getFavoriteCount() - 1;
                    getUserModel().setFavoriteCount(favCount + "");
                }
            }

            @Override
            public void onFailure(int code, @Nullable Object rawData, int errCode, final Exception err) {
                ToastHelper.getInstance(activityContext).showMessage(R.string.failure);
                dismissProgressDialog();
            }
        });
    }

    /**
     * Restores the refresh and sort controls. Page 1 shows the error screen. A later page keeps
     * its items and switches the footer to its failed state.
     */
    private void showLoadError() {
        if (isFinishing()) {
            return;
        }

        if (swipe_category_result != null && swipe_category_result.isRefreshing()) {
            swipe_category_result.setRefreshing(false);
        }

        if (swipe_category_result != null) {
            swipe_category_result.setEnabled(true);
        }

        chooseView.setEnabled(true);
        if (currentPage == 1) {
            setViewState(4);
        } else {
            goodsAdapter.setFooterState(2);
            goodsAdapter.notifyItemChanged(goodsAdapter.getItemCount() - 1);
            setViewState(1);
        }
    }

    /**
     * 根据关键字获取搜索提示词
     */
    public void getTipsShowWord(final String msg) {
        // Each change of the trimmed text sends one request. A response with items loads the list
        // and shows it (state 5), and an empty one returns to content. A non-zero status shows the
        // server message, and a failed request leaves the view unchanged.
        try {
            HomeDataManager.getInstance().searchKeyword(activityContext, msg, TipKeywordsModel.class,
                    new ResponseCallback<TipKeywordsModel>() {
                        @Override
                        public void onSuccess(int code, @Nullable Object rawData, int errCode, TipKeywordsModel dataModel) {
                            // A null model only empties the suggestion list, without changing the
                            // visible state.
                            if (dataModel == null) {
                                searchWordAdapter.clearItems();
                                return;
                            }
                            int status = dataModel.status;
                            String message = dataModel.msg;

                            if (status == 0) {
                                List<TipKeywordsModel.DataBean> data = dataModel.data;
                                if (data != null && data.size() > 0) {
                                    searchWordAdapter.setKeyword(msg);
                                    searchWordAdapter.setItems(data);
                                    setViewState(5);
                                } else {
                                    setViewState(1);
                                }
                            } else {
                                ToastHelper.getInstance(activityContext).showMessage(message);
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Object rawData, int errCode, final Exception e) {
                        }
                    }
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
