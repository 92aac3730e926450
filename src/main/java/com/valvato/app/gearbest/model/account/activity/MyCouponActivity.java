/*
 * Shows the user's coupons in a swipeable pager with one MyCouponFragment per tab, plus a link
 * that opens the coupon center. init reads the tab titles, builds the adapter and sends the
 * screen-view and page-view analytics. setupView then binds the pager, the tab strip and the link,
 * so it relies on init having already set tabTitles and pagerAdapter. The number of titles fixes
 * the number of pages, and the adapter turns each page position into a coupon type code for its
 * fragment.
 */
package com.valvato.app.gearbest.model.account.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.valvato.app.gearbest.MainActivity;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.analytics.AnalyticsTracker;
import com.valvato.app.gearbest.analytics.AppsFlyerEvents;
import com.valvato.app.gearbest.util.LogUtils;
import com.valvato.app.gearbest.model.account.fragment.MyCouponFragment;
import com.valvato.app.gearbest.model.base.activity.BaseActivity;
import com.valvato.app.gearbest.support.widget.CustomTabLayoutView;
import com.google.android.material.tabs.TabLayout;

public class MyCouponActivity extends BaseActivity {

    private CouponPagerAdapter pagerAdapter;
    private String[] tabTitles;
    /**
     * Log tag used by the adapter's debug output.
     */
    private final String tag = MyCouponActivity.class.getSimpleName();

    /**
     * Type codes handed to MyCouponFragment.newInstance: the adapter maps position 0 to "1",
     * position 1 to "0", and every later position to "2".
     */
    public static String COUPON_TYPE_UNUSED = "1";
    public static String COUPON_TYPE_USED = "0";
    public static String COUPON_TYPE_EXPIRED = "2";
    public String prePageInner = MainActivity.prePageInner;

    public static Intent getStartIntent(Context context){
        return new Intent(context, MyCouponActivity.class);
    }

    @Override
    protected void init() {
        setTitle(R.string.title_my_coupon);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        hideShadow();
        // The length of this array is both the page count and the offscreen limit, so three titles
        // give exactly three pages.
        tabTitles = resources.getStringArray(R.array.viewpager_title_coupon);
        pagerAdapter = new CouponPagerAdapter(getSupportFragmentManager());
        AnalyticsTracker.getInstance().sendScreenView(activityContext,"My Coupon",null);
        AppsFlyerEvents.sendPageView(this,"MyCoupons","","","","",prePageInner);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_coupon);
    }

    @Override
    protected void setupView() {
        TabLayout tabLayout = (CustomTabLayoutView) findViewById(R.id.coupon_indicator);
        ViewPager viewPager = (ViewPager) findViewById(R.id.coupon_pager);
        TextView moreCoupons = (TextView) findViewById(R.id.tv_go_coupon_center);
        moreCoupons.setText(getString(R.string.tip_go_coupon_center));
        moreCoupons.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(CouponCenterActivity.getStartIntent(MyCouponActivity.this,false));
            }
        });
        // Keeping as many offscreen pages as there are tabs keeps every coupon fragment alive
        // after its first creation, so switching tabs does not rebuild them.
        viewPager.setOffscreenPageLimit(tabTitles.length);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    class CouponPagerAdapter extends FragmentPagerAdapter{

        /**
         * Holds only the most recently created page, which is not necessarily the one on screen.
         */
        Fragment currentFragment;

        public CouponPagerAdapter(FragmentManager fm) {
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

        @Override
        public Fragment getItem(int position) {
            LogUtils.logDebugWithTag(tag,"current position:" +position);
            if(position == 0){
                currentFragment = MyCouponFragment.newInstance(COUPON_TYPE_UNUSED);
            }else if(position==1){
                currentFragment = MyCouponFragment.newInstance(COUPON_TYPE_USED);
            }else{
                currentFragment = MyCouponFragment.newInstance(COUPON_TYPE_EXPIRED);
            }

            return currentFragment;
        }
    }
}
