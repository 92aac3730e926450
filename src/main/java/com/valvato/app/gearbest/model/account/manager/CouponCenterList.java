/*
 * Runs the coupon center screen inside CouponCenterActivity. init binds the views from the root,
 * styles the tab strip and loads the category tabs. loadTabs switches to the loading state and
 * requests the categories; on status "0" with non-empty data it parses the tabs and attaches a
 * pager adapter that builds one CouponCenterFragment per tab. The four show methods each make
 * exactly one of the loading, content, empty or network-error groups visible. The retry button
 * reloads only while the activity reports a connection.
 */
package com.valvato.app.gearbest.model.account.manager;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.util.DisplayUtils;
import com.valvato.app.gearbest.util.SerializationUtils;
import com.valvato.app.gearbest.util.LogUtils;
import com.valvato.app.gearbest.model.account.activity.CouponCenterActivity;
import com.valvato.app.gearbest.model.account.bean.CouponCenterTab;
import com.valvato.app.gearbest.model.account.fragment.CouponCenterFragment;
import com.valvato.app.gearbest.support.network.ResponseCallback;
import com.valvato.app.gearbest.support.widget.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CouponCenterList implements View.OnClickListener {

    /**
     * Log tag used by the pager adapter.
     */
    private final String tag = CouponCenterList.class.getSimpleName();

    private CouponCenterActivity activity;
    @BindView(R.id.tabstrip)
    PagerSlidingTabStrip tabstrip;
    @BindView(R.id.tabstrip_line)
    View tabstrip_line;
    @BindView(R.id.coupon_pager)
    ViewPager couponPager;
    @BindView(R.id.loading_view)
    LinearLayout loadingView;
    @BindView(R.id.empty_coupon_container)
    LinearLayout emptyContainer;
    @BindView(R.id.network_error_layout)
    LinearLayout networkView;

    private CouponCenterPagerAdapter adapter;
    /**
     * Replaced on each successful load; the adapter reads this field directly, so position i maps
     * to element i of the current list.
     */
    private List<CouponCenterTab> tabs = new ArrayList<>();

    public CouponCenterList(CouponCenterActivity activity) {
        this.activity = activity;
    }

    private void setupTabStrip() {
        tabstrip.setTextColor(activity.getResources().getColor(R.color.black_2));
        tabstrip.setTextCheckedColor(Color.BLACK);
        tabstrip.setIndicatorColor(activity.getResources().getColor(R.color.orange_ffda00));
        tabstrip.setUnderlineColor(activity.getResources().getColor(R.color.orange_ffda00));
        tabstrip.setTextStyle(activity.getResources().getDimensionPixelSize(R.dimen.dimen_s_14), null, Typeface.NORMAL);
        tabstrip.setUnderlineHeight(0);
        tabstrip.setIndicatorHeight(DisplayUtils.dpToPx(activity, 2.0F));
        tabstrip.setTabPaddingLeftRight(DisplayUtils.dpToPx(activity, 10.0F));
        tabstrip.setShowDivider(false);
    }

    private void loadTabs() {
        showLoading();
        AccountManager.getInstance().getCouponCategories(activity, new ResponseCallback<String>() {
            @Override
            public void onSuccess(int what, @Nullable Object tag, int responseCode, String object) {
                try {
                    JSONObject tagObject = new JSONObject(object);
                    // optString turns a numeric 0 into "0", so both forms match. A missing status,
                    // or empty or missing data, shows the network error view, not the empty state.
                    if (!"0".equals(tagObject.optString("status")) || TextUtils.isEmpty(tagObject.optString("data"))) {
                        showNetworkError();
                        return;
                    }
                    // A null or empty parse result shows the empty state; any exception during
                    // parsing or pager setup shows the network error view.
                    tabs = SerializationUtils.parseList(tagObject.optString("data"), CouponCenterTab.class);
                    if (tabs != null && tabs.size() > 0) {
                        // A new adapter on each successful load, backed by the activity's support
                        // fragment manager.
                        adapter = new CouponCenterPagerAdapter(activity.getSupportFragmentManager());
                        couponPager.setAdapter(adapter);
                        tabstrip.setShouldWrap(true);
                        tabstrip.setViewPager(couponPager);

                        showContent();
                    } else {
                        showEmptyState();
                    }
                } catch (Exception e) {
                    showNetworkError();
                }
            }

            @Override
            public void onFailure(int what, @Nullable Object tag, int responseCode, @Nullable Exception object) {
                showNetworkError();
            }
        });
    }

    private void showContent() {
        loadingView.setVisibility(View.GONE);
        networkView.setVisibility(View.GONE);
        tabstrip.setVisibility(View.VISIBLE);
        tabstrip_line.setVisibility(View.VISIBLE);
        couponPager.setVisibility(View.VISIBLE);
        emptyContainer.setVisibility(View.GONE);
    }

    private void showEmptyState() {
        loadingView.setVisibility(View.GONE);
        networkView.setVisibility(View.GONE);
        tabstrip.setVisibility(View.GONE);
        tabstrip_line.setVisibility(View.GONE);
        couponPager.setVisibility(View.GONE);
        emptyContainer.setVisibility(View.VISIBLE);
    }

    private void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
        networkView.setVisibility(View.GONE);
        tabstrip.setVisibility(View.GONE);
        tabstrip_line.setVisibility(View.GONE);
        couponPager.setVisibility(View.GONE);
        emptyContainer.setVisibility(View.GONE);
    }

    private void showNetworkError() {
        loadingView.setVisibility(View.GONE);
        networkView.setVisibility(View.VISIBLE);
        tabstrip.setVisibility(View.GONE);
        tabstrip_line.setVisibility(View.GONE);
        couponPager.setVisibility(View.GONE);
        emptyContainer.setVisibility(View.GONE);
    }

    /**
     * Must run before any other method, because binding fills the view fields that all of them
     * use.
     */
    public void init(View rootView) {
        ButterKnife.bind(this, rootView);

        setupTabStrip();
        loadTabs();
    }

    @OnClick({R.id.repeat_button})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.repeat_button:
                // With no connection the tap does nothing and the error view stays.
                if (activity.isConnected())
                    loadTabs();
                break;
            default:
                break;
        }
    }

    class CouponCenterPagerAdapter extends FragmentPagerAdapter {

        public CouponCenterPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public String getPageTitle(int position) {
            // Uses the tab's app_title, or "" when the entry at that position is null.
            return tabs.get(position) != null ? tabs.get(position).app_title : "";
        }

        @Override
        public int getCount() {
            // Zero when tabs is null, which the parse can leave it as.
            return tabs != null ? tabs.size() : 0;
        }

        @Override
        public Fragment getItem(int position) {
            LogUtils.logDebugWithTag(tag, "current position:" + position);

            // FragmentPagerAdapter calls this only when it has no fragment for the position; each
            // page gets the tab id and the activity's deep-link flag.
            return CouponCenterFragment.newInstance(tabs.get(position).id, activity.isDeepLink());
        }

    }
}
