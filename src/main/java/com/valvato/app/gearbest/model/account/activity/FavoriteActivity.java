/*
 * Shows the user's favorites on two ViewPager tabs, products at position 0 and stores at position
 * 1, with a shared edit menu item and a cart badge in the toolbar. Each tab keeps its own editing
 * flag, and toggleEditMode either flips that flag or, after a page change, only updates the icon
 * to match it. A broadcast receiver registered in init and unregistered in onDestroy refreshes the
 * cart count and turns off editing when a fragment reports it. Fragments are created once in
 * setupView and the pager adapter hands back those same instances, so the activity can cast them
 * and call them directly.
 */
package com.valvato.app.gearbest.model.account.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.valvato.app.gearbest.MainActivity;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.analytics.AnalyticsTracker;
import com.valvato.app.gearbest.analytics.AppsFlyerEvents;
import com.valvato.app.gearbest.util.CartUtils;
import com.valvato.app.gearbest.util.LogUtils;
import com.valvato.app.gearbest.model.account.fragment.FavoriteProductFragment;
import com.valvato.app.gearbest.model.account.fragment.FavoriteStoreFragment;
import com.valvato.app.gearbest.model.base.activity.BaseActivity;
import com.valvato.app.gearbest.model.cart.activity.CartActivity;
import com.valvato.app.gearbest.support.service.AppsFlyerHelper;
import com.valvato.app.gearbest.support.widget.CustomTabLayoutView;

import java.util.ArrayList;
import java.util.List;

public class FavoriteActivity extends BaseActivity {

    private String[] tabTitles;
    private ViewPager viewPager;
    private FavoritePagerAdapter pagerAdapter;
    private TextView cartCountView;
    private MenuItem editMenuItem, cartMenuItem;
    /**
     * Editing state for each tab. The flags are kept across tab switches, so the icon can be
     * restored when the user returns to a tab.
     */
    private boolean storeEditing, productEditing;
    private final String TAG2 = FavoriteActivity.class.getSimpleName();
    public String prePageInner = MainActivity.prePageInner;

    /**
     * Handles two app-internal actions. The cart action refreshes the badge. The favorite-edit
     * action hides the edit item when the list is empty and can end editing. Both extras default
     * to false when absent.
     */
    BroadcastReceiver cartReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.valvato.app.gearbest.action.ACTION_SHOW_CART_COUNTS".equals(action)) {
                updateCartNumber();
            } else if ("com.valvato.app.gearbest.action.ACTION_SHOW_FAVORITE_EDIT".equals(action)) {
                boolean isListEmpty = intent.getBooleanExtra("is_list_empty", false);
                boolean isFinishEdit = intent.getBooleanExtra("is_finish_edit", false);
                if (editMenuItem != null) {
                    editMenuItem.setVisible(!isListEmpty);
                }
                exitEditMode(isFinishEdit);
            }
        }
    };

    /**
     * Filled in setupView with the product fragment first and the store fragment second. The order
     * must match the positions that getItem and the casts expect.
     */
    List<Fragment> fragments=new ArrayList<>();

    /**
     * Does nothing unless isFinishEdit is true. It then resets only the current tab's flag, icon
     * and fragment mode, leaving the other tab's editing flag unchanged.
     */
    private void exitEditMode(boolean isFinishEdit) {
        if (editMenuItem == null) return;
        if (isFinishEdit) {
            //恢复 是否在编辑状态 文字 是否可以选择
            if (viewPager.getCurrentItem() == 0) {
                FavoriteProductFragment productFragment = (FavoriteProductFragment) pagerAdapter.getItem(0);
                productEditing = false;
                editMenuItem.setIcon(R.drawable.ic_edit_black);
                productFragment.setEditMode(false);
            } else if (viewPager.getCurrentItem() == 1) {
                FavoriteStoreFragment storeFragment = (FavoriteStoreFragment) pagerAdapter.getItem(1);
                storeEditing = false;
                editMenuItem.setIcon(R.drawable.ic_edit_black);
                storeFragment.setSelectMode(false);
            }
        }
    }

    /**
     * 切换编辑模式
     *
     * @param isViewPagerChange 是否viewpager，切换了
     */
    private void toggleEditMode(boolean isViewPagerChange) {
        // The menu may not exist yet, since editMenuItem is assigned in onCreateOptionsMenu.
        if (editMenuItem == null) return;
        // The edit item is shown only when the current tab has content. The fragments report this
        // through hasFavorites and hasItems.
        if (viewPager.getCurrentItem() == 0) {
            FavoriteProductFragment productFragment = (FavoriteProductFragment) pagerAdapter.getItem(0);
            editMenuItem.setVisible(productFragment.hasFavorites());
            if (isViewPagerChange) {

                // After a page change only the icon is updated, so a tab left in edit mode still
                // shows the complete icon when the user comes back to it.
                editMenuItem.setIcon(productEditing ? R.drawable.ic_complete_black : R.drawable.ic_edit_black);

            } else {
                // Tapping the item flips the mode. For example, with productEditing false a tap
                // sets it to true, shows the complete icon and turns on the product fragment's
                // edit mode, and a second tap reverses all three. An analytics event is sent only
                // when editing is entered.
                if (productEditing) {
                    productEditing = false;
                    editMenuItem.setIcon(R.drawable.ic_edit_black);
                    productFragment.setEditMode(false);
                } else {
                    AnalyticsTracker.getInstance().sendEvent("My Favorites", "Action Bar", "Edit", "");
                    productEditing = true;
                    editMenuItem.setIcon(R.drawable.ic_complete_black);
                    productFragment.setEditMode(true);
                }
            }
        } else if (viewPager.getCurrentItem() == 1) {
            FavoriteStoreFragment storeFragment = (FavoriteStoreFragment) pagerAdapter.getItem(1);
            editMenuItem.setVisible(storeFragment.hasItems());
            if (isViewPagerChange) {

                // Same icon sync as the product tab, but based on storeEditing.
                editMenuItem.setIcon(storeEditing ? R.drawable.ic_complete_black : R.drawable.ic_edit_black);

            } else {

                // The store tab flips its mode through setSelectMode instead of setEditMode,
                // otherwise matching the product branch.
                if (storeEditing) {
                    storeEditing = false;
                    editMenuItem.setIcon(R.drawable.ic_edit_black);
                    storeFragment.setSelectMode(false);
                } else {
                    AnalyticsTracker.getInstance().sendEvent("My Favorites", "Action Bar", "Edit", "");
                    storeEditing = true;
                    editMenuItem.setIcon(R.drawable.ic_complete_black);
                    storeFragment.setSelectMode(true);
                }
            }
        }
    }

    public static Intent getStartIntent(Context context) {
        Intent intent = new Intent(context, FavoriteActivity.class);
        return intent;
    }

    /**
     * Same as the one-argument version but also sets the given intent flags, for example when the
     * caller needs to control the task or back stack.
     */
    public static Intent getStartIntent(Context context, int flags) {
        Intent intent = new Intent(context, FavoriteActivity.class);
        intent.setFlags(flags);
        return intent;
    }

    /**
     * Needs both the menu item and its action view, so it returns early until the options menu
     * exists. A count of 0 or less hides the cart item. A count of 3 shows it with the text "3".
     */
    private void updateCartNumber() {
        if (cartMenuItem == null || cartCountView == null) return;
        int totalNum = CartUtils.getCartCount(activityContext);
        if (totalNum <= 0) {
            cartMenuItem.setVisible(false);
        } else {
            cartMenuItem.setVisible(true);
            cartCountView.setText(String.valueOf(totalNum));
        }
    }

    @Override
    protected void init() {
        setTitle(R.string.title_my_favorites);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        hideShadow();
        // The tab titles also decide the page count through getCount, so the array should have one
        // entry per fragment in the fragments list.
        tabTitles = resources.getStringArray(R.array.viewpager_title_favorite);
        pagerAdapter = new FavoritePagerAdapter(getSupportFragmentManager());

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.valvato.app.gearbest.action.ACTION_SHOW_CART_COUNTS");
        filter.addAction("com.valvato.app.gearbest.action.ACTION_SHOW_FAVORITE_EDIT");
        // Registered here and unregistered in onDestroy, so broadcasts are received for the whole
        // life of the activity.
        registerReceiver(cartReceiver, filter);
        AppsFlyerEvents.sendPageView(this, "MyFavorites", "", "",
                "", "", prePageInner);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_favorite);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.favorites_cart, menu);
        // The cart uses a custom action view, so taps go to the listener below and not to
        // onOptionsItemSelected.
        View actionView = LayoutInflater.from(activityContext).inflate(R.layout.custom_toolbar_cart, null);
        cartCountView = (TextView) actionView
                .findViewById(R.id.cart_counts_textview);
        cartMenuItem = menu.findItem(R.id.menu_favorite_cart);
        editMenuItem = menu.findItem(R.id.menu_edt);
        //购物车
        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtils.logDebugWithTag(TAG2, "menu item:action_cart");
                AnalyticsTracker.getInstance().sendEvent("My Favorites", "Action Bar", "To Cart", "");
                startActivity(CartActivity.getStartIntent(activityContext));
            }
        });
        cartMenuItem.setActionView(actionView);
        // Hidden at first, then updateCartNumber shows it when the cart has items.
        cartMenuItem.setVisible(false);
        updateCartNumber();
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in init.
        unregisterReceiver(cartReceiver);
        AnalyticsTracker.getInstance().sendEvent("My Favorites", "exit", "exit", "");
        AppsFlyerHelper.trackEvent("af_goods_favorite");

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the edit item is handled here. Every item, including this one, is then passed to
        // the superclass, which can handle others such as the home button.
        switch (item.getItemId()) {

            case R.id.menu_edt: {
                toggleEditMode(false);
                break;
            }

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the badge whenever the screen returns, since the cart may have changed on
        // another screen.
        updateCartNumber();
    }

    @Override
    protected void setupView() {
        CustomTabLayoutView tabLayout = (CustomTabLayoutView) findViewById(R.id.coupon_indicator);
        // The fragments must be added before the adapter is set, because getItem reads this list
        // by position.
        fragments.add(FavoriteProductFragment.newInstance());
        fragments.add(FavoriteStoreFragment.newInstance());
        viewPager = (ViewPager) findViewById(R.id.coupon_pager);
        // Keeps every tab's fragment alive, so switching tabs keeps each fragment's edit state and
        // its list.
        viewPager.setOffscreenPageLimit(tabTitles.length);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(
                new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset,
                                               int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        // Passes true so a tab switch only syncs the edit item's visibility and
                        // icon, without changing either tab's editing flag.
                        toggleEditMode(true);
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });

    }

    /**
     * Returns the fragments created in setupView instead of creating new ones, so calls to getItem
     * from the activity get the instances that are on screen.
     */
    class FavoritePagerAdapter extends FragmentPagerAdapter {

        public FavoritePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }

        @Override
        public String getPageTitle(int position) {
            return tabTitles[position];
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The fragment manager may hand back an instance restored after recreation, so keep
            // the list pointing at the fragment that is actually attached.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            fragments.set(position, fragment);
            return fragment;
        }

        Fragment currentFragment;

        /**
         * Position 0 maps to the product fragment and position 1 to the store fragment. Any other
         * position returns the fragment from the previous call.
         */
        @Override
        public Fragment getItem(int position) {
            LogUtils.logDebugWithTag(TAG2, "current position:" + position);
            if (position == 0) {
                currentFragment = fragments.get(0);
            } else if (position == 1) {
                currentFragment = fragments.get(1);
            }
            return currentFragment;
        }

    }
}
