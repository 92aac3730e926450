/*
 * Shows the user's reviews in a tabbed pager with two review types, opening on a tab the caller
 * chooses. getStartIntent puts the start tab into the intent; init reads it back, records when the
 * screen opened and builds the adapter; setupView attaches the adapter and jumps to that tab.
 * Every MyReviewFragment receives the same opening time, so all pages share one reference moment.
 */
package com.valvato.app.gearbest.model.account.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvato.app.gearbest.MainActivity;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.analytics.AnalyticsTracker;
import com.valvato.app.gearbest.analytics.AppsFlyerEvents;
import com.valvato.app.gearbest.util.LogUtils;
import com.valvato.app.gearbest.model.account.fragment.MyReviewFragment;
import com.valvato.app.gearbest.model.base.activity.BaseActivity;
import com.valvato.app.gearbest.support.widget.CustomTabLayoutView;
import com.valvato.app.gearbest.support.widget.CustomViewPager;

/**
 * 我的评论
 */


public class MyReviewsActivity extends BaseActivity {

    public final String TAG = "GB-MyReviewsActivity";

    @BindView(R.id.review_indicator)
    CustomTabLayoutView reviewTablayout;
    @BindView(R.id.review_pager)
    CustomViewPager reviewVp;


    private ReviewsPagerAdapter pagerAdapter;
    private String[] pageTitles;
    /**
     * The tab to select first; it stays 0 when the intent carries no position.
     */
    private int showPosition;


    public static final String SHOW_POS = "show_position";
    public String prePageInner = MainActivity.prePageInner;
    public static final String START_TIME = "startTime";
    /**
     * Set at the very start of init, before the adapter that passes it to the fragments exists.
     */
    private long openedAtMillis;

    public static Intent getStartIntent(Context context) {
        // Defaults to the first tab.
        return getStartIntent(context, 0);
    }

    public static Intent getStartIntent(Context context, int position) {
        Intent intent = new Intent(context, MyReviewsActivity.class);
        intent.putExtra(SHOW_POS, position);
        return intent;
    }

    @Override
    protected void init() {
        openedAtMillis = System.currentTimeMillis();
        ButterKnife.bind(this);
        AnalyticsTracker.getInstance().sendScreenView(activityContext, "My Reviews", null);
        setTitle(R.string.my_reviews);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        hideShadow();
        Intent intent = getIntent();
        if (intent != null)
            showPosition = intent.getIntExtra(SHOW_POS, 0);
        // The number of titles in this array sets how many pages the pager has.
        pageTitles = resources.getStringArray(R.array.viewpager_title_reviews);
        pagerAdapter = new ReviewsPagerAdapter(getSupportFragmentManager());
        AppsFlyerEvents.sendPageView(MyReviewsActivity.this, "MyReviews", "", "", "", "", prePageInner);

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.soa_activity_my_reviews);
    }

    @Override
    protected void setupView() {
        // Keeping all pages alive lets the user change tabs without the other page being rebuilt.
        reviewVp.setOffscreenPageLimit(pageTitles.length);
        reviewVp.setAdapter(pagerAdapter);
        reviewTablayout.setupWithViewPager(reviewVp);
        // Runs after the adapter is attached, so the requested index refers to a real page.
        reviewVp.setCurrentItem(showPosition);
    }


    class ReviewsPagerAdapter extends FragmentPagerAdapter {

        public ReviewsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return pageTitles[position];
        }

        @Override
        public int getCount() {
            return pageTitles.length;
        }

        @Override
        public Fragment getItem(int position) {
            LogUtils.logDebugWithTag(TAG, "current position:" + position);
            // Position 0 gets type 0 and every other position gets type 1, so any extra titles in
            // the array would repeat the second page.
            if (position == 0) {
                return MyReviewFragment.newInstance(0, openedAtMillis);
            } else {
                return MyReviewFragment.newInstance(1, openedAtMillis);
            }
        }

    }


}
