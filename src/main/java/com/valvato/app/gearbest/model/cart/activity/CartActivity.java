/*
 * Cart screen host. onCreate inflates activity_cart, and setupView adds a CartFragment built with
 * false into cart_frameLayout under the tag "cart_fragment" and sends a "Cart" page-view event
 * carrying prePageInner. Two factory methods build the launch intent, one with flags and one
 * without.
 */
package com.valvato.app.gearbest.model.cart.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.valvato.app.gearbest.MainActivity;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.analytics.AppsFlyerEvents;
import com.valvato.app.gearbest.util.LogUtils;
import com.valvato.app.gearbest.model.base.activity.BaseActivity;
import com.valvato.app.gearbest.model.cart.fragment.CartFragment;

public class CartActivity extends BaseActivity {

	public static final String TAG = CartActivity.class.getSimpleName();
	/**
	 * Read from MainActivity's static field when this object is constructed, so later changes to
	 * that static do not reach this instance.
	 */
	public String prePageInner = MainActivity.prePageInner;

	public static Intent getStartIntent(Context context) {
		return new Intent(context, CartActivity.class);
	}

	@Override
	protected void init() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtils.logDebugWithTag(TAG, "onCreate");
		setContentView(R.layout.activity_cart);
	}

	@Override
	protected void setupView() {
		CartFragment cartFragment = CartFragment.newInstance(false);
		AppsFlyerEvents.sendPageView(this, "Cart", "", "", "", "", prePageInner);
		// commitAllowingStateLoss lets the add go through even after state has been saved, at the
		// cost that the add may be lost if the activity is later restored.
		getSupportFragmentManager()
				.beginTransaction()
				.add(R.id.cart_frameLayout, cartFragment, "cart_fragment")
				.commitAllowingStateLoss();
	}

	/**
	 * setFlags replaces every flag already on the intent rather than adding to them.
	 */
	public static Intent getStartIntent(Context context, int flags) {
		Intent intent = new Intent(context, CartActivity.class);
		intent.setFlags(flags);
		return intent;
	}
}
