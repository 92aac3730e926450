/*
 * Holds per-app user state (the current UserModel, a country list and a review activity reference)
 * and drives the sign-in lifecycle. setup runs start-up checks and configures networking.
 * handleTokenInvalid spots expired-token responses and sends the user to the login screen. logout
 * clears account, SDK and stored user data. handleTokenInvalid runs logout on the UI thread of a
 * live MainActivity before starting LoginRegActivity, so every sign-out step happens first.
 */
package com.valvato.app.gearbest.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.facebook.login.LoginManager;
import com.valvato.app.gearbest.GearbestApplication;
import com.valvato.app.gearbest.MainActivity;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.common.config.ApiConfig;
import com.valvato.app.gearbest.common.config.AppConfig;
import com.valvato.app.gearbest.model.account.activity.LoginRegActivity;
import com.valvato.app.gearbest.model.account.bean.CountryModel;
import com.valvato.app.gearbest.model.account.bean.UserModel;
import com.valvato.app.gearbest.model.account.fragment.AccountNewFragment;
import com.valvato.app.gearbest.model.account.manager.AccountManager;
import com.valvato.app.gearbest.model.community.activity.WriteReviewsActivity;
import com.valvato.app.gearbest.model.home.bean.WareModel;
import com.valvato.app.gearbest.support.events.LoginEvent;
import com.valvato.app.gearbest.support.network.RequestClient;
import com.valvato.app.gearbest.support.storage.AppPrefs;
import com.im.sdk.IMSdk;

import de.greenrobot.event.EventBus;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class UserSession {

	private UserModel userModel;

	private WriteReviewsActivity writeReviewsActivity;
	/**
	 * setCountryList always swaps in a fresh copy, so later changes to the caller's list don't
	 * reach it. The getter, however, hands out this internal list itself.
	 */
	private List<CountryModel> countryList = new ArrayList<>();
	private List<WareModel> wareList = new ArrayList<>();

	public List<CountryModel> getCountryList() {
		return countryList;
	}

	public WriteReviewsActivity getWriteReviewsActivity() {
		return writeReviewsActivity;
	}

	public UserModel getUserModel() {
		return userModel;
	}

	public void setup(Context context) {
		// An install that fails the signature check makes the app exit through ActivityStack.
		if (!AppSignatureChecker.isGenuineInstall(GearbestApplication.getInstance())) {
			ActivityStack.exitApp();
		}
		RequestClient.configureDefaults();

		// Debug mode is switched off on every setup call.
		AppConfig.DEBUG = false;

		if (0 != 0 && !GearbestUtil.isSupported()) {
			ApiConfig.baseUrl = "https://m.store.example";
			ApiConfig.uploadUrl = "https://files.store.example";
			ApiConfig.cashierUrl = "https://pay.store.example";
			ApiConfig.rebuildUrls();
			ApiConfig.applyUrl(ApiConfig.getBaseUrl());
		}
	}

	public boolean handleTokenInvalid(String response) {
		// status stays 0 when the response isn't JSON, so text that can't be parsed is never
		// treated as an invalid token.
		int status = 0;
		try {
			JSONObject jsonObject = new JSONObject(response);
			status = jsonObject.optInt("status");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Either of these two status codes counts as an invalid token. true is returned even when
		// no live MainActivity exists to react to it.
		if (status == 10070401 || status == 10070402) {
			// Only the first live MainActivity schedules the toast, logout and login redirect;
			// break keeps it to a single run.
			for (Activity activity : ActivityStack.getActivities()) {
				if (!GearbestUtil.isActivityFinishing(activity) && activity instanceof MainActivity) {
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							try {
								Toast.makeText(GearbestApplication.getInstance(), R.string.token_invalid, Toast.LENGTH_LONG).show();
							} catch (Exception e) {
								e.printStackTrace();
							}
							logout(GearbestApplication.getInstance());
							Intent intent = new Intent(activity, LoginRegActivity.class);
							// FLAG_ACTIVITY_NEW_TASK is needed because the start goes through the
							// application context, not an activity.
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							GearbestApplication.getInstance().startActivity(intent);
						}
					});
					break;
				}
			}
			return true;
		} else {
			return false;
		}
	}

	public void logout(Context context) {
		// Sign-out runs in this order: the account manager, IMSdk, Facebook login, the request
		// client's state, stored user prefs, the Branch session, and the cached user model.
		// Listeners are told afterwards through a broadcast, EventBus and the account fragment.
		AccountManager.getInstance().logout(context, null);

		IMSdk.logout();
		//FB log out
		try {
			LoginManager.getInstance().logOut();
		} catch (Exception e) {
			e.printStackTrace();
		}

		RequestClient.getInstance(context).clearAll();
		AppPrefs.clearUserInfo(context);
		io.branch.referral.Branch.getInstance().logout();
		GearbestApplication.getInstance().getDataIniter().setUserModel(null);

		AppBroadcastSender.getInstance().sendSignOut(context);

		AppPrefs.saveStringPref(context, "prefs_skip_timemillions", "");

		AppPrefs.saveStringPref(context,"prefs_user_birthday", "");

		AppPrefs.putLongPref(context, AppPrefs.categoryCigarette, 0);

		//推送注销事件
		EventBus.getDefault().post(new LoginEvent("login_out"));

		//发送注销事件
		AccountNewFragment accountFragment = AccountNewFragment.getInstance();
		// onLogout is called only when a fragment instance exists.
		if (accountFragment != null) {
			accountFragment.onLogout();
		}
	}

	public void setCountryList(List<CountryModel> countryList) {
		if (countryList != null) {
			this.countryList = new ArrayList<>();
			this.countryList.addAll(countryList);
		} else {
			this.countryList = new ArrayList<>();
		}
	}

	public void setWriteReviewsActivity(WriteReviewsActivity writeReviewsActivity) {
		this.writeReviewsActivity = writeReviewsActivity;
	}

	public void setUserModel(UserModel userModel) {
		this.userModel = userModel;
	}
}
