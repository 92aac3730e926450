/*
 * Hosts two pages in a tabbed pager, a super deals fragment at index 0 and a flash sales fragment
 * at index 1, and adds cart and share actions to the toolbar. init() reads the starting tab and
 * category from the intent, creates the fragment list, adapter and tab titles, and binds the
 * views. setupView() then fills the list, attaches the adapter, builds custom tab views and
 * listens for tab changes. The selected position is kept in selectedTab, which decides which
 * fragment is told about a selection and what the share action sends. The cart badge is refreshed
 * through updateCartNumber().
 */
package com.valvato.app.gearbest.model.home.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.analytics.AnalyticsTracker;
import com.valvato.app.gearbest.util.CartUtils;
import com.valvato.app.gearbest.core.util.AppUtil;
import com.valvato.app.gearbest.util.LogUtils;
import com.valvato.app.gearbest.model.base.activity.BaseActivity;
import com.valvato.app.gearbest.model.cart.activity.CartActivity;
import com.valvato.app.gearbest.model.category.fragment.SuperDealsFragment;
import com.valvato.app.gearbest.model.home.fragment.FlashSalesFragment;
import com.valvato.app.gearbest.model.home.manager.ShareGoodsManager;
import com.valvato.app.gearbest.support.service.AppsFlyerHelper;
import com.valvato.app.gearbest.support.widget.CustomViewPager;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

/*
 * Class for flash sales module
 */

public class FlashSalesActivity extends BaseActivity {
    public static final String TAG = FlashSalesActivity.class.getSimpleName();
    /**
     * Keys of the optional "tab_data" bundle that setupView reads and passes to the super deals
     * page.
     */
    public static final String TAB_DATA_FLASH_ID = "flash_id";
    public static final String TAB_DATA_GOODS_SN = "goods_sn";
    public static final String TAB_DATA_WARECODE = "wareCode";
    @BindView(R.id.flash_sales_pager)
    public CustomViewPager flashSalesPager;
    FlashSalesPagerAdapter pagerAdapter;
    public FlashSalesFragment flashSaleFragment;
    SuperDealsFragment superDealsFragment;
    /**
     * Shared with the inner adapter, whose count and pages come straight from this list. Its order
     * fixes tab positions, so index 0 must stay the super deals page and index 1 the flash sales
     * page to match tabTitles and the selection logic.
     */
    private ArrayList<Fragment> fragments;
    /**
     * Starting page, taken from the "tab_index" extra and 0 when that extra is absent.
     */
    private int tabIndex;
    @BindView(R.id.flash_sales_layout)
    TabLayout flashSalesLayout;
    private String[] tabTitles;
    private TextView cartCountTextView;
    private long startTime;
    private String categoryId;
    /**
     * Set by the tab listener, which also fires for the initial setCurrentItem in setupView
     * because it is registered first. Otherwise it stays 0, so sharing before any selection takes
     * the super deals branch.
     */
    private int selectedTab = 0;

    @Override
    protected void setupView() {
        Intent intent = getIntent();
        Bundle tabData = intent.getBundleExtra("tab_data");
        String flashId = "";
        String goodId = "";
        String wareCode = "";
        // Without the bundle all three values stay empty strings, so the super deals page receives
        // "" rather than null.
        if (tabData != null) {
            flashId = tabData.getString(TAB_DATA_FLASH_ID, "");
            goodId = tabData.getString(TAB_DATA_GOODS_SN, "");
            wareCode = tabData.getString(TAB_DATA_WARECODE, "");
        }
        superDealsFragment = SuperDealsFragment.newInstance(flashId, goodId, wareCode);
        flashSaleFragment = FlashSalesFragment.newInstance(startTime, 0);
        // The add order defines page positions: super deals first, flash sales second.
        fragments.add(superDealsFragment);
        fragments.add(flashSaleFragment);
        flashSaleFragment.setCategoryId(categoryId);
        // The adapter is attached only after both fragments are in the list, so the first count it
        // reports is 2.
        flashSalesPager.setAdapter(pagerAdapter);
        flashSalesPager.setCanScroll(false);
        // setupWithViewPager rebuilds the tabs from the adapter, one per page, so the custom tab
        // views below must be set after this call. The adapter supplies no page titles, so the
        // text comes from tabTitles.
        flashSalesLayout.setupWithViewPager(flashSalesPager);
        Drawable dealsTabIcon = activityContext.getResources().getDrawable(R.drawable.deals_tab_icon_selector);
        Drawable salesTabIcon = activityContext.getResources().getDrawable(R.drawable.sales_tab_icon_selector);
        // For two pages this runs with i = 0 and 1. Tab 0 gets the deals icon and its divider
        // hidden, while tab 1 keeps the divider and gets the sales icon, each drawn above the
        // title text.
        for (int i = 0; i < flashSalesLayout.getTabCount(); i++) {
            View tabView = LayoutInflater.from(activityContext).inflate(R.layout.view_icon_tab, null);
            TextView tabTextView = tabView.findViewById(R.id.custom_tab_text);
            View divider = tabView.findViewById(R.id.custom_tab_divider);
            if(i == 0)
                divider.setVisibility(View.GONE);
            tabTextView.setText(tabTitles[i]);
            if(i == 0) {
                tabTextView.setCompoundDrawablesWithIntrinsicBounds(null, dealsTabIcon, null, null);
            }else{
                tabTextView.setCompoundDrawablesWithIntrinsicBounds(null, salesTabIcon, null, null);
            }
            if (flashSalesLayout.getTabAt(i) != null) {
                tabView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                flashSalesLayout.getTabAt(i).setCustomView(tabView);
                flashSalesLayout.getTabAt(i).setIcon(R.drawable.deals_tab_icon_selector);
            }
        }
        // Registered before setCurrentItem below, so opening on a non-zero start tab also fires
        // onTabSelected and updates selectedTab and the toolbar title.
        flashSalesLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                LogUtils.logDebugWithTag(TAG, "tab selected:" + tab.getPosition());
                selectedTab = tab.getPosition();
                getActionBarTitle().setText(tabTitles[tab.getPosition()]);
                // Position 1 is the flash sales page; any other position is treated as super
                // deals.
                if (selectedTab == 1) {
                    flashSaleFragment.resumeBannerTrack();
                } else {
                    superDealsFragment.flushPendingGoods();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Only a tabIndex inside 0..count-1 moves the pager; otherwise it stays on page 0.
        if (tabIndex >= 0 && tabIndex < pagerAdapter.getCount()) {
            flashSalesPager.setCurrentItem(tabIndex);
        }
        setTitle(tabTitles[flashSalesPager.getCurrentItem()]);
    }

    public TextView getActionBarTitle() {
        return getToolbarTitle();
    }

    @Override
    protected void init() {
        Intent intent = getIntent();
        if (intent != null) {
            tabIndex = intent.getIntExtra("tab_index", 0);
            categoryId = intent.getStringExtra("category_id");
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        fragments = new ArrayList<>();
        pagerAdapter = new FlashSalesPagerAdapter(getSupportFragmentManager());
        // Binds flashSalesPager and flashSalesLayout, which setupView uses.
        ButterKnife.bind(this);
        tabTitles = new String[]{getResources().getString(R.string.super_deals), getResources().getString(R.string.activity_flashsale_label)};
        AnalyticsTracker.getInstance().sendScreenView(activityContext, "Main Flash Sales", null);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startTime = System.currentTimeMillis();
        setContentView(R.layout.activity_flash_sales);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.web_cart_share, menu);
        View cartView = LayoutInflater.from(activityContext).inflate(R.layout.custom_toolbar_cart, null);
        cartCountTextView = cartView.findViewById(R.id.cart_counts_textview);
        MenuItem cartItem = menu.findItem(R.id.menu_cart);
        MenuItem shareItem = menu.findItem(R.id.menu_share);
        cartItem.setActionView(cartView);
        cartItem.setVisible(true);
        shareItem.setVisible(true);
        // An action view receives its own clicks, so cartView gets a listener besides the menu
        // item listener.
        cartView.setOnClickListener(view -> onCartClicked(view));
        cartItem.setOnMenuItemClickListener(menuItem -> onCartItemSelected(menuItem));
        updateCartNumber();
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppsFlyerHelper.trackEvent("af_goods_flash_sale");
        AppsFlyerHelper.trackEvent("af_goods_salesbycategories");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_share) {
            ShareGoodsManager shareBuild;
            if (selectedTab == 0)
                shareBuild = new ShareGoodsManager.Builder(activityContext).setShareSource(9).setClassName("grabGoods").setGoodsTitle(tabTitles[selectedTab]).setGoodsImg("https://uidesign.gbtcdn.com/GB/image/z_promo/20190415_9226/icon_share_super_deals.png").setShareContent(activityContext.getString(R.string.txt_share_flash_sale)).build();
            else
                // A flash sales link opens its tab when it carries tabIndex "0" (see DeepLinkHandler).
                shareBuild = new ShareGoodsManager.Builder(activityContext).setShareSource(8).setClassName("FlashSales").setTabIndex("0").setGoodsImg("https://uidesign.gbtcdn.com/GB/image/z_promo/20190415_9226/icon_share_flash_sales.png").setGoodsTitle(tabTitles[selectedTab]).build();
            shareBuild.startShare();
            AnalyticsTracker.getInstance().sendEvent("Main Flash Sales", "Action Bar", "share", "share");
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns false so the click is not consumed and normal menu handling still runs.
     */
    private boolean onCartItemSelected(MenuItem item) {
        startActivity(CartActivity.getStartIntent(activityContext));
        AnalyticsTracker.getInstance().sendEvent("Main Flash Sales", "Action Bar", "click", "cart");
        return false;
    }

    private void onCartClicked(View cartView) {
        startActivity(CartActivity.getStartIntent(activityContext));
    }

    /**
     * Does nothing once the activity is finishing, and only touches the badge after
     * onCreateOptionsMenu has created it. A count of 0 or less hides the badge, while a count of 3
     * shows "3".
     */
    public void updateCartNumber() {
        if (AppUtil.isActivityFinishing(activityContext)) return;
        int cartNum = CartUtils.getCartCount(activityContext);
        if (cartCountTextView != null) {
            if (cartNum <= 0) {
                cartCountTextView.setVisibility(View.GONE);
            } else {
                cartCountTextView.setVisibility(View.VISIBLE);
                cartCountTextView.setText(String.valueOf(cartNum));
            }
        }
        if (cartCountTextView != null) {
            if (cartNum <= 0) {
                cartCountTextView.setVisibility(View.GONE);
            } else {
                cartCountTextView.setVisibility(View.VISIBLE);
                cartCountTextView.setText(String.valueOf(cartNum));
            }
        }
    }

    /**
     * Returns 0 when the pager is not bound yet.
     */
    public int getCurrentItemIndex() {
        return flashSalesPager != null ? flashSalesPager.getCurrentItem() : 0;
    }

    /**
     * Delegates with an empty category id.
     */
    public static Intent getStartIntent(Context context, int index, Bundle tabData) {
        return getStartIntent(context, index, "", tabData);
    }

    public static Intent getStartIntent(Context context, int index, String categoryId, Bundle tabData) {
        Intent intent = new Intent(context, FlashSalesActivity.class);
        intent.putExtra("tab_index", index);
        intent.putExtra("category_id", categoryId);
        // tab_data is left out when null, which setupView then treats as empty ids.
        if (tabData != null) {
            intent.putExtra("tab_data", tabData);
        }
        return intent;
    }

    /**
     * Serves the fragments already built in the activity's list instead of creating new ones in
     * getItem.
     */
    class FlashSalesPagerAdapter extends FragmentStatePagerAdapter {

        public FlashSalesPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }
}
