/*
 * Shows a hot-sale screen made of a banner carousel and one tab page per sales category. loadData
 * requests the categories and banners, refills categoryList and bannerList, and builds one
 * HotSalesFragment per category in categoryFragments; CategoryPagerAdapter serves those fragments
 * to the ViewPager, and the TabLayout follows the pager. showStateView switches which of four
 * layouts is visible: content, network error, loading or no content. Swipe refresh reloads only
 * the selected fragment (currentFragment), while the no-content view reloads the whole category
 * list. setupView uses the bound views and the lists and adapter that init creates, so init must
 * run first.
 */
package com.valvato.app.gearbest.model.home.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gearbest.pullrefreshlayout.PullRefreshLayout;
import com.valvato.app.gearbest.MainActivity;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.analytics.AppsFlyerEvents;
import com.valvato.app.gearbest.analytics.TraceReporter;
import com.valvato.app.gearbest.util.CartUtils;
import com.valvato.app.gearbest.util.GearbestUtil;
import com.valvato.app.gearbest.util.LinkRouter;
import com.valvato.app.gearbest.model.base.activity.BaseActivity;
import com.valvato.app.gearbest.model.cart.activity.CartActivity;
import com.valvato.app.gearbest.model.home.bean.HotSaleCategoriesModel;
import com.valvato.app.gearbest.model.home.fragment.HotSalesFragment;
import com.valvato.app.gearbest.model.home.manager.HomeDataManager;
import com.valvato.app.gearbest.model.home.manager.ShareGoodsManager;
import com.valvato.app.gearbest.support.network.ResponseCallback;
import com.valvato.app.gearbest.support.service.AppsFlyerHelper;
import com.valvato.app.gearbest.support.widget.CustomViewPager;
import com.valvato.app.gearbest.support.widget.NoContentView;
import com.valvato.app.gearbest.support.widget.ToastHelper;
import com.valvato.app.gearbest.support.widget.image.CustomDraweeView;
import com.valvato.app.gearbest.support.widget.loopviewpager.CustomLoopViewPager;
import com.valvato.app.gearbest.support.widget.loopviewpager.OnPagerClickListener;
import com.valvato.app.gearbest.support.widget.webview.AppsFlyerInfos;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import com.lantemex.ImageLoader;

import java.util.ArrayList;

/**
 * Also acts as a pull listener: onDamp moves the pager to the next category.
 */
public class HotSalesActivity extends BaseActivity implements PullRefreshLayout.OnPullRefreshListener {
    public static final String TAG = HotSalesActivity.class.getSimpleName();
    protected ImageLoader imageLoader;
    @BindView(R.id.main_coordinator_container)
    CoordinatorLayout main_coordinator_container;
    // 网络错误布局
    @BindView(R.id.network_error_layout)
    LinearLayout network_error_layout;
    @BindView(R.id.loading_view)
    LinearLayout loading_view;
    // 无内容布局
    @BindView(R.id.noContentView)
    NoContentView noContentView;
    // 顶部分类标题
    @BindView(R.id.categories_tab)
    TabLayout category_tab;
    // 滑动内容
    @BindView(R.id.hot_sales_pager)
    CustomViewPager hot_sales_pager;
    @BindView(R.id.hot_sales_refreshLayout)
    SwipeRefreshLayout hot_sales_refreshLayout;
    // 广告图片
    @BindView(R.id.banners_pager)
    CustomLoopViewPager banners_pager;
    @BindView(R.id.categories_app_bar)
    AppBarLayout categories_app_bar;
    @BindView(R.id.iv_back_top)
    ImageView iv_back_top;
    private CategoryPagerAdapter categoryPagerAdapter;
    /**
     * Kept in step with categoryList by index: fragment i shows category i, and getItem,
     * onPageSelected and getPageTitle all rely on that match.
     */
    private ArrayList<HotSalesFragment> categoryFragments;
    private ArrayList<HotSaleCategoriesModel.DataBean.CategoryListBean> categoryList;
    private ArrayList<HotSaleCategoriesModel.DataBean.BannersBean> bannerList;
    /**
     * The page that swipe refresh reloads; it is set to the first fragment after tabs are filled
     * and follows the pager on every page change.
     */
    private HotSalesFragment currentFragment ;
    // 购物车
    private TextView cartCountView;
    private MenuItem cartMenuItem;
    /**
     * Set through canScrollToTop together with scrollTargetView; the back-to-top button does
     * nothing while this is false.
     */
    private boolean scrollToTopEnabled = false;
    private RecyclerView scrollTargetView;
    /**
     * Trace id from the last successful category load, null until one succeeds; other code reads
     * it through getTabLoadId.
     */
    private String tabLoadId;

    /**
     * Requests the category and banner data asynchronously and updates the screen from the
     * callback; it is called once from setupView and again from the no-content view's refresh
     * click.
     */
    private void loadData() {
        AppsFlyerEvents.sendPageView(this, "HotSale", "", "", "", "", MainActivity.prePageInner);

        try {
            // 重置
            if (null != categoryPagerAdapter && !hot_sales_refreshLayout.isRefreshing()) {
                categoryFragments.clear();
                categoryPagerAdapter.notifyDataSetChanged();
                if (null != hot_sales_pager) {
                    hot_sales_pager.setCurrentItem(0);
                }

                showStateView(loading_view);
            }
            // Captured before the request so both callbacks can report how long the load took.
            final long startTime = System.currentTimeMillis();
            HomeDataManager.getInstance().getHotSaleIndex(activityContext, HotSaleCategoriesModel.class, new ResponseCallback<HotSaleCategoriesModel>() {


                @Override
                public void onFailure(int requestCode, @Nullable Object tempObject, int attempt, @Nullable Exception exception) {

                    String urlPath = "/activity/hot-sale/index";
                    // The false flag records a failed load, and the returned id ties the render
                    // trace below to this load.
                    String traceID = TraceReporter.forActivity(HotSalesActivity.this).trackLoad(startTime, urlPath, null, null, false);

                    // reporter render trace
                    long renderEndTime = System.currentTimeMillis();
                    // On failure the no-content view is shown, whose refresh action reloads.
                    showStateView(noContentView);
                    if (exception != null) {
                        exception.printStackTrace();
                    }

                    TraceReporter.forActivity(HotSalesActivity.this).trackRender("hot_sale", renderEndTime, traceID);

                }

                @Override
                public void onSuccess(int requestCode, @Nullable Object tempObject, int attempt, HotSaleCategoriesModel model) {

                    // The response may arrive after the screen has closed; in that case it is
                    // dropped so no views are touched.
                    if (GearbestUtil.isActivityFinishing(activityContext)) {
                        return;
                    }

                    String urlPath = "/activity/hot-sale/index";
                    // Same trace as the failure path but flagged as successful; the id is kept in
                    // tabLoadId.
                    tabLoadId = TraceReporter.forActivity(HotSalesActivity.this).trackLoad(startTime, urlPath, null, null, true);

                    if (null != model) {
                        // A status of 0 means success; any other value shows the server
                        // message in a toast and the no-content view.
                        if (0 == model.getStatus()) {
                            HotSaleCategoriesModel.DataBean data = model.getData();

                            if (null != data) {
                                // Cleared before refilling so a repeated load does not add
                                // duplicate categories; null entries from the response are
                                // skipped.
                                categoryList.clear();

                                //热销分类参数
                                if (data.getCategory_list().size() > 0) {
                                    for (int i = 0; i < data.getCategory_list().size(); i++) {
                                        HotSaleCategoriesModel.DataBean.CategoryListBean bean = data.getCategory_list().get(i);
                                        if (null != bean) {
                                            categoryList.add(bean);
                                        }
                                    }
                                }

                                if (null != bannerList) {
                                    bannerList.clear();
                                }

                                // 广告位信息
                                if (data.getBanners().size() > 0) {
                                    for (int i = 0; i < data.getBanners().size(); i++) {
                                        HotSaleCategoriesModel.DataBean.BannersBean bean = data.getBanners().get(i);
                                        if (null != bean) {
                                            bannerList.add(bean);
                                        }
                                    }
                                }

                                // The first banner's impression is sent here with position "1",
                                // matching the position+1 numbering that onPageSelected uses for
                                // later pages.
                                if (bannerList != null && bannerList.size() > 0) {

                                    try {
                                        HotSaleCategoriesModel.DataBean.BannersBean bannersBean = bannerList.get(0);
                                        AppsFlyerEvents.sendBannerImpression(HotSalesActivity.this.activityContext,bannersBean.getTracking_title(),bannersBean.getName(),"Hot Sale","Hot Sale",
                                                String.valueOf(bannersBean.getId()),null,String.valueOf(1),"Banner_B","A_1",null,null);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    banners_pager.setData(bannerList, new CustomDraweeView.ImageLoadListener() {
                                        @Override
                                        public void onImageLoaded(@Nullable Object object, int viewX, int viewY) {

                                            // Matches the carousel height to the loaded image's
                                            // height; a height of 0 leaves the layout height
                                            // unchanged.
                                            if (viewY > 0) {
                                                // 动态设置广告位置高度，适用于根据不同宽度定制相同比例的图片。
                                                if (banners_pager != null) {
                                                    ViewGroup.LayoutParams layoutParams = banners_pager.getLayoutParams();
                                                    if (layoutParams != null) {
                                                        layoutParams.height = viewY;
                                                        banners_pager.setLayoutParams(layoutParams);
                                                    }
                                                }
                                            }

                                        }
                                    });
                                    banners_pager.setVisibility(View.VISIBLE);
                                } else {
                                    banners_pager.setVisibility(View.GONE);
                                }

                                // 热销分类信息
                                if (null != categoryList && categoryList.size() > 0) {

                                    // Fragments and tabs are built only when at least one category
                                    // arrived; an empty list shows the no-content view instead.
                                    fillCategoryTabs();
                                    showStateView(hot_sales_refreshLayout);

                                } else {
                                    showStateView(noContentView);
                                }
                            }

                        } else {

                            // A status other than 0 shows the server's message.
                            ToastHelper.getInstance(activityContext).showMessage(model.getMsg());
                            showStateView(noContentView);
                        }

                        // The spinner is hidden here for a non-null model. A null model shows
                        // the no-content view instead.
                        loading_view.setVisibility(View.GONE);
                    } else {
                        showStateView(noContentView);
                    }

                }


            });

        } catch (Exception e) {
            // Only errors raised while issuing the request land here, not errors inside the
            // callbacks, which run later.
            e.printStackTrace();
            loading_view.setVisibility(View.GONE);
        } finally {
            // Runs as soon as the request has been issued, stopping any refresh spinner and
            // allowing pull-to-refresh again.
            if (null != hot_sales_refreshLayout && hot_sales_refreshLayout.isRefreshing()) {
                hot_sales_refreshLayout.setRefreshing(false);
                hot_sales_refreshLayout.setEnabled(true);
            }
        }

    }

    /**
     * Adds one fragment and one tab per category in list order, so index i means the same category
     * in all three lists; with 3 categories, fragments 0 to 2 are created and fragment 0 becomes
     * current. Each fragment also gets the shared back-to-top button.
     */
    private void fillCategoryTabs() {
        for (int i = 0, j = categoryList.size(); i < j; i++) {
            categoryFragments.add(HotSalesFragment.newInstance(categoryList.get(i).getCategory_id(), iv_back_top));
            category_tab.addTab(category_tab.newTab().setText(categoryList.get(i).getCategory_name()));
        }

        // 默认设置界面当前展示界面
        if (null != categoryFragments && categoryFragments.size() > 0) {
            currentFragment = categoryFragments.get(0);
        }
        // Tells the pager that the fragment count changed so it picks up the new pages.
        categoryPagerAdapter.notifyDataSetChanged();

        category_tab.setVisibility(View.VISIBLE);
    }

    /**
     * Passes the target together with all four state layouts, so every layout except the target
     * ends up hidden; showStateView(loading_view), for example, hides the content, error and
     * no-content layouts.
     */
    private void showStateView(View state) {
        // 只显示给定的状态布局，隐藏其他
        this.showView(state, hot_sales_refreshLayout, network_error_layout, loading_view, noContentView);
    }

    public static Intent getStartIntent(Context context) {

        return new Intent(context, HotSalesActivity.class);
    }

    /**
     * Called from onCreateOptionsMenu and onResume; it returns early until the menu has created
     * the cart item and its badge view.
     */
    private void updateCartNumber() {
        // 购物车数量
        if (GearbestUtil.isActivityFinishing(activityContext)) {
            return;
        }
        if (cartMenuItem == null || cartCountView == null) {
            return;
        }
        int cartTotoalCount = CartUtils.getCartCount(activityContext);
        cartMenuItem.setVisible(true);
        // A count of 0 or less hides the badge; a count of 3 shows "3".
        if (cartTotoalCount <= 0) {
            // 数字为0
            cartCountView.setVisibility(View.GONE);
        } else {
            // 数字显示在layout中

            cartCountView.setVisibility(View.VISIBLE);

            cartCountView.setText(String.valueOf(cartTotoalCount));

        }
    }

    /**
     * Moves to the next category page; on the last page nothing happens. With 4 pages and the
     * current item 3, the index becomes 4, which is not below 4, so the pager stays.
     */
    @Override
    public void onDamp() {

        int currentIndex = hot_sales_pager.getCurrentItem();
        if (hot_sales_pager.getAdapter() != null) {
            if (++currentIndex < hot_sales_pager.getAdapter().getCount()) {
                hot_sales_pager.setCurrentItem(currentIndex);
            }
        }
    }

    @Override
    public void onPullTop() {

    }

    /**
     * Records which list the back-to-top action scrolls and whether that action is allowed.
     */
    public void canScrollToTop(RecyclerView scrollTargetView, boolean enabled) {
        this.scrollToTopEnabled = enabled;
        this.scrollTargetView = scrollTargetView;
    }

    public String getTabLoadId() {
        return tabLoadId;
    }

    /**
     * The lists and the adapter are created before the views are bound, and setupView depends on
     * both.
     */
    @Override
    protected void init() {
        setTitle(R.string.activity_hotsales_label);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        imageLoader = ImageLoader.getInstance();

        categoryFragments = new ArrayList<>();
        // The adapter reads categoryFragments and categoryList directly, so those lists must exist
        // before the pager asks for its count.
        categoryPagerAdapter = new CategoryPagerAdapter(getSupportFragmentManager());

        categoryList = new ArrayList<>();
        bannerList = new ArrayList<>();


        ButterKnife.bind(this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hot_sales);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The cart item gets a custom action view with a count badge; tapping it opens the cart
        // screen.
        getMenuInflater().inflate(R.menu.hot_sale_menu, menu);
        cartMenuItem = menu.findItem(R.id.menu_cart);

        View actionView = LayoutInflater.from(activityContext).inflate(
                R.layout.soa_custom_toolbar_cart, null);
        cartCountView = (TextView) actionView
                .findViewById(R.id.cart_counts_textview);
        actionView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(CartActivity.getStartIntent(activityContext));
            }
        });
        // The badge view must be assigned before updateCartNumber runs, otherwise that method
        // returns without doing anything.
        cartMenuItem.setActionView(actionView);
        updateCartNumber();
        MenuItem shareMenuItem = menu.findItem(R.id.menu_share);
        // The share item is forced visible whatever the menu resource sets.
        shareMenuItem.setVisible(true);
        return true;

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int menuId = item.getItemId();

        switch (menuId) {
            case R.id.menu_share: {
                // Opens the share flow with this screen's title and share text; the item is
                // consumed by returning true, and any other item goes to the superclass.
                new ShareGoodsManager.Builder(activityContext)
                        .setShareSource(11)
                        .setClassName("HotSale")
                        .setGoodsTitle(activityContext.getString(R.string.activity_hotsales_label))
                        .setShareTitle(activityContext.getString(R.string.activity_hotsales_label))
                        .setShareContent(activityContext.getString(R.string.text_share_hot))
                        .build().startShare();
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The event is sent when the screen is destroyed.
        AppsFlyerHelper.trackEvent("af_goods_hotsale");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the badge on every return to this screen, so cart changes made elsewhere show
        // up.
        updateCartNumber();

    }

    @Override
    protected void setupView() {

        // Picks the first state layout from connectivity: no-content when online, the network
        // error layout when offline.
        if (isConnected()) {
            showStateView(noContentView);
        } else {
            showStateView(network_error_layout);

            AppsFlyerEvents.sendPageView(this, "Hot", "", "", "", "", MainActivity.prePageInner);
        }
        noContentView.setTitle(R.string.no_data);
        noContentView.setImg(R.drawable.data_empty);

        loading_view.setPadding(0, 0, 0, 200);
        // Links the tabs to the pager before the adapter is set, so the tabs follow the pager's
        // pages and titles.
        category_tab.setupWithViewPager(hot_sales_pager);
        hot_sales_pager.setAdapter(categoryPagerAdapter);

        banners_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // Sends an impression for each banner page as it becomes selected; positions are
            // reported counting from 1, so page 0 is sent as "1".
            @Override
            public void onPageSelected(int position) {

                try {
                    HotSaleCategoriesModel.DataBean.BannersBean bannersBean = bannerList.get(position);
                    AppsFlyerEvents.sendBannerImpression(HotSalesActivity.this.activityContext,bannersBean.getTracking_title(),bannersBean.getName(),"Hot Sale","Hot Sale",
                            String.valueOf(bannersBean.getId()),null, String.valueOf(position+1),"Banner_B","A_1",null		,null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

        });
        banners_pager.setOnPagerClickListener(new OnPagerClickListener<HotSaleCategoriesModel.DataBean.BannersBean>() {
            @Override
            public void onPagerClick(HotSaleCategoriesModel.DataBean.BannersBean data, int position) {
                // A banner tap records the click and then opens the banner link, passing along the
                // analytics info that the click call returned.
                AppsFlyerInfos appsFlyerInfos = AppsFlyerEvents.sendBannerClick(HotSalesActivity.this.activityContext,data.getTracking_title(), data.getName(), "Hot Sale", "Hot Sale", String.valueOf(data.getId()),
                        null, String.valueOf(position+1), "Banner_B", "A_1",null		,null);
                LinkRouter.openLink(HotSalesActivity.this.activityContext, data.getBanner_link(),appsFlyerInfos);

            }
        });

        // 滑动监听
        categories_app_bar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Pull-to-refresh is allowed only when the app bar is fully expanded (offset 0);
                // any collapse turns it off.
                if (0 == verticalOffset) {
                    hot_sales_refreshLayout.setEnabled(true);
                } else {
                    hot_sales_refreshLayout.setEnabled(false);
                }

            }
        });

        // 刷新
        hot_sales_refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh reloads only the visible category, not the category list or the banners.
                if (currentFragment != null) {
                    currentFragment.reload();
                }
                AppsFlyerHelper.trackEvent("af_goods_hotsale");
            }
        });

        noContentView.setFreshListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The no-content view's refresh action reloads the whole category list.
                loadData();
            }
        });

        // Hidden at start; a tap scrolls back to the top and hides it again.
        iv_back_top.setVisibility(View.GONE);
        iv_back_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollToCoordinatorLayoutTop();
                iv_back_top.setVisibility(View.GONE);
            }
        });
        // 监听viewpager界面变化
        hot_sales_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Assumes the pager's positions match the indexes of categoryFragments.
                currentFragment = categoryFragments.get(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // 刷新提示条显示的位置
        hot_sales_refreshLayout.setProgressViewOffset(true,GearbestUtil.dpToPx(activityContext,35f),GearbestUtil.dpToPx(activityContext,55f)+70);

        hot_sales_refreshLayout.setColorSchemeResources(R.color.orange_ffda00);
        // The first load runs only after every listener above is in place.
        loadData();

    }

    /**
     * Public so code outside this class can stop the refresh spinner and allow pull-to-refresh
     * again.
     */
    public void refreshEnd() {
        if (null != hot_sales_refreshLayout && hot_sales_refreshLayout.isRefreshing()) {
            hot_sales_refreshLayout.setRefreshing(false);
            hot_sales_refreshLayout.setEnabled(true);
        }
    }

    /**
     * 回到顶部
     */
    public void scrollToCoordinatorLayoutTop() {
        // Expands the app bar by resetting its behavior offset to 0, then scrolls the list to its
        // first item; nothing happens unless canScrollToTop enabled it and the app bar uses an
        // AppBarLayout.Behavior.
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) categories_app_bar.getLayoutParams();
        CoordinatorLayout.Behavior behavior = params.getBehavior();
        if (behavior instanceof AppBarLayout.Behavior && scrollToTopEnabled) {
            AppBarLayout.Behavior appBarLayoutBehavior = (AppBarLayout.Behavior) behavior;
            if (appBarLayoutBehavior.getTopAndBottomOffset() != 0) {
                appBarLayoutBehavior.setTopAndBottomOffset(0);
            }

            // scrollTargetView comes from canScrollToTop together with the flag checked above.
            scrollTargetView.scrollToPosition(0);
        }
    }

    /**
     * Serves pages from the activity's own lists; its count is 0 until fillCategoryTabs adds
     * fragments.
     */
    class CategoryPagerAdapter extends FragmentPagerAdapter {

        public CategoryPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return categoryFragments.get(position);
        }

        @Override
        public int getCount() {
            return (categoryFragments == null) ? 0 : categoryFragments.size();
        }

        @Override
        public String getPageTitle(int position) {
            // Tab title i is read from categoryList at the same index as fragment i.
            return categoryList.get(position).getCategory_name();
        }


    }

    /**
     * Hides all four views first and shows the target last; because the target is always one of
     * the four, showing it earlier would be undone by the hiding.
     */
    @Override
    public void showView(View targetView, View view1, View view2, View view3, View view4) {
        if (view2 != null) {
            view2.setVisibility(View.GONE);
        }

        if (view1 != null) {
            view1.setVisibility(View.GONE);
        }

        if (view3 != null) {
            view3.setVisibility(View.GONE);
        }
        if (view4 != null) {
            view4.setVisibility(View.GONE);
        }

        if (targetView != null) {
            targetView.setVisibility(View.VISIBLE);
        }
    }
}
