/*
 * Hosts the coupon center: a two-page ViewPager (code page at 0, coupon page at 1) that changes
 * only when one of the two tab layouts is tapped. updateTabState keeps the tab icons and colours
 * in step with the page. The pager adapter is released whenever a sign-in broadcast arrives or a
 * LoginEvent reports a log-in or log-out. Unless the screen was opened from a deep link, back
 * finishes any open MyCouponActivity and starts a new one. setupView registers the receiver and
 * the EventBus subscription, and onDestroy undoes both.
 */
package com.valvato.app.gearbest.model.account.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import de.greenrobot.event.EventBus;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.model.account.adapter.CouponPagerAdapter;
import com.valvato.app.gearbest.model.base.activity.BaseActivity;
import com.valvato.app.gearbest.model.home.manager.ShareGoodsManager;
import com.valvato.app.gearbest.support.events.LoginEvent;
import com.valvato.app.gearbest.support.widget.CustomViewPager;
import com.valvato.app.gearbest.util.ActivityStack;

public class CouponCenterActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.layout_code)
    LinearLayout layout_code;
    @BindView(R.id.layout_coupon)
    LinearLayout layout_coupon;
    @BindView(R.id.viewpager)
    CustomViewPager viewpager;
    @BindView(R.id.iv_code)
    ImageView iv_code;
    @BindView(R.id.iv_coupon)
    ImageView iv_coupon;

    @BindView(R.id.tv_code)
    TextView tv_code;
    @BindView(R.id.tv_coupon)
    TextView tv_coupon;

    /**
     * Set from the "isDeepLink" extra. It decides whether back simply finishes or goes on to
     * MyCouponActivity.
     */
    private boolean deepLink;
    private CouponPagerAdapter pagerAdapter;
    private EventBus eventBus;
    /**
     * Reacts only to the sign-in action, and skips release when the adapter has not been created
     * yet.
     */
    private BroadcastReceiver signInReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.valvato.app.gearbest.action.ACTION_SIGNIN_SUCCEED".equals(intent.getAction())
                    && pagerAdapter != null) {
                pagerAdapter.release();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupons_center);
    }

    @Override
    protected void init() {
        ButterKnife.bind(this);
        setTitle(R.string.title_coupon_center);
        deepLink = getIntent().getBooleanExtra("isDeepLink", false);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        hideShadow();
    }

    @Override
    protected void setupView() {
        // Swiping is turned off, so the page changes only through the tab clicks handled in
        // onClick.
        viewpager.setCanScroll(false);
        pagerAdapter = new CouponPagerAdapter(this);
        viewpager.setAdapter(pagerAdapter);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.valvato.app.gearbest.action.ACTION_SIGNIN_SUCCEED");
        // A registration error is only printed, so the screen still opens.
        try {
            registerReceiver(signInReceiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 注册成为订阅者
        eventBus = EventBus.getDefault();
        // The instance is kept in eventBus so onDestroy calls isRegistered and unregister on the same
        // object. register is called only when isRegistered returns false for this activity.
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this);
        }
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                updateTabState(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Sets the highlight for page 1 directly, so the tabs match the page chosen on the next
        // line from the start.
        updateTabState(1);
        viewpager.setCurrentItem(1);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.coupon_center_share, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.menu_share:
                // Shares a fixed title and message for the coupon center. After the break, the
                // item still goes on to super.
                new ShareGoodsManager.Builder(activityContext)
                        .setClassName("couponcenter")
                        .setShareSource(6)
                        .setGoodsTitle(getString(R.string.title_coupon_center))
                        .setShareContent(getString(R.string.share_msg_coupon_center))
                        .build().startShare();
                break;
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // super runs first, and the navigation below is added after it.
        super.onBackPressed();
        if (!deepLink) {
            // Only the first MyCouponActivity found on the stack is finished before a new one is
            // started, so the user lands on a freshly created coupon list.
            for (int i = 0; i < ActivityStack.getActivities().size(); i++) {
                Activity activity = ActivityStack.getActivities().get(i);
                if (activity instanceof MyCouponActivity) {
                    activity.finish();
                    break;
                }
            }
            startActivity(MyCouponActivity.getStartIntent(this));
            finish();
        } else {
            finish();
        }
    }

    /**
     * layout_code selects page 0 and layout_coupon page 1, each with a smooth scroll.
     * onPageSelected then updates the tabs.
     */
    @OnClick({R.id.layout_code,R.id.layout_coupon})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_code:
                viewpager.setCurrentItem(0, true);
                break;
            case R.id.layout_coupon:
                viewpager.setCurrentItem(1, true);
                break;
        }
    }

    /**
     * Index 0 highlights the code tab and dims the coupon tab, and 1 does the opposite. Any other
     * value changes nothing.
     */
    private void updateTabState(int index) {
        switch (index) {
            case 0:
                iv_code.setImageResource(R.drawable.coupon_code_selected);
                iv_coupon.setImageResource(R.drawable.coupon_unselected);
                tv_code.setTextColor(getResources().getColor(R.color.black_0));
                tv_coupon.setTextColor(getResources().getColor(R.color.black_3));
                break;
            case 1:
                iv_code.setImageResource(R.drawable.coupon_code_unselected);
                iv_coupon.setImageResource(R.drawable.coupon_selected);
                tv_code.setTextColor(getResources().getColor(R.color.black_3));
                tv_coupon.setTextColor(getResources().getColor(R.color.black_0));
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Calls unregister only while isRegistered still reports this activity, then unregisters the receiver added in
        // setupView.
        if (eventBus != null && eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
        unregisterReceiver(signInReceiver);
    }

    /**
     * Returns early on null. A msg of "login_success" or "login_out" releases the adapter, and any
     * other msg is ignored.
     */
    public void onEventMainThread(LoginEvent event) {
        if (event == null) {
            return;
        }
        String msg = event.msg;
        if ("login_success".equals(msg) || "login_out".equals(msg)) {
            if (pagerAdapter != null) {
                pagerAdapter.release();
            }
        }
    }

    public boolean isDeepLink() {
        return deepLink;
    }

    /**
     * Passing true for isDeepLink makes back simply close this screen.
     */
    public static Intent getStartIntent(Context context, boolean isDeepLink) {
        Intent intent = new Intent(context, CouponCenterActivity.class);
        intent.putExtra("isDeepLink", isDeepLink);
        return intent;
    }

    /**
     * Returns the bound pager, which is null until init binds the views.
     */
    public CustomViewPager getViewpager() {
        return viewpager;
    }
}
