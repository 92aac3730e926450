/*
 * Shows the user's points screen: a header with the balance, its currency value, an expiry notice
 * and an optional banner carousel, above a tabbed pager of MyPointFragment pages. init loads the
 * tab titles and builds the adapter, and setupView then attaches that adapter and the tab styling,
 * so setupView depends on init having run first. Nothing here requests the header data. The header
 * is filled only when onEventMainThread receives a PointEvent with a model and passes it to
 * setHeaderData. onCreate sets the eventBus field, and onDestroy reads that same field again.
 */
package com.valvato.app.gearbest.model.account.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import de.greenrobot.event.EventBus;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvato.app.gearbest.MainActivity;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.analytics.AnalyticsTracker;
import com.valvato.app.gearbest.analytics.AppsFlyerEvents;
import com.valvato.app.gearbest.common.config.ApiConfig;
import com.valvato.app.gearbest.util.GearbestUtil;
import com.valvato.app.gearbest.util.LinkRouter;
import com.valvato.app.gearbest.model.account.bean.PointModel;
import com.valvato.app.gearbest.model.account.fragment.MyPointFragment;
import com.valvato.app.gearbest.model.base.activity.BaseActivity;
import com.valvato.app.gearbest.model.category.bean.PointBanner;
import com.valvato.app.gearbest.support.events.PointEvent;
import com.valvato.app.gearbest.support.widget.CustomTabLayoutView;
import com.valvato.app.gearbest.support.widget.loopviewpager.CustomLoopViewPager;
import com.valvato.app.gearbest.support.widget.loopviewpager.OnPagerClickListener;
import com.valvato.app.gearbest.support.widget.webview.WebViewActivity;
import com.google.android.material.tabs.TabLayout;

public class MyPointsActivity extends BaseActivity {

    @BindView(R.id.point_pager)
    ViewPager point_pager;
    @BindView(R.id.point_indicator)
    CustomTabLayoutView point_indicator;

    @BindView(R.id.my_points_balance_textview)
    TextView my_points_balance_textview;

    @BindView(R.id.banner_viewPager)
    CustomLoopViewPager bannerVp;

    //已过期点数提醒
    @BindView(R.id.expired_point_container)
    LinearLayout expiredPointContainer;
    @BindView(R.id.expired_point_msg_tv)
    TextView expiredPointMsgTv;

    /**
     * Built in init and attached in setupView; its page count comes from pageTitles.
     */
    private PointsPagerAdapter pagerAdapter;
    /**
     * One entry per tab, taken from a string array resource; its length sets both the page count
     * and how many pages stay alive offscreen.
     */
    private String[] pageTitles;

    private EventBus eventBus;

    /**
     * Copied once when the activity object is created, so later changes to
     * MainActivity.prePageInner do not reach this screen; init passes it to the page-view event.
     */
    public String prePageInner = MainActivity.prePageInner;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_points);
        // The field is assigned here whenever it is still null, and onDestroy later uses it
        // without a null check of its own.
        if (eventBus == null || !eventBus.isRegistered(this)) {
            eventBus = EventBus.getDefault();
            eventBus.register(this);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_help, menu);
        return true;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Works on the eventBus instance that onCreate stored for this same activity.
        if (eventBus.isRegistered(this))
            eventBus.unregister(this);
    }


    /**
     * Events without a model are ignored, which leaves the header as it was; otherwise the whole
     * header is rebuilt from the event's model.
     */
    public void onEventMainThread(PointEvent event) {
        if (event != null && event.model != null) {
            PointModel model = event.model;
            setHeaderData(model);
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_help:
                // The help item opens a web page whose title comes from resources; the method
                // still falls through to the superclass, so other menu items keep their default
                // handling.
                WebViewActivity.show(MyPointsActivity.this, getResources().getString(R.string.title_how_get_points), ApiConfig.POINTS_HELP_URL);
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    public void setHeaderData(PointModel model) {
        if (null == model)
            return;

        // Only the credit value is formatted as currency for the activity's context; the two point
        // counts are shown as plain integers.
        String formatC = GearbestUtil.formatCurrency(activityContext, model.getCreditValue());
        int points = model.getPointsBalance();
        int expirePoints = model.getExpiringPoints();
        String info1 = MyPointsActivity.this.getResources().getString(R.string.tip_point_msg_first);
        String info2 = MyPointsActivity.this.getResources().getString(R.string.tip_point_msg_second);
        // The balance and the formatted amount are each wrapped in bold font tags with their own
        // colour and spliced between the two tip strings. For 120 points the markup reads info1, a
        // highlighted 120, info2 and then the highlighted amount, followed by "). ".
        String point_html_string = info1 + "<b><font color='#ff8a00'>" + points + "</font></b> " + info2 + "<b><font color='#f30240'>" + formatC + "</font></b>). ";
        my_points_balance_textview.setText(Html.fromHtml(point_html_string));

        //过期点数提醒
        if (expirePoints > 0) {
            // Reached only when the expiring count is positive; zero or a negative count hides the
            // whole container, so a message left from an earlier model does not stay visible.
            expiredPointContainer.setVisibility(View.VISIBLE);
            // The expiring count fills the placeholder of tip_points_date; for example, 50 yields
            // that message with 50 in it.
            String msg = activityContext.getResources().getString(R.string.tip_points_date, expirePoints);
            expiredPointMsgTv.setText(msg);
        } else
            expiredPointContainer.setVisibility(View.GONE);

        //banner
        if (null != model.getBanner() && model.getBanner().size() > 0) {
            // Reached only when the banner list is non-null and non-empty; otherwise the carousel
            // is hidden. On each call the data, the height callback and the click handler are set
            // again before the carousel is shown.
            bannerVp.setScaleType(ImageView.ScaleType.FIT_XY);
            bannerVp.setData(model.getBanner(), (data, position, height) -> {
                updateBannerHeight(data, position, height);
            });
            bannerVp.setOnPagerClickListener((OnPagerClickListener<PointBanner>) (banner, position) -> {
                onBannerClicked(banner, position);
            });
            bannerVp.setVisibility(View.VISIBLE);
        } else bannerVp.setVisibility(View.GONE);

    }

    /**
     * Called back by the banner pager with a height; the data and position arguments are not used.
     * A height of 0 or less, a missing pager or missing layout params leave the size unchanged,
     * while a height of 300 sets the pager's layout height to 300.
     */
    private void updateBannerHeight(Object data, int position, int height) {
        if (height > 0 && null != bannerVp) {
            ViewGroup.LayoutParams layoutParams = bannerVp.getLayoutParams();
            if (null != layoutParams) {
                layoutParams.height = height;
                bannerVp.setLayoutParams(layoutParams);
            }
        }
    }

    private void onBannerClicked(PointBanner banner, int position) {
        // The link is opened before the analytics event is sent, and the event is labelled with
        // the banner's name.
        LinkRouter.openLink(activityContext, banner.banner_link);
        AnalyticsTracker.getInstance().sendEvent("My Points", "Banner", "click", banner.name);
    }



    @Override
    protected void init() {
        // Binding has to happen before setupView and setHeaderData, because both touch the bound
        // views.
        ButterKnife.bind(this);

        setTitle(R.string.title_my_points);
        pageTitles = resources.getStringArray(R.array.viewpager_title_point);
        pagerAdapter = new PointsPagerAdapter(getSupportFragmentManager());

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Sends the page view with the referring page held in prePageInner.
        AppsFlyerEvents.sendPageView(MyPointsActivity.this, "MyPoints", "", "", "", "", prePageInner);
        hideShadow();

    }

    @Override
    protected void setupView() {
        // Keeping every page alive offscreen means all tabs stay attached while the user switches
        // between them.
        point_pager.setOffscreenPageLimit(pageTitles.length);
        point_pager.setAdapter(pagerAdapter);
        point_indicator.setupWithViewPager(point_pager);

        // A selected tab turns bold in black and a deselected one goes back to normal weight in
        // the unselected colour, so only one tab looks selected at a time; reselecting a tab
        // changes nothing.
        point_indicator.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                applyTabStyle(tab, Color.BLACK, Typeface.BOLD);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                int colorUnSelect = 0xFF666666;
                applyTabStyle(tab, colorUnSelect, Typeface.NORMAL);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        AnalyticsTracker.getInstance().sendScreenView(activityContext, "My Points", null);
    }

    /**
     * Only a tab whose custom view is a TextView is restyled; tabs with no custom view or with
     * another view type are left as they are.
     */
    private void applyTabStyle(@NonNull TabLayout.Tab tab, @ColorInt int color, int typeface) {
        View view = tab.getCustomView();
        if (view instanceof TextView) {
            TextView tabTitle = (TextView) view;
            tabTitle.setTextColor(color);
            tabTitle.setTypeface(Typeface.defaultFromStyle(typeface));
        }
    }


    public static Intent getStartIntent(Context context) {
        Intent intent = new Intent(context, MyPointsActivity.class);
        return intent;
    }


    /**
     * Supplies one MyPointFragment per title; currentFragment keeps only the last fragment this
     * adapter built, which is not necessarily the one on screen.
     */
    class PointsPagerAdapter extends FragmentPagerAdapter {

        Fragment currentFragment;

        public PointsPagerAdapter(FragmentManager fm) {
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
            // Positions 0, 1 and 2 map to the same index, and every higher position falls back to
            // 3, so a fifth title would give a second page with index 3.
            if (position == 0)
                currentFragment = MyPointFragment.newInstance(0);
            else if (position == 1)
                currentFragment = MyPointFragment.newInstance(1);
            else if (position == 2)
                currentFragment = MyPointFragment.newInstance(2);
            else
                currentFragment = MyPointFragment.newInstance(3);
            return currentFragment;
        }
    }

}
