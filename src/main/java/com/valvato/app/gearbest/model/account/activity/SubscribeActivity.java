/*
 * Shows the user's subscriptions as two swipeable tabs whose titles come from a string array
 * resource. init loads the titles and builds the pager adapter; setupView reads both, so init has
 * to run first or setupView fails on null fields. Each page holds a SubscribeFragment created with
 * a type number. Page views are reported to AppsFlyer once for the first tab and again on every
 * later tab selection.
 */
package com.valvato.app.gearbest.model.account.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.valvato.app.gearbest.MainActivity;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.analytics.AnalyticsTracker;
import com.valvato.app.gearbest.analytics.AppsFlyerEvents;
import com.valvato.app.gearbest.util.LogUtils;
import com.valvato.app.gearbest.model.account.fragment.SubscribeFragment;
import com.valvato.app.gearbest.model.base.activity.BaseActivity;
import com.valvato.app.gearbest.support.widget.CustomTabLayoutView;
import com.google.android.material.tabs.TabLayout;

public class SubscribeActivity extends BaseActivity {

    /**
     * Holds both the tab labels and the page count: the adapter's getCount and getPageTitle read
     * it, and setupView uses its length as the offscreen limit.
     */
    private String[] tabTitles;
    private SubscribePagerAdapter pagerAdapter;
    private final String logTag = SubscribeActivity.class.getSimpleName();
    /**
     * Copied from MainActivity's static field when the activity is constructed, so a later change
     * to that static does not reach this screen's page-view events.
     */
    public String prePageInner = MainActivity.prePageInner;

    public static Intent getStartIntent(Context context) {
        Intent intent = new Intent(context, SubscribeActivity.class);
        return intent;
    }

    public static Intent getStartIntent(Context context, int flags) {
        Intent intent = new Intent(context, SubscribeActivity.class);
        intent.setFlags(flags);
        return intent;
    }

    @Override
    protected void init() {
        setTitle(R.string.title_my_subscribe);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        hideShadow();
        tabTitles = resources.getStringArray(R.array.viewpager_title_subscribe);
        pagerAdapter = new SubscribePagerAdapter(getSupportFragmentManager());
        AnalyticsTracker.getInstance().sendScreenView(activityContext, "Subscribe", null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_subscribe);
    }

    @Override
    protected void setupView() {
        CustomTabLayoutView tabLayoutView = findViewById(R.id.subscribe_indicator);
        ViewPager viewPager = findViewById(R.id.subscribe_pager);
        // With the limit equal to the number of tabs, every page stays alive while the user swipes
        // back and forth, so no fragment is torn down and rebuilt between the two tabs.
        viewPager.setOffscreenPageLimit(tabTitles.length);
        viewPager.setAdapter(pagerAdapter);
        tabLayoutView.setupWithViewPager(viewPager);

        // The listener below is added after setupWithViewPager, so it does not report the page
        // shown first; this call covers tab 0, which is "Effective".
        String pageState = "Effective";
        AppsFlyerEvents.sendPageView(this, "MyReservations", "", pageState, "", "", prePageInner);

        tabLayoutView.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Position 0 is reported as "Effective" and every other position as "Expired".
                String pageState = tab.getPosition()==0 ? "Effective" : "Expired";
                AppsFlyerEvents.sendPageView(SubscribeActivity.this, "MyReservations", "", pageState, "", "", prePageInner);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    class SubscribePagerAdapter extends FragmentPagerAdapter {
        /**
         * Last fragment built by getItem; it is also what getItem returns.
         */
        Fragment currentFragment;

        public SubscribePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public String getPageTitle(int position) {
            return tabTitles[position];
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }

        /**
         * FragmentPagerAdapter calls getItem only when a page has no fragment in the
         * FragmentManager yet. Page 0 maps to SubscribeFragment.newInstance(1) and page 1 maps to
         * newInstance(2).
         */
        @Override
        public Fragment getItem(int position) {
            LogUtils.logDebugWithTag(logTag, "current position:" + position);
            if (position == 0) {
                currentFragment = SubscribeFragment.newInstance(1);
            } else if (position == 1) {
                currentFragment = SubscribeFragment.newInstance(2);
            }
            return currentFragment;
        }
    }
}
