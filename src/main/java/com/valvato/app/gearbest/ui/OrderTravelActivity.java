/*
 * Shows an order's shipping history, using the ship_info JSON array from the launching intent to
 * choose the layout. With at most one package, a single TravelPackageFragment is placed directly
 * in the detail container; with more, a tabbed ViewPager creates one fragment per package through
 * TravelPagerAdapter. Each fragment receives its position, that package's shipping_no, the
 * matching package_infos entry and the order number.
 */
package com.valvato.app.gearbest.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.ui.fragment.TravelPackageFragment;
import com.valvato.app.gearbest.util.Logger;
import com.valvato.app.gearbest.util.PriceFormatter;
import com.valvato.app.gearbest.widget.PagerSlidingTabStrip;

import java.util.ArrayList;

import org.json.JSONArray;

public class OrderTravelActivity extends BaseActivity {

    /**
     * Raw JSON array text, parsed again wherever a shipping_no is needed.
     */
    String shipInfo;

    public final String logTag = "OrderTravelActivity";

    LinearLayout moreShippingLayout;
    PagerSlidingTabStrip tabStrip;
    FrameLayout detailContainer;
    String[] packageTitles;

    TravelPagerAdapter pagerAdapter;
    String orderSn;

    ArrayList<String> packageInfos;

    /**
     * Builds one TravelPackageFragment per package index and takes tab titles from packageTitles,
     * which has to be filled before the adapter is attached.
     */
    class TravelPagerAdapter extends FragmentPagerAdapter {

        Fragment currentFragment;

        public TravelPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // A failure after the fragment is created is caught, and that fragment is returned
            // with whatever arguments it had by then; currentFragment holds the one from the most
            // recent call.
            try {
                currentFragment = new TravelPackageFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("position", position);
                bundle.putString("shipping_no", (new JSONArray(shipInfo)).optJSONObject(position).optString("shipping_no"));
                String firstPackageInfo = null;
                // If package_infos is absent or shorter than ship_info, the exception is caught
                // and first_package_info is passed as null.
                try {
                    firstPackageInfo = packageInfos.get(position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                bundle.putString("first_package_info", firstPackageInfo);
                bundle.putString("order_sn", orderSn);
                currentFragment.setArguments(bundle);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return currentFragment;
        }

        @Override
        public int getCount() {
            return packageTitles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The modulo keeps the index in range, e.g. position 4 with three titles gives index
            // 1.
            return packageTitles[position % packageTitles.length];
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_travel);
    }

    @Override
    protected void initActionBar() {

        Intent intent = getIntent();
        if (intent != null) {
            Bundle b = intent.getExtras();
            shipInfo = b.getString("ship_info");
            packageInfos = b.getStringArrayList("package_infos");
            orderSn = b.getString("order_sn");

        }

        setTitle(R.string.travhistory);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    @Override
    protected void initViews() {
        moreShippingLayout = (LinearLayout) findViewById(R.id.more_shippingno_layout);
        detailContainer = (FrameLayout) findViewById(R.id.detail_travel_data_layout);
        try {
            JSONArray array = new JSONArray(shipInfo);
            int length = array.length();
            // Zero or one package takes this path, with no tabs.
            if (length <= 1) {
                Logger.log(logTag, "订单只有一个分包,则直接显示");
                moreShippingLayout.setVisibility(View.GONE);
                detailContainer.setVisibility(View.VISIBLE);
                TravelPackageFragment fragment = new TravelPackageFragment();
                String firstPackageInfo = null;
                try {
                    firstPackageInfo = packageInfos.get(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Bundle bundle = new Bundle();
                bundle.putString("shipping_no", (new JSONArray(shipInfo)).optJSONObject(0).optString("shipping_no"));
                bundle.putString("first_package_info", firstPackageInfo);
                bundle.putInt("position", 0);
                bundle.putString("order_sn", orderSn);
                fragment.setArguments(bundle);
                FragmentManager manager = getSupportFragmentManager();
                FragmentTransaction transaction = manager.beginTransaction().replace(R.id.detail_travel_data_layout, fragment, "order_travel_fragment");
                PriceFormatter.commit(transaction);
            } else {
                Logger.log(logTag, "订单有多个分包,显示多个分包信息,ship_info:" + shipInfo);
                detailContainer.setVisibility(View.GONE);
                moreShippingLayout.setVisibility(View.VISIBLE);
                // Titles are 1-based, e.g. three packages give "Package 1", "Package 2" and
                // "Package 3", and the array length also sets getCount.
                packageTitles = new String[length];
                for (int i = 0; i < length; i++) {
                    packageTitles[i] = "Package " + (i + 1);
                }
                pagerAdapter = new TravelPagerAdapter(getSupportFragmentManager());
                ViewPager mPager = (ViewPager) findViewById(R.id.travel_data_viewpager);
                mPager.setAdapter(pagerAdapter);
                tabStrip = (PagerSlidingTabStrip) findViewById(R.id.travel_title_indicator);
                tabStrip.setViewPager(mPager);
                tabStrip.setTextSize(PriceFormatter.dip2px(context, 16));
                tabStrip.setTextColor(Color.parseColor("#666666"));
                tabStrip.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL), 0);
            }

        } catch (Exception e) {
            // A ship_info that cannot be parsed as a JSON array lands here, leaving both
            // containers as the layout defined them.
            e.printStackTrace();
        }
    }

}
