/*
 * Fetches and shows a paged, filterable product list for one promotional page type, with an
 * optional banner carousel, sort and category dropdowns, a bottom deal selector and a side filter
 * drawer. initListener wires the adapters and listeners, then calls loadGoods if the user is
 * logged in. loadGoods requests "/app-common" with the current page, category, sort, country,
 * price range and page-type extras. On page 1 its success callback stores sort, category, filter,
 * deal and banner data; on every page it merges ad banners into goodsItems by their order, gives
 * the list to the adapter and then asks for fresh prices. Sort or category picks (handler
 * messages), deal picks, pull to refresh and filter events (EventBus, registered from onResume to
 * onPause) all reset page to 1 and reload; scrolling raises page while it is below totalPages.
 */
package com.valvato.app.gearbest.model.category.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.valvato.app.gearbest.MainActivity;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.account.phonezone.OnGoodsClickListener;
import com.valvato.app.gearbest.analytics.AnalyticsTracker;
import com.valvato.app.gearbest.analytics.AppsFlyerEvents;
import com.valvato.app.gearbest.analytics.TraceReporter;
import com.valvato.app.gearbest.api.SkuInfo;
import com.valvato.app.gearbest.api.SkuListCallback;
import com.valvato.app.gearbest.api.SkuUtils;
import com.valvato.app.gearbest.util.GearbestUtil;
import com.valvato.app.gearbest.util.LinkRouter;
import com.valvato.app.gearbest.util.SaleLabels;
import com.valvato.app.gearbest.util.DisplayUtils;
import com.valvato.app.gearbest.util.WeakListenerHandler;
import com.valvato.app.gearbest.model.base.fragment.BaseFragment;
import com.valvato.app.gearbest.model.category.adapter.AppChooseAdapter;
import com.valvato.app.gearbest.model.category.adapter.AppGoodsAdapter;
import com.valvato.app.gearbest.model.category.adapter.BottomTitleAdapter;
import com.valvato.app.gearbest.model.category.adapter.base.BaseGoodsAdapter;
import com.valvato.app.gearbest.model.category.bean.CategoryAttrModel;
import com.valvato.app.gearbest.model.category.bean.CategoryBannerModel;
import com.valvato.app.gearbest.model.category.bean.CategoryDataModel;
import com.valvato.app.gearbest.model.category.bean.CategoryGoodsModel;
import com.valvato.app.gearbest.model.category.bean.CategoryModel;
import com.valvato.app.gearbest.model.category.bean.CategoryTypeModel;
import com.valvato.app.gearbest.model.category.bean.RefineModel;
import com.valvato.app.gearbest.model.category.bean.TemplateModel;
import com.valvato.app.gearbest.model.home.activity.GoodsDetailsActivity;
import com.valvato.app.gearbest.model.home.bean.GoodsFrom;
import com.valvato.app.gearbest.model.home.manager.HomeTabPage;
import com.valvato.app.gearbest.model.home.manager.RefineModelOrderComparator;
import com.valvato.app.gearbest.support.events.CategoryEvent;
import com.valvato.app.gearbest.support.events.MainEvent;
import com.valvato.app.gearbest.support.network.RequestClient;
import com.valvato.app.gearbest.support.network.ResponseCallback;
import com.valvato.app.gearbest.support.sdks.bean.AppFlyerSendGoodsModel;
import com.valvato.app.gearbest.support.service.AppsFlyerHelper;
import com.valvato.app.gearbest.support.storage.AppPrefs;
import com.valvato.app.gearbest.support.widget.AppCommonWindow;
import com.valvato.app.gearbest.support.widget.HorizontalListView;
import com.valvato.app.gearbest.support.widget.ToastHelper;
import com.valvato.app.gearbest.support.widget.WrapContentLinearLayoutManager;
import com.valvato.app.gearbest.support.widget.image.CustomDraweeView;
import com.valvato.app.gearbest.support.widget.loopviewpager.CustomLoopViewPager;
import com.valvato.app.gearbest.support.widget.loopviewpager.OnPagerClickListener;
import com.valvato.app.gearbest.support.widget.state.EmptyViewHelper;
import com.valvato.app.gearbest.support.widget.state.OnStateClickListener;
import com.valvato.app.gearbest.support.widget.recyclerview.GridSpacingItemDecoration;
import com.valvato.app.gearbest.support.widget.recyclerview.LoadMoreRecyclerView;
import com.valvato.app.gearbest.support.widget.webview.AppsFlyerInfos;
import com.google.android.gms.analytics.ecommerce.Product;
import com.google.android.gms.analytics.ecommerce.Promotion;
import com.google.android.material.appbar.AppBarLayout;

import de.greenrobot.event.EventBus;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 汎用的な商品リストフラグメント。
 * ・トップタブ（アプリ最適化商品、在庫限り商品、新着商品、セール商品、10ドル以下）
 */
public class AppGoodsFragment extends BaseFragment implements WeakListenerHandler.MessageListener {
    /**
     * Accepted pageType values. Each is sent as the "pageType" request parameter and mapped to a
     * label by getPageTypeName; PAGE_TYPE_UNDER_US10 also allows the "deals" parameter and
     * PAGE_TYPE_CLEARANCE allows the "coupon" parameter.
     */
    private static final String PAGE_TYPE_APP_ONLY = "app-only"; //アプリ最適化
    private static final String PAGE_TYPE_ON_SALE = "on-sale"; //セール商品
    private static final String PAGE_TYPE_NEW = "new-arrivals"; //新着商品
    private static final String PAGE_TYPE_CLEARANCE = "clearance"; //在庫限り商品
    private static final String PAGE_TYPE_UNDER_US10 = "explore"; //10ドル以下

    //バナー広告アイテムデータを保存
    public List<CategoryBannerModel> recommendKeywords;
    /**
     * Read from MainActivity.prePageInner when the fragment is constructed, and passed as the last
     * argument of every sendFragmentPageView call made here.
     */
    public String prePage3 = MainActivity.prePageInner;
    GridSpacingItemDecoration itemDecoration;
    SharedPreferences prefs;
    @BindView(R.id.rl_back_top)
    RelativeLayout rlBackTop;
    @BindView(R.id.appgoods_appbarLayout)
    AppBarLayout appBarLayout;
    @BindView(R.id.tv_divide_line)
    TextView tvDivideLine;
    @BindView(R.id.app_goods_viewPager)
    CustomLoopViewPager appGoodsViewPager;
    @BindView(R.id.rl_category)
    LinearLayout rlCategory;
    @BindView(R.id.tv_category)
    TextView tvCategory;
    @BindView(R.id.iv_category)
    ImageView ivCategory;
    @BindView(R.id.rl_type)
    LinearLayout rlType;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.iv_type)
    ImageView ivType;
    @BindView(R.id.iv_common_refine)
    ImageView ivCommonRefine;
    @BindView(R.id.iv_display)
    ImageView ivDisplay;
    FrameLayout drawerContainer;
    DrawerLayout drawerLayout;
    @BindView(R.id.rl_app_goods)
    LoadMoreRecyclerView rlAppGoods;
    @BindView(R.id.swipe_app_goods)
    SwipeRefreshLayout swipeAppGoods;
    @BindView(R.id.ll_main)
    ConstraintLayout llMain;
    @BindView(R.id.lv_bottom)
    HorizontalListView lvBottom;
    @BindView(R.id.v_popuwindow_bg)
    View popuWindowBg;
    @BindView(R.id.chooseView)
    ConstraintLayout chooseView;
    private TemplateModel templateModel;
    private List<RefineModel> refineList;
    /**
     * True until showFilterFragment runs. Applying a filter sets it back to true, so the next
     * successful page-1 response shows the filter fragment again.
     */
    private boolean filterPending = true;
    private List<CategoryBannerModel> advertisementList;
    private CategoryFilterFragment filterFragment;
    private String categoryId;
    private HomeTabPage managerCallback;
    /**
     * While true, a successful response with no goods for a non-empty categoryId triggers one
     * retry with categoryId cleared. It becomes false as soon as a successful response has goods
     * or categoryId is already empty.
     */
    private boolean initialLoad = true;
    /**
     * One-based page index. Page 1 means a fresh list: items are cleared, top-bar data is parsed
     * and the full-screen states are used. Higher pages append, and totalPages caps how far
     * scrolling can go.
     */
    private int page = 1;
    private WrapContentLinearLayoutManager layoutManager = null;
    private CategoryModel categoryData;
    private AppGoodsAdapter goodsAdapter;
    /**
     * Attribute selection taken from a "category_apply" event; it is sent as "attr" only when it
     * is non-empty.
     */
    private String categoryIdDefault = "";
    /**
     * Value of the chosen sort entry, set in handleMsg case 2 and sent as "odr".
     */
    private String sortOrder = "";
    /**
     * Starting value only; initData replaces it with the "pageType" argument when arguments exist.
     */
    private String pageType = PAGE_TYPE_ON_SALE;
    private int totalPages = 1;
    private String countryName;
    private String countryCode;
    private String minPrice = "";
    private String maxPrice = "";
    private String couponCode;
    private List<CategoryTypeModel> typeList;
    private AppCommonWindow commonWindow;
    private EmptyViewHelper stateView;
    private WeakListenerHandler handler;
    private AppChooseAdapter chooseAdapter;
    private List<CategoryTypeModel> dealsList;//bottom位置のDealデータ
    /**
     * Sent as "deals" only for the explore page type. It is set by the bottom selector or by a
     * "category_type" event.
     */
    private String dealKey; // 選択中のDealキーを保存
    /**
     * Backs the category dropdown in showFilterWindow. setCategoryList copies into it; the local
     * variable with the same name in onSuccess is a different list.
     */
    private List<CategoryTypeModel> categoryList = new ArrayList<>();
    /**
     * Written on each request start and not read anywhere in this class.
     */
    private long lastRequestTime;
    /**
     * Taken from the arguments. Stays 0 when newInstance got no positive value, and that turns off
     * the promo timing report.
     */
    private long startTime;//開始時間
    private long promoLoadTime;
    /**
     * Cleared after the promo timing is sent or after any request failure, so the timing is
     * reported at most once and never after a failure.
     */
    private boolean timingPending = true;
    /**
     * Raw list that mixes CategoryGoodsModel and CategoryBannerModel items in display order. The
     * adapter is given this same list; it is cleared on page 1 and appended to on later pages.
     */
    private List goodsItems = new ArrayList();
    private BottomTitleAdapter bottomTitleAdapter;
    /**
     * Number of banners already inserted into goodsItems. insertBanners subtracts it from the list
     * size to count goods only, and adds it to a banner's order to get its index.
     */
    private int insertedBannerCount = 0;
    //商品位置
    private int atMainPosition;

    protected EventBus eventBus;
    /**
     * Read from and saved to SharedPreferences under "displayMode", with 1 (grid) as the default.
     */
    private int displayMode; //gridまたはlist表示（0=list, 1=grid）
    private String categoryName="All Categories";
    private String typeName="New";

    //広告バナー表示のトラッキング
    private void trackBannerClick(CategoryBannerModel bannerModel,int position) {
        // Despite the method name, this sends a banner impression, not a click. The zero-based
        // position becomes a one-based string, so position 0 is sent as "1". It is called for the
        // first banner on each page-1 load and again on each carousel page change.
        AppsFlyerEvents.sendBannerImpression(getActivity(), bannerModel.tracking_title, bannerModel.bannerTitle, getPageTypeName(), getPageTypeName(), bannerModel.bannerId, null, String.valueOf(position + 1), "Banner_B", "A_1", null, null
        );
    }

    /**
     * Builds one analytics Product per goods item. The position field is the current page number,
     * not the item index, so every item on page 3 reports position 3. A null list sends nothing;
     * an empty list sends an empty impression batch.
     */
    private void reportGoodsImpression(List<CategoryGoodsModel> goodsList) {
        //商品露出レポートを送信（ImpressionData）
        if (goodsList != null) {
            int len = goodsList.size();
            List<Product> impressions = new ArrayList<>();
            for (int i = 0; i < len; i++) {
                CategoryGoodsModel goods = goodsList.get(i);
                Product product = new Product();
                product.setId(goods.goodsSn);
                product.setName(GearbestUtil.unescapeQuotes(goods.goodsTitle));
                product.setCategory(goods.cat_id);
                product.setPosition(page);
                impressions.add(product);
            }
            AnalyticsTracker.getInstance().sendImpressions(context, pageType, impressions);
        }
    }

    /**
     * Null-safe; a window that is not showing is left as is.
     */
    private void dismissWindow(PopupWindow window) {
        if (window != null && window.isShowing()) {
            window.dismiss();
        }
    }

    //読み込み失敗時の表示
    private void onLoadFailed() {
        // Returns early once the activity is finishing, so no views are touched after teardown.
        if (GearbestUtil.isActivityFinishing(getActivity())) {
            return;
        }
        if (swipeAppGoods != null && swipeAppGoods.isRefreshing()) {
            swipeAppGoods.setRefreshing(false);
        }
        // A failed first page replaces the whole list with the error state. A failed later page
        // keeps the loaded items and sets footer state 2 on the last adapter item. The footer
        // codes used in this class are 0 before a request, 1 after success and 2 after failure.
        if (page == 1) {
            stateView.showError();
        } else {
            if (goodsAdapter != null) {
                //次のページのView展示データ
                goodsAdapter.setFooterState(2);
                goodsAdapter.notifyItemChanged(goodsAdapter.getItemCount() - 1);
            }
            stateView.showContent();
        }
    }

    //データリクエストdata
    private void loadGoods() {
        lastRequestTime = System.currentTimeMillis();
        try {
            //リフレッシュView
            if (page == 1 && goodsAdapter != null && !swipeAppGoods.isRefreshing()) {
                goodsAdapter.clearItems();
                if (rlAppGoods != null) {
                    rlAppGoods.scrollToPosition(0);
                }
                stateView.showLoading();
            }
            //loading...View
            if (goodsAdapter != null && rlAppGoods != null) {
                // The footer update is deferred through post, so it runs on a later message-loop
                // pass and not inside the current call, which can come from a scroll or adapter
                // callback.
                rlAppGoods.post(new Runnable() {
                    @Override
                    public void run() {
                        goodsAdapter.setFooterState(0);
                        goodsAdapter.notifyItemChanged(goodsAdapter.getItemCount() - 1);
                    }
                });
            }

            //データリクエストdata
            ArrayMap<String, String> map = new ArrayMap<>();
            // Every request carries these parameters, with a fixed page size of 35. Example: page
            // 2 of "explore" with dealKey set sends page "2", pageSize "35" and adds "deals".
            map.put("catId", categoryId);
            map.put("page", String.valueOf(page));
            map.put("pageSize", String.valueOf(35));     //number of products to show per page
            map.put("odr", sortOrder);
            map.put("country", countryCode);
            map.put("price_min", minPrice);
            map.put("price_max", maxPrice);
            map.put("pageType", pageType);
            if (!TextUtils.isEmpty(categoryIdDefault)) {
                map.put("attr", categoryIdDefault);
            }
            if (PAGE_TYPE_UNDER_US10.equals(pageType) && !TextUtils.isEmpty(dealKey)) {
                map.put("deals", dealKey);
            }
            if (PAGE_TYPE_CLEARANCE.equals(pageType) && !TextUtils.isEmpty(couponCode)) {
                map.put("coupon", couponCode);
            }

            // Start time for TraceReporter load timing; both callbacks measure from it.
            final long requestStart = System.currentTimeMillis();
            RequestClient.getInstance(context).getAs("/app-common", map, false,
                    CategoryDataModel.class, new ResponseCallback<CategoryDataModel>() {
                        @Override
                        public void onFailure(int requestId, @Nullable Object tag, int statusCode, @Nullable Exception e) {
                            // Failure records an unsuccessful load and clears timingPending, so a
                            // later successful page never sends the promo timing.
                            TraceReporter.forFragment(AppGoodsFragment.this).trackLoad(requestStart, "/app-common", null, null, false);
                            timingPending = false;
                            if (e != null) {
                                e.printStackTrace();
                            }
                            onLoadFailed();
                        }

                        @Override
                        public void onSuccess(int requestId, @Nullable Object tag, int statusCode, CategoryDataModel baseInfoData) {
                            // trackLoad returns a value that is later passed to trackRender, so
                            // the render trace carries the load result.
                            String renderError = TraceReporter.forFragment(AppGoodsFragment.this).trackLoad(requestStart, "/app-common", null, null, true);
                            long renderStart = System.currentTimeMillis();
                            // Drops the response when the activity is finishing. The finally block
                            // below is never reached in that case, so the refresh spinner and
                            // state views are left unchanged.
                            if (GearbestUtil.isActivityFinishing(getActivity())) {
                                return;
                            }
                            categoryData = baseInfoData.data;
                            int status = baseInfoData.status;
                            // Status 0 counts as success in this class; any other status with a
                            // body shows baseInfoData.msg as a toast.
                            if (categoryData != null && status == 0) {
                                //First time loading the page and select all categories.
                                if (initialLoad && !"".equalsIgnoreCase(categoryId) && (categoryData.goodsList == null || categoryData.goodsList.size() == 0)) {
                                    categoryId = "";
                                    loadGoods();
                                    return;
                                } else {
                                    initialLoad = false;
                                }
                            }
                            // Stays null unless the status is 0. On page 1 the finally block
                            // treats null as an empty result.
                            List<CategoryGoodsModel> datas = null;
                            try {
                                if (null != categoryData) {
                                    if (status == 0) {
                                        templateModel = categoryData.aggsData;
                                        datas = categoryData.goodsList;
                                        // Stored on every successful page; the scroll listener
                                        // compares it with page before loading more.
                                        totalPages = categoryData.totalPage;
                                        //商品露出レポート送信
                                        reportGoodsImpression(datas);

                                        // Only the first page refreshes the top bar, filters,
                                        // banners and deals; later pages only append goods.
                                        if (page == 1) {
                                            //トップ位置のデータ（アイテム）選択
                                            typeList = categoryData.order;
                                            rlType.setEnabled(typeList.size() != 0);
                                            int size = typeList.size();
                                            if (size > 0) {
                                                chooseView.setVisibility(View.VISIBLE);
                                                for (int index = 0; index < size; index++) {
                                                    CategoryTypeModel categoryTypeModel = typeList.get(index);
                                                    // The entry whose select equals "1" is the active
                                                    // sort. Its name goes into the label and into
                                                    // typeName for page tracking; if several entries are
                                                    // marked, the last one wins.
                                                    if ("1".equals(categoryTypeModel.select)) {
                                                        tvType.setText(categoryTypeModel.showName);
                                                        typeName=categoryTypeModel.showName;
                                                    }
                                                }
                                            }
                                            if (templateModel != null) {
                                                //データ処理（subfilterがある）
                                                refineList = templateModel.attr;
                                                // Refine attributes are sorted with
                                                // RefineModelOrderComparator before the filter
                                                // fragment may use them.
                                                if (refineList != null && refineList.size() > 0) {
                                                    //ソートによる
                                                    Collections.sort(refineList, new RefineModelOrderComparator());
                                                }
                                            }
                                            goodsAdapter.setCategory(categoryId);
                                            goodsAdapter.setSort(sortOrder);

                                            //データを保存（展示処理用）
                                            advertisementList = categoryData.advertisement;
                                            recommendKeywords = categoryData.recommendKeywords;
                                            dealsList = categoryData.deals;
                                            //bottom位置選択(Deal)
                                            if (dealsList.size() > 0) {
                                                setupBottomTitles(dealsList);
                                            }
                                            // Reset on page 1 only, before insertBanners runs, so
                                            // a fresh list starts with no goods and no banners
                                            // counted.
                                            goodsItems.clear();
                                            insertedBannerCount = 0;
                                            // Recommended keywords join the ad banners and are
                                            // sorted by order in ascending order. insertBanners
                                            // relies on this order, so earlier inserts shift the
                                            // later indexes predictably.
                                            advertisementList.addAll(recommendKeywords);
                                            //バナーをorder順にソート
                                            Collections.sort(advertisementList, new BannerOrderComparator());

                                            //Categoryは選択集合
                                            List<CategoryTypeModel> categoryList = categoryData.category;
                                            if (categoryList != null && categoryList.size() > 0) {
                                                int categorySize = categoryList.size();
                                                for (int m = 0; m < categorySize; m++) {
                                                    CategoryTypeModel typeModel = categoryList.get(m);
                                                    // The category marked "1" sets the dropdown label
                                                    // and categoryName for page tracking;
                                                    // setCategoryList then replaces the dropdown
                                                    // entries.
                                                    if ("1".equals(typeModel.select)) {
                                                        tvCategory.setText(typeModel.showName);
                                                        categoryName = typeModel.showName;
                                                    }
                                                }
                                                setCategoryList(categoryList);
                                            }

                                            if (filterPending) {
                                                showFilterFragment();
                                            }
                                            final List<CategoryBannerModel> bannerModels = categoryData.banner;
                                            // The carousel is shown only when banners exist.
                                            // Inside MainActivity the list also gets a 50 dp
                                            // bottom padding.
                                            if (bannerModels.size() > 0) {
                                                if (getActivity() instanceof MainActivity) {
                                                    rlAppGoods.setPadding(0, 0, 0, DisplayUtils.dpToPx(getActivity(), 50.0F));
                                                }
                                                trackBannerClick(bannerModels.get(0),0);
                                                //広告バナーviewpagerバンドリング動作
                                                appGoodsViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                                    @Override
                                                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                                                        if (!swipeAppGoods.isRefreshing()) {
                                                            // Pull to refresh is turned on only while the pager
                                                            // is at rest (offset 0), so a horizontal banner
                                                            // swipe cannot start a vertical refresh. Its state
                                                            // is left alone while a refresh is running.
                                                            swipeAppGoods.setEnabled(positionOffset == 0);
                                                        }
                                                    }

                                                    @Override
                                                    public void onPageSelected(int position) {
                                                        try {
                                                            // Exceptions from looking up the banner at this
                                                            // position are caught and printed, so a position
                                                            // with no matching banner only skips tracking.
                                                            CategoryBannerModel bannerModel = bannerModels.get(position);
                                                            trackBannerClick(bannerModel, position);
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                    }

                                                    @Override
                                                    public void onPageScrollStateChanged(int state) {

                                                    }
                                                });
                                                appGoodsViewPager.setData(bannerModels, new CustomDraweeView.ImageLoadListener() {
                                                    @Override
                                                    public void onImageLoaded(@Nullable Object imageSource, int width, int height) {

                                                        // The pager grows to the tallest loaded image and
                                                        // never shrinks. Example: height 300 px, then images
                                                        // of 250 and 400 px load, so the height becomes 400
                                                        // px.
                                                        if (height > 0 && null != appGoodsViewPager) {
                                                            ViewGroup.LayoutParams params = appGoodsViewPager.getLayoutParams();
                                                            if (null != params && params.height < height) {
                                                                params.height = height;
                                                                appGoodsViewPager.setLayoutParams(params);
                                                            }
                                                        }

                                                    }
                                                });
                                                // Promotion positions are one-based: the first
                                                // banner is "banner_1" and the second "banner_2".
                                                List<Promotion> promotions = new ArrayList<>();
                                                int length = 0;
                                                for (CategoryBannerModel bannerModel : bannerModels) {
                                                    length++;
                                                    promotions.add(new Promotion()
                                                            .setName("FS_ban_" + bannerModel.bannerTitle)
                                                            .setCreative(bannerModel.bannerLink)
                                                            .setPosition("banner_" + length));
                                                }
                                                AnalyticsTracker.getInstance().sendPromotionsView(context, "Flash Sales", promotions);

                                                appGoodsViewPager.setOnPagerClickListener(new OnPagerClickListener<CategoryBannerModel>() {
                                                    @Override
                                                    public void onPagerClick(CategoryBannerModel bannerModel, int position) {
                                                        // The click tracking uses position + 1 to match the
                                                        // one-based impression positions. The info returned
                                                        // by sendBannerClick goes to LinkRouter together
                                                        // with the banner link.
                                                        AnalyticsTracker.getInstance().sendPromotionClickWithoutId("FS_ban_" + bannerModel.bannerTitle, bannerModel.bannerLink, ("banner_" + (position + 1)));
                                                        position = position + 1;
                                                        AppsFlyerInfos infos = AppsFlyerEvents.sendBannerClick(getActivity(), bannerModel.tracking_title, bannerModel.bannerTitle, getPageTypeName(), getPageTypeName(), bannerModel.bannerId, null, String.valueOf(position), "Banner_B", "A_1", null, null);

                                                        LinkRouter.openLink(context, bannerModel.bannerLink, infos);
                                                    }
                                                });
                                                appGoodsViewPager.setVisibility(View.VISIBLE);
                                            } else {
                                                appGoodsViewPager.setVisibility(View.GONE);
                                            }
                                        }

                                        //データ展示
                                        insertBanners(datas, advertisementList, recommendKeywords);//dataとバナーデータ挿入
                                        AppsFlyerEvents.sendHomePageView(getActivity(), atMainPosition);
                                    } else {
                                        ToastHelper.with(context).show(baseInfoData.msg);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                // The finally block runs even if parsing above throws. Page 1 with
                                // no goods shows the empty state; otherwise the footer goes to
                                // state 1 and goodsItems is handed to the adapter. A later page
                                // always gets the content view, even when it added nothing.
                                if (page == 1) {
                                    if (datas == null || datas.size() == 0) {
                                        stateView.showEmpty();
                                    } else {
                                        goodsAdapter.setFooterState(1);
                                        goodsAdapter.setItems(goodsItems);
                                        stateView.showContent();
                                    }
                                } else {
                                    goodsAdapter.setFooterState(1);
                                    goodsAdapter.setItems(goodsItems);
                                    stateView.showContent();
                                }
                                if (swipeAppGoods != null && swipeAppGoods.isRefreshing()) {
                                    swipeAppGoods.setRefreshing(false);
                                }
                                // Reported at most once: only when no time is recorded yet, a
                                // start time came through the arguments and no failure happened.
                                // Example: startTime 1000 and now 1800 give 800 ms.
                                if (promoLoadTime <= 0 && startTime > 0 && timingPending) {
                                    promoLoadTime = System.currentTimeMillis() - startTime;
                                    if (promoLoadTime > 0) {
                                        AnalyticsTracker.getInstance().sendTimingEvent("Promo loading time", promoLoadTime,
                                                "Native topic Time", SaleLabels.getSaleTimeLabel(pageType));
                                        timingPending = false;
                                    }
                                }
                                TraceReporter.forFragment(AppGoodsFragment.this).trackRender("common_template", renderStart, renderError);
                                //最新価格を取得して表示を更新
                                reportProductPrices(datas);
                                //ページトラック送信
                                AppsFlyerEvents.sendFragmentPageView(AppGoodsFragment.this, pageType,
                                        "","",categoryName,typeName,prePage3);
                            }
                        }
                    });
        } catch (Exception e) {
            // Exceptions while building or sending the request go through the same failure path as
            // a network error.
            e.printStackTrace();
            onLoadFailed();
        }
    }

    //ボトムのDeal選択リストを設定
    private void setupBottomTitles(final List<CategoryTypeModel> dealsList) {
        // The adapter is created once and reused. The selection listener is replaced on each call
        // so that it reads from the newest deals list.
        if (null == bottomTitleAdapter) {
            bottomTitleAdapter = new BottomTitleAdapter(context);
            lvBottom.setAdapter(bottomTitleAdapter);
        }
        lvBottom.setVisibility(View.VISIBLE);
        lvBottom.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Picking a deal stores its key, hides the selector and reloads from page 1; the
                // key is sent only for the explore page type.
                CategoryTypeModel dealsModel = dealsList.get(position);
                dealKey = dealsModel.key;
                lvBottom.setVisibility(View.GONE);
                //商品データの再取得
                page = 1;
                loadGoods();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        bottomTitleAdapter.setData(dealsList);
    }

    //商品データとバナーデータの挿入処理
    private void insertBanners(List<CategoryGoodsModel> datas, List<CategoryBannerModel> advertisementList, List<CategoryBannerModel> recommendKeywords) {
        // goodsSize counts goods only. A banner's order is its index among goods and is shifted by
        // the banners already inserted. Example: page 1 adds 35 goods and banners have orders 5
        // and 40. Order 5 goes in at index 5 and the count becomes 1, while 40 waits. After page 2
        // goodsSize is 70, so order 40 goes in at index 41.
        goodsItems.addAll(datas);
        int goodsSize = goodsItems.size() - insertedBannerCount;
        int advIndex = 0;
        while (advIndex < advertisementList.size()) {
            CategoryBannerModel bannerModel = advertisementList.get(advIndex);
            int position = bannerModel.order;
            if (position <= goodsSize) {
                goodsItems.add(position + insertedBannerCount, bannerModel);
                // The placed banner is removed without moving the index forward, so the next
                // banner slides into the same slot. Banners whose order is too large stay in the
                // field for later pages.
                advertisementList.remove(advIndex);
                insertedBannerCount++;
            } else {
                advIndex++;
            }
        }
    }

    /**
     * Opens a new dropdown window each time. The mode values used here (4 for categories, 2 for
     * sort types) are the same codes handleMsg switches on.
     */
    private void showFilterWindow(TextView textView, final ImageView imageView, List<?> datas, final LinearLayout layout, int mode) {
        textView.setTextColor(context.getResources().getColor(R.color.orange_ff8a00));
        commonWindow = new AppCommonWindow(context, chooseAdapter, datas.size(), "0");
        commonWindow.setAnimationStyle(R.style.popup_category_style);
        commonWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // When the window closes, the arrow points down again and the dimmed background is
                // hidden.
                imageView.setImageResource(R.drawable.triangle_orange);
                popuWindowBg.setVisibility(View.GONE);
            }
        });
        imageView.setImageResource(R.drawable.triangle_orange_up);
        popuWindowBg.setVisibility(View.VISIBLE);
        chooseAdapter.setMode(mode);
        chooseAdapter.setItems(datas);
        // The app bar is collapsed at once without animation. The window is shown through the
        // handler with zero delay, so showAsDropDown runs after the current click handling ends.
        appBarLayout.setExpanded(false, false);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                commonWindow.showAsDropDown(layout);
            }
        }, 0);
    }

    /**
     * startTime is stored only when it is positive. Otherwise initData reads the getLong default
     * of 0, and the promo timing report stays off.
     */
    public static AppGoodsFragment newInstance(String pageType, long startTime, int atMainPosition) {
        AppGoodsFragment fragment = new AppGoodsFragment();
        Bundle args = new Bundle();
        args.putString("pageType", pageType);
        args.putInt("at_main_position", atMainPosition);
        if (startTime > 0) {
            args.putLong("startTime", startTime);
        }
        fragment.setArguments(args);

        return fragment;
    }

    //商品展示モードを保存
    private void saveDisplayMode() {
        // Saves the mode, sends an analytics event labelled with the new mode, then switches the
        // adapter layout and redraws every row. The layout manager span must already be set by the
        // caller, as toggleDisplayMode does.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("displayMode", displayMode);
        editor.apply();
        String label;
        if (displayMode == 0) {
            label =context.getString(R.string.current_mode_list);
        } else {
            label =context.getString(R.string.current_mode_grid);
        }
        AnalyticsTracker.getInstance().sendEvent(pageType, "Action Bar", "Change Display Mode", label);

        goodsAdapter.setLayoutMode(displayMode);
        goodsAdapter.notifyDataSetChanged();
    }

    //最新価格を取得し、変わった商品の価格と割引率を更新
    private void reportProductPrices(List<CategoryGoodsModel> goodsList) {
        // Builds two parallel lists in which index i of skus and wids belongs to the same goods
        // item.
        if (goodsList == null || goodsList.size() == 0) {
            return;
        }
        ArrayList<String> skus = new ArrayList<>();
        ArrayList<String> wids = new ArrayList<>();
        for (CategoryGoodsModel goods : goodsList) {
            skus.add(goods.goodsSn);
            wids.add(goods.wareCode);
        }

        SkuUtils.querySkuAvailability(getActivity(), skus, wids, new SkuListCallback() {
            @Override
            public void onSkuListLoaded(ArrayList<SkuInfo> skuList) {
                // Matches each goods item in the adapter, from any loaded page, to an SKU result
                // by both SKU id and warehouse code. Banner items are skipped by the instanceof
                // check. Unparsable prices count as 0, so two unparsable prices count as
                // unchanged. Example: "19.99" becoming "17.99" updates displayPrice and recomputes
                // discount from shopPrice.
                if (GearbestUtil.isActivityFinishing(getActivity())) {
                    return;
                }
                List list = goodsAdapter.getItems();
                if (list == null) {
                    return;
                }
                boolean modified = false;
                for (Object item : list) {
                    if (item instanceof CategoryGoodsModel) {
                        CategoryGoodsModel djGoods = (CategoryGoodsModel) item;
                        for (SkuInfo skuInfo : skuList) {
                            if (skuInfo.getSkuId().equals(djGoods.goodsSn) && skuInfo.getWarehouseCode().equals(djGoods.wareCode)) {
                                double oldPrice = 0;
                                double newPrice = 0;
                                try {
                                    oldPrice = Double.valueOf(djGoods.displayPrice);
                                } catch (Exception e) {

                                }
                                try {
                                    newPrice = Double.valueOf(skuInfo.getDisplayPrice());
                                } catch (Exception e) {

                                }
                                if (oldPrice != newPrice) {
                                    modified = true;
                                    djGoods.displayPrice = skuInfo.getDisplayPrice();
                                    djGoods.discount = String.valueOf(SkuUtils.discountPercent(djGoods.shopPrice, djGoods.displayPrice));
                                }
                            }
                        }
                    }
                }
                // The adapter is refreshed once, and only when at least one price changed.
                if (modified) {
                    goodsAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    //　データ処理
    @Override
    protected void initData() {
        eventBus = EventBus.getDefault();
        // Country defaults to the saved values, with "US" and the localized USA name used when
        // nothing is stored.
        countryName = AppPrefs.getString(context, "prefs_country_name", getString(R.string.usa));
        countryCode = AppPrefs.getString(context, "prefs_country_code", "US");
        Bundle args = getArguments();
        if (args != null) {
            // The arguments override pageType, start time and the main-tab position that
            // newInstance stored.
            pageType = args.getString("pageType");
            startTime = args.getLong("startTime");
            atMainPosition = args.getInt("at_main_position");
        }
        // The screen view is sent with the page type from the arguments.
        AnalyticsTracker.getInstance().sendScreenView(context, pageType, null);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_appgoods;
    }

    //ListenerとAdapter
    @Override
    protected void initListener() {
        // The handler is created before the choose adapter because the adapter receives it;
        // handleMsg receives its messages.
        handler = new WeakListenerHandler(this);
        chooseAdapter = new AppChooseAdapter(context, handler);
        goodsAdapter = new AppGoodsAdapter(AppGoodsFragment.this, getActivity(), pageType, atMainPosition);
        // The refine button and its divider are hidden on the explore page and whenever the host
        // is MainActivity.
        if (PAGE_TYPE_UNDER_US10.equals(pageType)|| getActivity() instanceof MainActivity) {
            ivCommonRefine.setVisibility(View.GONE);
            tvDivideLine.setVisibility(View.GONE);
        }
        //商品展示モード取得（gridまたはList表示モードを切り替え）
        prefs = getActivity().getSharedPreferences(AppPrefs.prefsFileName, Context.MODE_PRIVATE);
        displayMode = prefs.getInt("displayMode", 1);

        if (layoutManager == null) {
            // Created once per fragment instance. A MainActivity host forces one column, and
            // further down the list layout mode, whatever the saved preference says.
            layoutManager = new WrapContentLinearLayoutManager(1, 1);
            if (displayMode == 0 || getActivity() instanceof MainActivity) {
                layoutManager.setSpanCount(1);
            } else if (displayMode == 1) {
                layoutManager.setSpanCount(2);
            }
        }
        ivDisplay.setImageResource(displayMode == 0 ? R.drawable.grid_list_small : R.drawable.grid_small);
        //アイテム間隔の設定
        int spSize = context.getResources().getDimensionPixelSize(R.dimen.dimen_12);
        int topSize = context.getResources().getDimensionPixelSize(R.dimen.dimen_10);
        itemDecoration = new GridSpacingItemDecoration(spSize, topSize, true);
        // Item spacing of 12 and 10 dimens, with no top gap on the first row.
        itemDecoration.setSkipFirstRowTop(true);
        rlAppGoods.addItemDecoration(itemDecoration);
        rlAppGoods.setLayoutManager(layoutManager);
        if (getActivity() instanceof MainActivity) {
            goodsAdapter.setLayoutMode(0);
        } else {
            goodsAdapter.setLayoutMode(displayMode);
        }
        rlAppGoods.setAdapter(goodsAdapter);
        rlAppGoods.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (rlBackTop != null) {
                    // The back-to-top button is hidden at the top of the list. Once scrolled, it
                    // shows only when the host is not MainActivity.
                    if (!recyclerView.canScrollVertically(-1)) {
                        rlBackTop.setVisibility(View.GONE);
                    } else {
                        if (!(getActivity() instanceof MainActivity)) {
                            rlBackTop.setVisibility(View.VISIBLE);
                        } else {
                            rlBackTop.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });

        swipeAppGoods.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull to refresh clears pending tracking, reloads from page 1 and logs an event.
                AppsFlyerEvents.clearPending();
                page = 1;
                loadGoods();//データロード
                AppsFlyerHelper.trackEvent("af_goods_app_common");
            }
        });

        rlBackTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rlAppGoods != null) {
                    rlAppGoods.smoothScrollToPosition(0);
                    // setScrolledY(0) resets the list's own scroll record together with the smooth
                    // scroll.
                    rlAppGoods.setScrolledY(0);
                }
            }
        });
        swipeAppGoods.setColorSchemeResources(R.color.orange_ffda00);
        goodsAdapter.setLoadMoreListener(new BaseGoodsAdapter.AdapterLoadMoreListener() {

            @Override
            public void onLoadMore() {
                // Reloads the current page number without changing it. After a failed page 3, page
                // is still 3, so this requests page 3 again.
                if (!swipeAppGoods.isRefreshing()) {
                    loadGoods();
                }
            }
        });
        rlAppGoods.setOnLoadMoreListener(new LoadMoreRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Advances one page only when no refresh is running and more pages remain. With
                // totalPages 3 and page 3, nothing is requested.
                if (!swipeAppGoods.isRefreshing() && totalPages > page) {
                    page++;
                    loadGoods();
                }
            }
        });

        goodsAdapter.setCallback(new AppGoodsAdapter.Callback() {

        });

        goodsAdapter.setClickListener(new OnGoodsClickListener() {
            @Override
            public void onCategoryGoodsClick(View v, CategoryGoodsModel goods, AppFlyerSendGoodsModel source) {
                if (goods != null) {
                    // Falls back to getWid() when the goods item has no warehouse code. The click
                    // is tracked with the current page number as the product position.
                    String wid = TextUtils.isEmpty(goods.wareCode) ? getWid() : goods.wareCode;
                    GoodsDetailsActivity.launchActivity(context, goods.goodsWebSku, wid, false, "", null, goods.goodsFrom,source);
                    //クリックトラッキング送信
                    {
                        Product product = new Product();
                        product.setId(goods.goodsSn);
                        product.setName(GearbestUtil.unescapeQuotes(goods.goodsTitle));
                        product.setCategory(goods.cat_id);

                        product.setPosition(page);
                        AnalyticsTracker.getInstance().sendProductClick(context, pageType, product);
                    }
                }
            }

            @Override
            public void onGoodsClick(View v, int position, GoodsFrom from,AppFlyerSendGoodsModel sendModel) {

            }
        });
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (swipeAppGoods != null) {
                    // Pull to refresh is allowed only while the app bar is fully expanded, that is
                    // when the offset is 0 or more.
                    if (verticalOffset >= 0) {
                        swipeAppGoods.setEnabled(true);
                    } else {
                        swipeAppGoods.setEnabled(false);
                    }
                }
            }
        });
        stateView = new EmptyViewHelper.EmptyViewBuilder(context, rlAppGoods)
                .setEmptyImage(R.drawable.data_empty)
                .setOnEmptyClickListener(new OnStateClickListener() {
                    @Override
                    public void onClick() {
                        // Tapping the empty view reloads page 1 only for a logged-in user. Tapping
                        // the error view shows the error again when the user is not logged in.
                        if (isLoggedIn()) {
                            page = 1;
                            loadGoods();
                        }
                    }
                })
                .setOnErrorClickListener(new OnStateClickListener() {
                    @Override
                    public void onClick() {
                        if (isLoggedIn()) {
                            page = 1;
                            loadGoods();
                        } else {
                            stateView.showError();
                        }
                    }
                })
                .build();
        // The first load happens here, after every listener and the state view exist. Without a
        // login, a page view is still sent and the error state is shown.
        if (isLoggedIn()) {
            loadGoods();//リスト取得
        } else {
            AppsFlyerEvents.sendFragmentPageView(this, pageType, "","",
                    categoryName,typeName,prePage3);
            stateView.showError();
        }
    }

    //商品表示モードを切り替え（gridまたはリスト表示モードを切り替え）
    public void toggleDisplayMode() {
        // Reads the saved mode again, flips 0 and 1, changes the icon and span count, then saves.
        // Values other than 0 or 1 change nothing before the save.
        displayMode = prefs.getInt("displayMode", 1);
        if (displayMode == 0) {
            displayMode = 1;
            ivDisplay.setImageResource(R.drawable.grid_small);
            layoutManager.setSpanCount(2);
        } else if (displayMode == 1) {
            displayMode = 0;
            ivDisplay.setImageResource(R.drawable.grid_list_small);
            layoutManager.setSpanCount(1);
        }
        saveDisplayMode();
    }

    public CategoryFilterFragment getFilterFragment() {
        return filterFragment;
    }

    @Override
    public void handleMsg(Message msg) {
        // Any message closes the open dropdown first.
        dismissWindow(commonWindow);
        final CategoryTypeModel model;
        switch (msg.what) {
            case 2:
                //selectorのコードを保存（モードによる変換）
                model = (CategoryTypeModel) msg.obj;
                typeName=model.showName;
                sortOrder = model.value;
                if (!TextUtils.isEmpty(typeName)) {
                    tvType.setText(typeName);
                    stateView.showLoading();
                    page = 1;
                    loadGoods();
                }
                break;
            case 4:
                // Category pick: the label always updates, but a reload happens only when the
                // value differs from the current categoryId. After this case, control also passes
                // into default, which does nothing.
                model = (CategoryTypeModel) msg.obj;
                if (model != null) {
                    categoryName=model.showName;
                    tvCategory.setText(categoryName);
                    //切り替え時のみ再取得する
                    if (!model.value.equals(categoryId)) {
                        categoryId = model.value;
                        stateView.showLoading();
                        page = 1;
                        loadGoods();
                    }
                }
            default:
                break;
        }

    }

    //ページ名を取得
    public String getPageTypeName() {
        // Unknown page types fall back to "AppOnly". The result is used as the page name in banner
        // tracking.
        String name="AppOnly";
        switch (pageType) {
            case PAGE_TYPE_APP_ONLY:
                name= "AppOnly";
                break;
            case PAGE_TYPE_CLEARANCE:
                name= "Clearance";
                break;
            case PAGE_TYPE_NEW:
                name= "New Arrivals";
                break;
            case PAGE_TYPE_ON_SALE:
                name= "On Sale";
                break;
            case PAGE_TYPE_UNDER_US10:
                name= "Under $10";
                break;
            default:
                break;
        }
        return name;
    }

    public void showFilterFragment() {
        //MainActivity以外の場合のみ
        if (!(getActivity() instanceof MainActivity)) {
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

            // The fragment is created once, from the templateModel of the first page-1 response
            // that reaches here. Later calls only show it; they do not pass newer filter data.
            if (filterFragment == null) {
                filterFragment = CategoryFilterFragment.newInstance(templateModel, countryName, countryCode, currencySign, currencyRate);
                fragmentTransaction.add(R.id.drawer_content, filterFragment, "category_fragment");
            } else {
                fragmentTransaction.show(filterFragment);
            }
            // Commits even after the host has saved its state, accepting that the change can be
            // lost if the state is restored.
            fragmentTransaction.commitAllowingStateLoss();
        }
        filterPending = false;
    }

    //クリックイベント
    @OnClick({R.id.rl_category, R.id.rl_type,
            R.id.iv_display, R.id.iv_common_refine})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_category:
                // Passes the field categoryList, which is filled by setCategoryList, and typeList,
                // which comes from the last page-1 response.
                showFilterWindow(tvCategory, ivCategory, categoryList, rlCategory, 4);
                break;
            case R.id.rl_type:
                showFilterWindow(tvType, ivType, typeList, rlType, 2);
                break;
            case R.id.iv_display:
                toggleDisplayMode();
                break;
            case R.id.iv_common_refine:
                // Opening the drawer needs bindDrawer to have run first; before that the click is
                // ignored.
                if (drawerLayout != null && drawerContainer != null) {
                    drawerLayout.openDrawer(drawerContainer);
                }
                break;
            default:
                break;
        }
    }

    public void onEventMainThread(CategoryEvent event) {
        String msg = event.msg;
        // "category_country" reloads with the current filters, "category_apply" takes new filter
        // values, and "category_type" sets a new deal key; each reloads from page 1.
        if ("category_country".equals(msg)) {
            page = 1;
            loadGoods();
        } else if ("category_apply".equals(msg)) {
            CategoryAttrModel attrModel = event.categoryAttrModel;
            categoryIdDefault = attrModel.seletAttr;
            //国コードの記録
            String name = attrModel.countryName;
            String code = attrModel.countryCode;
            //今回の国コードは保存した国コードと同じではない、国の切り替え
            if (!countryCode.equals(code)) {
                countryName = name;
                countryCode = code;
                //国が切り替わったと判断する
                AppPrefs.putBoolean(context, AppPrefs.countryIsChanged, true);
                AppPrefs.putString(context, "prefs_country_name", name);
                AppPrefs.putString(context, "prefs_country_code", code);
            }
            minPrice = attrModel.minPrice;
            maxPrice = attrModel.maxPrice;
            couponCode = attrModel.coupon;
            if (drawerLayout != null && drawerContainer != null) {
                drawerLayout.closeDrawer(drawerContainer);
            }
            page = 1;
            // filterPending is set so the filter fragment is shown again after the next page-1
            // response.
            filterPending = true;
            loadGoods();
        } else if ("category_type".equals(msg)) {
            dealKey = event.wrongkey;
            page = 1;
            loadGoods();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Events are received only between onResume and onPause, so events posted while the
        // fragment is paused are not handled.
        if (eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this);
        }
    }

    //goodsデータをロード
    public void resetAndLoad() {
        // Public entry point that reloads from page 1.
        page = 1;
        loadGoods();
    }

    //ページ上部にスクリーンして戻る
    public void scrollToTop() {
        if (!isAdded() || rlAppGoods == null) {
            return;
        }
        // A long jump is shortened first. Example: with the first visible item at 50, the list
        // jumps to 10 and then animates to 0.
        if (goodsAdapter != null && goodsAdapter.getItemCount() > 10) {
            int[] first = layoutManager.findFirstVisibleItemPositions(null);
            if (first != null && first.length > 0 && first[0] > 10) {
                rlAppGoods.scrollToPosition(10);
            }
        }
        rlAppGoods.smoothScrollToPosition(0);
    }

    //Category idの設定
    public void setCategoryId(String id) {
        // Only stores the id. It takes effect on the next loadGoods, so it must be set before the
        // first load to be used there.
        categoryId = id;
    }

    //slide closeとopen
    public void bindDrawer(FrameLayout drawerContainer, DrawerLayout drawer) {
        this.drawerContainer = drawerContainer;
        drawerLayout = drawer;
        // Locked closed so an edge swipe cannot open the filter. It is unlocked while open so it
        // can be swiped shut, and locked again on close; the keyboard is hidden on every state
        // change.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View view) {
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            }

            @Override
            public void onDrawerClosed(View view) {
                GearbestUtil.hideSoftKeyboard(getActivity());
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            }

            @Override
            public void onDrawerStateChanged(int newState) {
                GearbestUtil.hideSoftKeyboard(getActivity());
            }
        });
    }

    public void setManagerCallback(HomeTabPage callback) {
        this.managerCallback = callback;
    }

    public void setCategoryList(List<CategoryTypeModel> list) {
        // Null or empty input is ignored, which keeps the previous entries and the enabled state.
        if (list != null && list.size() > 0) {
            categoryList.clear();
            categoryList.addAll(list);
            rlCategory.setEnabled(true);
        }
    }

    //MainEventの通知によってBaseにある、データリバインド
    public void onEventMainThread(MainEvent msg) {
        // A currency or pipeline change only redraws the rows; no new request is made.
        String action = msg.msg;
        if ("change_currency".equals(action)
                || "change_pipeline".equals(action)) {
            if (goodsAdapter != null) {
                goodsAdapter.notifyDataSetChanged();
            }
        }
    }

    //バナーのOrderデータソート処理
    private class BannerOrderComparator implements Comparator<CategoryBannerModel> {
        @Override
        public int compare(CategoryBannerModel o1, CategoryBannerModel o2) {
            // Subtraction gives ascending order. Example: orders 3 and 7 give -4, so order 3 sorts
            // first.
            return o1.order - o2.order;
        }
    }
}
