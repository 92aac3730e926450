/*
 * Shows an explore screen that requests "/explore", builds a banner carousel and a row of tabs
 * from the JSON reply, and switches among loading, content, empty and network-error states by
 * toggling four views. init wires the listeners, setupView starts the first load, and the request
 * callback fills the views. Pull-to-refresh, the retry button and the empty view's refresh all
 * call loadExplore again. Pull-to-refresh is allowed only while the app bar is fully expanded and
 * the current tab page reports ready. The toolbar menu adds a cart button with a count badge and a
 * share item.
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
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.analytics.AppsFlyerEvents;
import com.valvato.app.gearbest.analytics.TraceReporter;
import com.valvato.app.gearbest.util.CartUtils;
import com.valvato.app.gearbest.util.LinkRouter;
import com.valvato.app.gearbest.util.DisplayUtils;
import com.valvato.app.gearbest.model.base.activity.BaseActivity;
import com.valvato.app.gearbest.model.cart.activity.CartActivity;
import com.valvato.app.gearbest.model.home.adapter.ExploreTabAdapter;
import com.valvato.app.gearbest.model.home.bean.ExploreBanner;
import com.valvato.app.gearbest.model.home.bean.ExploreTab;
import com.valvato.app.gearbest.model.home.manager.ShareGoodsManager;
import com.valvato.app.gearbest.support.network.RequestClient;
import com.valvato.app.gearbest.support.network.ResponseCallback;
import com.valvato.app.gearbest.support.service.AppsFlyerHelper;
import com.valvato.app.gearbest.support.widget.CustomViewPager;
import com.valvato.app.gearbest.support.widget.NoContentView;
import com.valvato.app.gearbest.support.widget.PagerSlidingTabStrip;
import com.valvato.app.gearbest.support.widget.image.CustomDraweeView;
import com.valvato.app.gearbest.support.widget.loopviewpager.CustomLoopViewPager;
import com.valvato.app.gearbest.support.widget.loopviewpager.OnPagerClickListener;
import com.valvato.app.gearbest.support.widget.webview.AppsFlyerInfos;
import com.google.android.material.appbar.AppBarLayout;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExploreActivity extends BaseActivity {
    @BindView(R.id.loading_view)
    View loading_view;
    @BindView(R.id.network_error_layout)
    View network_error_layout;
    @BindView(R.id.repeat_button)
    View repeat_button;
    @BindView(R.id.noContentView)
    NoContentView noContentView;
    @BindView(R.id.vp_banner)
    CustomLoopViewPager vp_banner;
    @BindView(R.id.tabstrip)
    PagerSlidingTabStrip tabstrip;
    @BindView(R.id.viewpager)
    CustomViewPager viewpager;
    @BindView(R.id.swipe)
    SwipeRefreshLayout swipe;
    @BindView(R.id.appbar)
    AppBarLayout appbar;
    /**
     * Height in pixels of the tallest banner image loaded so far. It starts at 0, only grows, and
     * is never reset on reload.
     */
    private int maxBannerHeight;
    /**
     * These three stay null until onCreateOptionsMenu runs, which is why updateCartNumber checks
     * cartCountView first.
     */
    private TextView cartCountView;
    private MenuItem cartMenuItem;
    private MenuItem shareMenuItem;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_explore);
    }

    @Override
    protected void init() {
        // Binding must come first, because every annotated view field used below is null until it
        // runs.
        ButterKnife.bind(this);
        enableHomeButton();
        setTitle(R.string.explore);
        // Passing true here brings back the full-screen loading view while the request runs.
        noContentView.setFreshListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadExplore(true);
            }
        });
        tabstrip.setBackgroundResource(R.color.white);
        tabstrip.setTextColorResource(R.color.black_3);
        tabstrip.setDividerColorResource(R.color.transparent);
        tabstrip.setIndicatorColorResource(R.color.orange_ffda00);
        tabstrip.setUnderlineColorResource(R.color.orange_ffda00);
        tabstrip.setTextStyle(activityContext.getResources().getDimensionPixelSize(R.dimen.dimen_s_14), null, 0);
        tabstrip.setShouldWrap(true);
        tabstrip.setUnderlineHeight(0);
        tabstrip.setIndicatorHeight(DisplayUtils.dpToPx(activityContext, 2.0F));
        swipe.setColorSchemeResources(R.color.orange_ffda00);
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Passing false skips the loading overlay, so the current content stays visible
                // under the refresh spinner until the callback clears it.
                loadExplore(false);
                AppsFlyerHelper.trackEvent("af_goods_home_explore");
            }
        });
        // Refresh stays off until a successful load turns it on; after that the offset listener
        // below keeps toggling it.
        swipe.setEnabled(false);
        appbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout layout, int verticalOffset) {
                // The cast expects the adapter set in onSuccess.
                ExploreTabAdapter adapter = (ExploreTabAdapter) viewpager.getAdapter();
                // An offset of 0 means the app bar is fully expanded. For example, after scrolling
                // up 50 px the offset is -50 and refresh is disabled even if the page is ready.
                swipe.setEnabled(verticalOffset == 0 && adapter.isPageReady(viewpager.getCurrentItem()));
            }
        });
    }

    @Override
    protected void setupView() {
        loadExplore(true);
    }

    /**
     * Both paths send the same request with empty params. isFirst only decides whether the loading
     * view replaces the current state first.
     */
    private void loadExplore(final boolean isFirst) {
        if (isFirst) {
            showLoading();
        }
        final ArrayMap<String, String> params = new ArrayMap<>();
        // Taken before the request is sent, so trackLoad can measure the whole round trip.
        final long startTime = System.currentTimeMillis();
        RequestClient.getInstance(this).getString("/explore", params, false, new ResponseCallback<String>() {
            @Override
            public void onFailure(int frequency, @Nullable Object tag, int or, @Nullable Exception error) {
                // Once the activity is finishing, the reply is dropped without touching views or
                // reporting.
                if (isFinishing()) {
                    return;
                }
                // trackLoad returns an id that trackRender reuses below, linking the load and
                // render records. errorTime is taken before the error view is shown.
                String reportId = TraceReporter.forActivity(ExploreActivity.this).trackLoad(startTime, "/explore", null, null, false);
                long errorTime = System.currentTimeMillis();
                if (swipe.isRefreshing()) {
                    swipe.setRefreshing(false);
                }
                showNetworkError();
                TraceReporter.forActivity(ExploreActivity.this).trackRender("explore", errorTime, reportId);
            }

            @Override
            public void onSuccess(int frequency, @Nullable Object tag, int or, String response) {
                if (isFinishing()) {
                    return;
                }
                String reportId = TraceReporter.forActivity(ExploreActivity.this).trackLoad(startTime, "/explore", null, null, true);
                // -1 means no tab was flagged. If several tabs have select == 1, the last one
                // wins.
                int selectedIndex = -1;
                long successTime = System.currentTimeMillis();
                if (swipe.isRefreshing()) {
                    swipe.setRefreshing(false);
                }
                ArrayList<ExploreTab> tabList = new ArrayList<>();
                final ArrayList<ExploreBanner> banners = new ArrayList<>();
                // If "data" or "tabList" is absent, the null dereference lands in the catch below.
                // tabList then keeps only the tabs parsed so far, possibly none, which leads to
                // showEmpty.
                try {
                    JSONObject data = new JSONObject(response).optJSONObject("data");
                    JSONArray tabArray = data.optJSONArray("tabList");
                    for (int i = 0; i < tabArray.length(); i++) {
                        JSONObject tabObject = tabArray.optJSONObject(i);
                        ExploreTab tab = new ExploreTab();
                        tab.setShowName(tabObject.optString("showName"));
                        tab.setValue(tabObject.optString("value"));
                        // The default of -1 keeps a missing flag from counting; only the exact
                        // value 1 selects a tab.
                        if (1 == tabObject.optInt("select", -1)) {
                            selectedIndex = i;
                        }
                        tabList.add(tab);
                    }
                    JSONArray array = data.optJSONArray("banner");
                    // Banners are optional, unlike tabList, so a missing array just leaves banners
                    // empty.
                    if (array != null) {
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject item = array.optJSONObject(i);
                            ExploreBanner banner = new ExploreBanner();
                            banner.setTracking_title(item.optString("tracking_title"));
                            banner.setImg(item.optString("banner_url"));
                            banner.setLink(item.optString("banner_link"));
                            banner.setName(item.optString("name"));
                            banner.setId(item.optString("id"));
                            banners.add(banner);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Content is shown only when there is at least one tab; banners alone lead to the
                // empty state.
                if (tabList.size() > 0) {
                    if (banners.size() > 0) {
                        vp_banner.setVisibility(View.VISIBLE);
                        try {
                            // The impression for the first banner is sent here directly with
                            // position "1", using the same arguments onPageSelected uses for later
                            // pages.
                            ExploreBanner banner = banners.get(0);
                            AppsFlyerEvents.sendBannerImpression(activityContext, banner.getTracking_title(),
                                    banner.getName(), "Explore", "Explore",
                                    banner.getId(), null,
                                    String.valueOf(1), "Banner_B", "A_1", null, null);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        vp_banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                            @Override
                            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                            }

                            @Override
                            public void onPageSelected(int position) {
                                try {
                                    // Positions are 0-based and reported 1-based, so position 2 is
                                    // sent as "3". An index outside banners throws, and the catch
                                    // only logs it.
                                    ExploreBanner banner = banners.get(position);
                                    AppsFlyerEvents.sendBannerImpression(activityContext, banner.getTracking_title(),
                                            banner.getName(), "Explore", "Explore",
                                            banner.getId(), null,
                                            String.valueOf(position + 1), "Banner_B", "A_1", null, null);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onPageScrollStateChanged(int state) {

                            }
                        });
                        // The load listener is called per image with its width and height, and it
                        // adjusts the carousel height.
                        vp_banner.setData(banners, new CustomDraweeView.ImageLoadListener() {
                            @Override
                            public void onImageLoaded(@Nullable Object tag, int w, int h) {
                                // Grow the banner to the tallest image loaded so far
                                if (h > maxBannerHeight) {
                                    // Example: images loading at heights 300, 420 and then 380 set
                                    // the pager to 300 and then 420, and the later 380 is ignored.
                                    maxBannerHeight = h;
                                    if (vp_banner != null) {
                                        ViewGroup.LayoutParams params = vp_banner.getLayoutParams();
                                        if (params != null) {
                                            params.height = h;
                                            vp_banner.setLayoutParams(params);
                                        }
                                    }
                                }
                            }
                        });
                        vp_banner.setOnPagerClickListener(new OnPagerClickListener<ExploreBanner>() {
                            @Override
                            public void onPagerClick(final ExploreBanner banner, int position) {
                                // The click event returns AppsFlyerInfos, which is passed on to
                                // LinkRouter along with the banner link.
                                AppsFlyerInfos infos = AppsFlyerEvents.sendBannerClick(activityContext, banner.getTracking_title(),
                                        banner.getName(), "Explore", "Explore",
                                        banner.getId(), null,
                                        String.valueOf(position + 1), "Banner_B", "A_1", null, null);
                                LinkRouter.openLink(ExploreActivity.this, banner.getLink(), infos);
                            }
                        });
                    } else {
                        vp_banner.setVisibility(View.GONE);
                    }
                    // Each successful load installs a new adapter, so a refresh rebuilds every tab
                    // page from the fresh list.
                    viewpager.setAdapter(new ExploreTabAdapter(ExploreActivity.this, tabList));
                    tabstrip.setViewPager(viewpager);
                    // Without a flagged tab, the pager keeps the item the new adapter starts on.
                    if (selectedIndex != -1) {
                        viewpager.setCurrentItem(selectedIndex);
                    }
                    showContent();
                    swipe.setEnabled(true);
                } else {
                    showEmpty();
                }
                // The render time is reported for both the content and the empty outcome.
                TraceReporter.forActivity(ExploreActivity.this).trackRender("explore", successTime, reportId);
            }
        });
    }

    /**
     * Each show* method makes exactly one of the four state views visible. The swipe layout holds
     * the content, so hiding it hides the tabs and banner.
     */
    private void showLoading() {
        loading_view.setVisibility(View.VISIBLE);
        network_error_layout.setVisibility(View.GONE);
        noContentView.setVisibility(View.GONE);
        swipe.setVisibility(View.GONE);
    }

    private void showContent() {
        loading_view.setVisibility(View.GONE);
        network_error_layout.setVisibility(View.GONE);
        noContentView.setVisibility(View.GONE);
        swipe.setVisibility(View.VISIBLE);
    }

    private void showEmpty() {
        loading_view.setVisibility(View.GONE);
        network_error_layout.setVisibility(View.GONE);
        noContentView.setVisibility(View.VISIBLE);
        swipe.setVisibility(View.GONE);
    }

    private void showNetworkError() {
        loading_view.setVisibility(View.GONE);
        network_error_layout.setVisibility(View.VISIBLE);
        noContentView.setVisibility(View.GONE);
        swipe.setVisibility(View.GONE);
    }

    /**
     * Builds the explicit intent that other screens use to open this activity.
     */
    public static Intent getStartIntent(Context context) {
        return new Intent(context, ExploreActivity.class);
    }

    /**
     * Retrying after a network error reloads with the full loading view.
     */
    @OnClick({R.id.repeat_button})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.repeat_button:
                loadExplore(true);
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.web_cart_share, menu);
        // Inflated without a parent; it becomes the cart item's action view below.
        View cartRoot = LayoutInflater.from(activityContext).inflate(R.layout.custom_toolbar_cart, null);
        cartCountView = (TextView) cartRoot.findViewById(R.id.cart_counts_textview);
        cartMenuItem = menu.findItem(R.id.menu_cart);
        shareMenuItem = menu.findItem(R.id.menu_share);
        // Taps on the custom cart view and on the menu item itself both open the cart screen.
        cartRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(CartActivity.getStartIntent(activityContext));
            }
        });
        cartMenuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                startActivity(CartActivity.getStartIntent(activityContext));
                // Returning false leaves the click unconsumed, so the menu's normal item handling
                // still runs.
                return false;
            }
        });
        shareMenuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                new ShareGoodsManager.Builder(ExploreActivity.this)
                        .setShareSource(10)
                        .setClassName("explore")
                        .setShareTitle(getString(R.string.explore))
                        .setGoodsTitle(getString(R.string.explore))
                        .build()
                        .startShare();
                return false;
            }
        });

        cartMenuItem.setActionView(cartRoot);
        cartMenuItem.setVisible(true);
        shareMenuItem.setVisible(true);
        // The badge is filled once cartCountView exists; before this, updateCartNumber returns
        // early.
        updateCartNumber();
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The event name matches the one sent on each pull-to-refresh.
        AppsFlyerHelper.trackEvent("af_goods_home_explore");
    }

    /**
     * Can be called from outside to refresh the badge. A count of 0 or less hides the badge with
     * INVISIBLE, which keeps its layout space.
     */
    public void updateCartNumber() {
        if (cartCountView == null) {
            return;
        }
        int count = CartUtils.getCartCount(activityContext);
        if (count <= 0) {
            cartCountView.setVisibility(View.INVISIBLE);
        } else {
            cartCountView.setVisibility(View.VISIBLE);
            cartCountView.setText(Integer.toString(count));
        }
    }
}
