/*
 * Shows product reviews in their own screen: getStartIntent stores an sku and spu as extras, and
 * setupView reads them back and passes them to a GoodsDetailReviewsFragment added to the
 * frameLayout container. init sets the title and the up navigation on the action bar.
 */
package com.valvato.app.gearbest.model.home.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.model.base.activity.BaseActivity;
import com.valvato.app.gearbest.model.home.fragment.GoodsDetailReviewsFragment;

public class GoodsReviewsActivity extends BaseActivity {

    private static final String ARG_SKU = "sku";
    private static final String ARG_SPU = "spu";

    /**
     * Both values travel only as intent extras, so they come back when the activity is recreated
     * from the same intent.
     */
    public static Intent getStartIntent(Context context, String sku, String spu) {
        Intent intent = new Intent(context, GoodsReviewsActivity.class);
        intent.putExtra(ARG_SKU, sku);
        intent.putExtra(ARG_SPU, spu);
        return intent;
    }

    @Override
    protected void init() {

        // Each action bar call is guarded because the bar is null when the theme has none.
        setTitle(R.string.account_reviews);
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
        setContentView(R.layout.activity_goods_reviews);
    }

    @Override
    protected void setupView() {
        if (getSupportFragmentManager().findFragmentByTag("reviews_fragment") != null) {
            return;
        }
        GoodsDetailReviewsFragment reviewsFragment = GoodsDetailReviewsFragment.newInstance(getIntent().getStringExtra(ARG_SKU), getIntent().getStringExtra(ARG_SPU));
        // commitAllowingStateLoss lets the add go through after state saving instead of throwing,
        // at the risk of losing the transaction.
        getSupportFragmentManager().beginTransaction().add(R.id.frameLayout, reviewsFragment, "reviews_fragment").commitAllowingStateLoss();

    }
}
