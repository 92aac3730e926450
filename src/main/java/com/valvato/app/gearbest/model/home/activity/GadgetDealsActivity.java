/*
 * Shows a single deals fragment inside a container, with a title chosen from an intent type and a
 * share action for the daily deals list. The type arrives as the "intent_type" extra from
 * getStartIntent and is read in init(). It is also passed to the fragment and decides whether any
 * menu items are shown.
 */
package com.valvato.app.gearbest.model.home.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import butterknife.ButterKnife;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.model.base.activity.BaseActivity;
import com.valvato.app.gearbest.model.home.fragment.GadgetDealsFragment;
import com.valvato.app.gearbest.model.home.manager.ShareGoodsManager;
import com.valvato.app.gearbest.support.service.AppsFlyerHelper;

public class GadgetDealsActivity extends BaseActivity {
    /**
     * 每日促销
     */
    public static final int GADGET_DETAILS = 1;
    public static final String INTENT_TYPE = "intent_type";
    private long startTime;

    public static Intent getStartIntent(Context context, int intentType) {
        Intent intent = new Intent(context, GadgetDealsActivity.class);
        intent.putExtra(INTENT_TYPE, intentType);
        return intent;
    }

    /**
     * Stays GADGET_DETAILS when the extra is missing.
     */
    private int intentType = GADGET_DETAILS;// 默认是每日促销

    @Override
    protected void setupView() {
    }

    @Override
    protected void init() {
        ButterKnife.bind(this);//初始化ButterKnife
        Intent intent = getIntent();
        if (intent != null) {
            intentType = intent.getIntExtra(INTENT_TYPE, GADGET_DETAILS);
            // Type 2 gets the presale title, and values other than 1 and 2 leave the title
            // unchanged.
            switch (intentType) {
                case GADGET_DETAILS:
                    setTitle(R.string.activity_deals_label);
                    break;
                case 2:
                    setTitle(R.string.detail_presale);
                    break;
            }
        }
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startTime = System.currentTimeMillis();
        setContentView(R.layout.soa_activity_gadget_deal);
        FragmentManager fm = getSupportFragmentManager();
        GadgetDealsFragment mGadgetDealsFragment = GadgetDealsFragment.newInstance(intentType, startTime, 0);
        // commitAllowingStateLoss lets the add go through even after state has been saved, though
        // the transaction may then not be restored.
        if (fm.findFragmentByTag("gadget_fragment") == null)
            fm.beginTransaction().add(R.id.fragment_container, mGadgetDealsFragment, "gadget_fragment").commitAllowingStateLoss();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Only type 1 inflates a menu, and in it the display mode and cart items are hidden; other
        // types show no items at all.
        if (intentType == GADGET_DETAILS) {
            getMenuInflater().inflate(R.menu.app_goods, menu);
            menu.findItem(R.id.menu_display_mode).setVisible(false);
            menu.findItem(R.id.menu_cart).setVisible(false);
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppsFlyerHelper.trackEvent("af_goods_dailydeals");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();
        // The share title is always the deals label, whatever the intent type.
        if (id == R.id.menu_share) {
            ShareGoodsManager sharedGoodsBuild = new ShareGoodsManager.Builder(activityContext).setShareSource(7).setClassName("DailyDeals").setGoodsTitle(getResources().getText(R.string.activity_deals_label).toString()).build();
            sharedGoodsBuild.startShare();
        }
        return super.onOptionsItemSelected(item);
    }
}
