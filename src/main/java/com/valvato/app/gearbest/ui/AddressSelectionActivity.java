/*
 * Shows the user's addresses in an AddressFragment so one can be picked and returned to the
 * caller. The id passed in as "addressId" becomes the initial choice. The fragment's
 * AddressListener callbacks keep addressId current as the user picks or clears. The confirm menu
 * item hands the final id back as "latest_addressid" with RESULT_OK.
 */
package com.valvato.app.gearbest.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;
import android.view.MenuItem;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.analytics.AnalyticsTracker;
import com.valvato.app.gearbest.mode.UserAddress;
import com.valvato.app.gearbest.ui.fragment.AddressFragment;
import com.valvato.app.gearbest.util.Logger;
import com.valvato.app.gearbest.widget.ToastHelper;

public class AddressSelectionActivity extends BaseActivity implements
		AddressFragment.AddressListener {
	private String tag = "AddressSelectionActivity";
	/**
	 * Type passed to AddressFragment.newInstance along with the current id.
	 */
	private String addressType = "1";
	private String addressId;
	private AddressFragment fragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addressbook);
	}

	@Override
	protected void initToolbar() {
		setTitle(R.string.title_address_selection);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			addressId = bundle.getString("addressId");
		}
		Logger.d(tag, "from OrderDetailActivity,addressid-->" + addressId);
	}

	@Override
	protected void bindViews() {
		// Uses the addressId read in initToolbar, so that method must run before this one.
		// commitAllowingStateLoss lets the commit proceed even after the activity state has been
		// saved.
		fragment = AddressFragment.newInstance(
				addressType, addressId);
		FragmentManager manger = getSupportFragmentManager();
		FragmentTransaction transaction = manger.beginTransaction();
		transaction.replace(R.id.addressbook_fragment, fragment);
		transaction.commitAllowingStateLoss();
		AnalyticsTracker.getInstance().trackScreen(context, getResources().getString(R.string.screen_name_choose_address), null);
	}

	@Override
	public void onAddressSelected(UserAddress address) {
		Logger.d(tag,
				"user click address[firstname:" + address.getFirstname()
						+ ",addressid:" + address.getAddress_id() + "]");
		addressId = address.getAddress_id();
	}

	@Override
	public void onAddressCleared() {
		addressId = null;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_choose_address, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_choose_address:
			Logger.d("AddressManaged", "CONFIRM ADDRESS,chooseAddressId:"
					+ addressId);
			// With no chosen id, a toast asks for one and the screen stays open; otherwise the id
			// is returned and the activity finishes.
			if (addressId == null || "".equals(addressId)) {
				ToastHelper.getInstance(context).show(R.string.choose_address_first);
				break;
			} else {
				Intent intent = new Intent();
				intent.putExtra("latest_addressid", addressId);
				setResult(RESULT_OK, intent);
				finish();
				break;
			}
		}
		// Every item, including the confirm item after either outcome, still passes through to the
		// superclass handler.
		return super.onOptionsItemSelected(item);
	}

}
