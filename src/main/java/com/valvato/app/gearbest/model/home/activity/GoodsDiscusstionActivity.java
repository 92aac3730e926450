/*
 * Hosts the product discussion list in its own screen: callers build the launch Intent with
 * getStartIntent, which packs four strings as extras. When the screen is created it records a
 * screen view, sets its layout and title, and in setupView passes those extras unchanged to a
 * GoodsDetailDiscussionFragment added to the frameLayout container.
 */
package com.valvato.app.gearbest.model.home.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.analytics.AnalyticsTracker;
import com.valvato.app.gearbest.model.base.activity.BaseActivity;
import com.valvato.app.gearbest.model.home.fragment.GoodsDetailDiscussionFragment;

public class GoodsDiscusstionActivity extends BaseActivity{

    private static final String ARG_SKU = "sku";
    private static final String ARG_SPU = "spu";
    private static final String ARG_GOODS_TITLE = "goodsTitle";
    private static final String ARG_PCURL = "pcUrl";

    /**
     * Any argument can be null; a null is stored as a null extra and reaches the fragment as null.
     */
    public static Intent getStartIntent(Context context, String sku, String spu, String goodsTitle, String pcUrl) {
        Intent intent = new Intent(context, GoodsDiscusstionActivity.class);
        intent.putExtra(ARG_SKU, sku);
        intent.putExtra(ARG_SPU, spu);
        intent.putExtra(ARG_GOODS_TITLE, goodsTitle);
        intent.putExtra(ARG_PCURL, pcUrl);
        return intent;
    }

    @Override
    protected void init() {

        setTitle(R.string.discussion);
        // The support action bar is null when the theme has no app bar, so each call is guarded to
        // avoid a NullPointerException.
        if(getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        if(getSupportActionBar() != null){
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reported once per onCreate, including when the activity is recreated.
        AnalyticsTracker.getInstance().sendScreenView(this, "Product Discussion", "");
        setContentView(R.layout.activity_goods_discusstion);
    }

    @Override
    protected void setupView() {
        if(getSupportFragmentManager().findFragmentByTag("discusstion_fragment") != null){
            return;
        }
        // getStringExtra returns null for a key that was never set, so starting this activity
        // without getStartIntent gives the fragment null arguments.
        GoodsDetailDiscussionFragment discussionFragment = GoodsDetailDiscussionFragment.newInstance(getIntent().getStringExtra(ARG_SKU),
                getIntent().getStringExtra(ARG_SPU),
                getIntent().getStringExtra(ARG_GOODS_TITLE),
                getIntent().getStringExtra(ARG_PCURL));
        // Commits even if the instance state was already saved, accepting that this add may be
        // lost rather than throwing.
        getSupportFragmentManager().beginTransaction().add(R.id.frameLayout, discussionFragment, "discusstion_fragment").commitAllowingStateLoss();
    }

}
