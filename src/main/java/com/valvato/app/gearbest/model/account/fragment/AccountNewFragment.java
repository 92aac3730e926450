/*
 * Drives the account tab: a grid of recommended products under an inflated header that shows the
 * signed-in user's name, avatar, counters, order badges, a banner carousel and many shortcuts. On
 * resume or refresh, loadUserInfo fetches the profile and bindUserInfo pushes it into the header,
 * preferences and Firebase Analytics, then shows the center banner and order badges. loadRecommend
 * paints any cached recommendations first, then replaces them with the network result through
 * parseRecommend. Scrolling fades the toolbar from transparent to opaque and toggles its compact
 * title. onClick sends each entry to its screen, or to login (request 3) when signed out; results
 * come back through onActivityResult.
 */
package com.valvato.app.gearbest.model.account.fragment;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.collection.ArrayMap;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import de.greenrobot.event.EventBus;
import com.valvato.app.gearbest.GearbestApplication;
import com.valvato.app.gearbest.MainActivity;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.analytics.AppsFlyerEvents;
import com.valvato.app.gearbest.analytics.AnalyticsTracker;
import com.valvato.app.gearbest.analytics.EventTracker;
import com.valvato.app.gearbest.analytics.TraceReporter;
import com.valvato.app.gearbest.api.RecommendUtils;
import com.valvato.app.gearbest.common.config.ApiConfig;
import com.valvato.app.gearbest.util.LinkRouter;
import com.valvato.app.gearbest.util.LogUtils;
import com.valvato.app.gearbest.util.GearbestUtil;
import com.valvato.app.gearbest.util.DisplayUtils;
import com.valvato.app.gearbest.util.SerializationUtils;
import com.valvato.app.gearbest.util.StringUtils;
import com.valvato.app.gearbest.store.message.manager.AnalyticsManager;
import com.valvato.app.gearbest.model.account.activity.ActivateUserActivity;
import com.valvato.app.gearbest.model.account.activity.ChannelActivity;
import com.valvato.app.gearbest.model.account.activity.FAQActivity;
import com.valvato.app.gearbest.model.account.activity.FavoriteActivity;
import com.valvato.app.gearbest.model.account.activity.LoginRegActivity;
import com.valvato.app.gearbest.model.account.activity.MyCouponActivity;
import com.valvato.app.gearbest.model.account.activity.MyOrdersActivity;
import com.valvato.app.gearbest.model.account.activity.MyPointsActivity;
import com.valvato.app.gearbest.model.account.activity.MyReviewsActivity;
import com.valvato.app.gearbest.model.account.activity.PersonDataSettingActivity;
import com.valvato.app.gearbest.model.account.activity.RecentlyViewedActivity;
import com.valvato.app.gearbest.model.account.activity.SettingsActivity;
import com.valvato.app.gearbest.model.account.activity.SubscribeActivity;
import com.valvato.app.gearbest.model.account.activity.UserCenterActivity;
import com.valvato.app.gearbest.model.account.activity.WalletDetailActivity;
import com.valvato.app.gearbest.model.account.adapter.RecommendAdapter;
import com.valvato.app.gearbest.model.account.bean.AccountBannerModel;
import com.valvato.app.gearbest.model.account.bean.LooperViewPageBanner;
import com.valvato.app.gearbest.model.account.bean.UserInfoModel;
import com.valvato.app.gearbest.model.account.bean.UserModel;
import com.valvato.app.gearbest.model.account.manager.AccountManager;
import com.valvato.app.gearbest.model.base.activity.BaseActivity;
import com.valvato.app.gearbest.model.base.fragment.BaseFragment;
import com.valvato.app.gearbest.model.cart.bean.CartRecommendBean;
import com.valvato.app.gearbest.model.cart.bean.OrderNavModel;
import com.valvato.app.gearbest.model.home.activity.CheckInActivity;
import com.valvato.app.gearbest.model.home.bean.ActivityTag;
import com.valvato.app.gearbest.model.home.manager.HomeBannerLoader;
import com.valvato.app.gearbest.model.home.manager.HomeDataManager;
import com.valvato.app.gearbest.model.message.activity.MessageMainActivity;
import com.valvato.app.gearbest.support.events.FlagEvent;
import com.valvato.app.gearbest.support.events.MainEvent;
import com.valvato.app.gearbest.support.network.ApiCache;
import com.valvato.app.gearbest.support.network.RequestClient;
import com.valvato.app.gearbest.support.network.ResponseCallback;
import com.valvato.app.gearbest.support.storage.GoodsHistoryContract;
import com.valvato.app.gearbest.support.storage.AppPrefs;
import com.valvato.app.gearbest.support.statubar.StatusBarUtils;
import com.valvato.app.gearbest.support.widget.HeaderGridView;
import com.valvato.app.gearbest.support.widget.ToastHelper;
import com.valvato.app.gearbest.support.widget.dialog.EmailDialog;
import com.valvato.app.gearbest.support.widget.dialog.EmailDialogEU;
import com.valvato.app.gearbest.support.widget.dialog.OnResultListener;
import com.valvato.app.gearbest.support.widget.image.CustomDraweeView;
import com.valvato.app.gearbest.support.widget.image.ImageUrlUtils;
import com.valvato.app.gearbest.support.widget.loopviewpager.CustomLoopViewPager;
import com.valvato.app.gearbest.support.widget.loopviewpager.OnPagerClickListener;
import com.valvato.app.gearbest.support.widget.webview.AppsFlyerInfos;
import com.valvato.app.gearbest.support.widget.webview.SimpleWebViewActivity;
import com.valvato.app.gearbest.support.widget.webview.WebViewActivity;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountNewFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Set in initData to the most recent instance so getInstance can hand it to other code; it is
	 * never cleared here.
	 */
	private static AccountNewFragment instance;
	@BindView(R.id.rl_back_top)
	View backTopIV;
	/**
	 * Clamped scroll distance in pixels, from 0 to maxScrollY, that sets the toolbar's alpha in
	 * onScroll.
	 */
	int scrollAlpha = 0;
	/**
	 * Holds the recently-viewed count computed in updateRecentlyViewedCount, not a scroll amount.
	 */
	int pendingScroll = 0;
	@BindView(R.id.account_like_recycler_view)
	HeaderGridView likeRecyclerView;
	CustomDraweeView avatarIv;
	CustomDraweeView headerContainer;
	TextView favoritesTv;
	TextView walletTv;
	TextView couponTv;
	TextView pointsTv;
	TextView nameTv;
	TextView unpaidTv;
	TextView notShippedTv;
	TextView shippedOutTv;
	TextView reviewsTv;
	TextView signInTv;
	TextView dailySignInTv;
	View siteLayout;
	TextView siteTv;
	CustomDraweeView siteIv;
	RelativeLayout userContainer;
	ImageView levelIv;
	CustomDraweeView awardIv;
	CustomLoopViewPager bannerPager;
	LinearLayout bannerLayout;
	@BindView(R.id.account_toolbar_header)
	CustomDraweeView toolbarHeader;
	@BindView(R.id.account_email)
	ImageView toolBarEmail;
	@BindView(R.id.account_message_count_tv)
	TextView messageCountTv;
	@BindView(R.id.account_toolbar_title)
	TextView toolBarTitle;
	@BindView(R.id.account_swipe_container)
	SwipeRefreshLayout swipeContainer;
	@BindView(R.id.account_tool_bar)
	Toolbar accountToolBar;
	@BindView(R.id.account_tools_bar_divider)
	View toolsBarDivider;
	@BindView(R.id.tv_get_point_eu)
	TextView tv_get_point_eu;
	@BindView(R.id.tv_top)
	ViewStub tvTop;
	/**
	 * Time of the last accepted click, on the SystemClock.elapsedRealtime scale, used by onClick
	 * to drop taps less than one second apart.
	 */
	long lastClickTime;
	TextView recentlyViewedTv;
	TextView myOrderTv;
	TextView topPickTitleTv;
	private RecommendAdapter recommendAdapter;
	/**
	 * scrollY from the previous onScroll call; the toolbar colour is only recomputed while it is
	 * below maxScrollY.
	 */
	int lastScrollY;
	int scrollY;
	/**
	 * Scroll distance (100 dp in pixels) at which the toolbar becomes fully opaque.
	 */
	int maxScrollY;
	/**
	 * The white colour resource with its alpha byte cleared, so onScroll can OR in a computed
	 * alpha.
	 */
	int toolbarBaseColor;
	int toolbarColor;
	/**
	 * Toolbar height measured after layout; once the order row's screen y is above this, the
	 * back-to-top button is shown.
	 */
	int toolbarBottom;
	UserInfoModel userInfo;
	FirebaseAnalytics analytics;
	private EmailDialog emailDialog;
	private EmailDialogEU emailDialogEu;
	/**
	 * Last parsed recommendation list. It is replaced only when a response yields a data array, so
	 * a failed parse keeps the previous list.
	 */
	private List<CartRecommendBean> recommendList = null;
	private String loginLabel;
	/**
	 * Lets showCenterBanner rebuild the carousel. It is cleared once banners are shown and set
	 * again by a refresh, the logged-out banner load, a pipeline change or a successful login
	 * result.
	 */
	private boolean needBannerReload = true;
	private boolean loggedIn = false;
	/**
	 * False only when the server's validation flag is "0"; it decides whether name taps open
	 * personal settings or the activation screen.
	 */
	private boolean emailValidated = false;
	/**
	 * Set by fetchRecommendSync before it reads the cache, so the cache is consulted at most while
	 * this stays false.
	 */
	private boolean recommendLoading;
	/**
	 * True while the grid shows a cached recommendation response, false once a network response
	 * was parsed; onNetworkConnected reloads only while it is true.
	 */
	private boolean recommendLoaded;
	private EventBus eventBus = EventBus.getDefault();
	int designWidth;
	int headerDesignHeight;
	int scaledHeaderHeight;
	int scaledToolbarHeight;
	/**
	 * Server flag; with value 1, and the email icon showing for a signed-in user, the
	 * subscribe-for-points prompt is shown.
	 */
	int needSubscribeEmail;
	/**
	 * Tallest banner image height seen since the last setData; the pager height only grows to
	 * match it.
	 */
	int bannerHeight;
	TextView vipCenterTv;
	/**
	 * Thirteen icons indexed by level minus one, so a levelId of 1 shows v0 and 13 shows v12.
	 */
	public Integer[] levelIcons = {R.drawable.v0, R.drawable.v1, R.drawable.v2,
			R.drawable.v3, R.drawable.v4, R.drawable.v5, R.drawable.v6, R.drawable.v7,
			R.drawable.v8, R.drawable.v9, R.drawable.v10, R.drawable.v11, R.drawable.v12};
	TextView mySubscribeTv;
	/**
	 * Five title icons indexed by titleId minus one; titleIds outside 1..5 hide the icon.
	 */
	public Integer[] awardIcons = {R.drawable.new_users30, R.drawable.citizens30, R.drawable.nobles30,
			R.drawable.aristocrats30, R.drawable.royalty30};
	/**
	 * Previous-page value captured from MainActivity when the fragment is built and sent with the
	 * page-view event in refreshData.
	 */
	public String prePage2 = MainActivity.prePageInner;

	public static AccountNewFragment getInstance() {
		LogUtils.debug("AccountNewFragment", "main_accountFragment getInstance instance=" + instance);
		return instance;
	}

	/**
	 * Requests the profile from "/user/index". A success with status 0 parses "data" into userInfo
	 * and binds it; every outcome stops the refresh spinner and reports load and render timings.
	 */
	private void loadUserInfo() {
		try {
			ArrayMap<String, Object> params = new ArrayMap<>();
			final long startTime = System.currentTimeMillis();
			RequestClient.getInstance(context).getString("/user/index", params, new ResponseCallback<String>() {
				@Override
				public void onSuccess(int requestCode, @Nullable Object tag, int statusCode, String response) {
					// The user may have logged out while the request was in flight; the response
					// is then dropped without touching the UI or the spinner.
					if (!AppPrefs.isLoggedIn(context)) {
						return;
					}
					String source = TraceReporter.forFragment(AccountNewFragment.this).trackLoad(startTime, "/user/index",
							null, null, true);
					long renderTime = System.currentTimeMillis();
					// Any exception thrown while binding, such as a non-numeric number field read
					// inside bindUserInfo, lands in this catch and leaves the rest of the binding
					// undone.
					try {
						JSONObject json = new JSONObject(response);
						int status = json.optInt("status");
						if (status == 0) {
							String msg = json.optString("data");
							userInfo = SerializationUtils.parseObject(msg, UserInfoModel.class);
							if (userInfo != null) {
								bindUserInfo();
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						if (swipeContainer.isRefreshing()) {
							swipeContainer.setRefreshing(false);
						}
					}
					TraceReporter.forActivity((BaseActivity) getActivity()).trackRender("account",
							renderTime, source);
				}

				@Override
				public void onFailure(int requestCode, @Nullable Object tag, int errorCode, @Nullable Exception e) {
					String source = TraceReporter.forFragment(AccountNewFragment.this).trackLoad(startTime,
							"/user/index", null, null, false);
					long renderTime = System.currentTimeMillis();
					if (swipeContainer.isRefreshing()) {
						swipeContainer.setRefreshing(false);
					}
					TraceReporter.forActivity((BaseActivity) getActivity()).trackRender("account",
							renderTime, source);
				}
		   });
		}catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Builds the carousel from the banners, at most once per needBannerReload cycle. A null or
	 * empty list hides the banner area but leaves the flag set, so a later call can still show
	 * banners.
	 */
	private void showCenterBanner(List<AccountBannerModel> banners) {
		if (!needBannerReload) {
			return;
		}
		if (banners == null || banners.size() == 0) {
			bannerLayout.setVisibility(View.GONE);
			return;
		}
		bannerLayout.setVisibility(View.VISIBLE);
		// Cleared before building, so further calls (for example bindUserInfo on every resume)
		// reuse the carousel until something sets the flag again.
		needBannerReload = false;
		final List<LooperViewPageBanner> viewPageBanners = toLooperBanners(banners);
		bannerPager.setTouchException(true);
		// While the pager is not idle, pull-to-refresh is turned off so a sideways swipe on a
		// banner is not taken as a refresh.
		bannerPager.setSwipeRefresh(new CustomLoopViewPager.SwipeRefreshListener() {
			@Override
			public void onIdleChanged(boolean idle) {
				if (swipeContainer != null) {
					swipeContainer.setEnabled(idle);
				}
			}
		});
		bannerPager.setScaleType(ImageView.ScaleType.FIT_XY);
		// Banners span the screen minus a dimen_12 margin on each side; with a 1080 px screen and
		// a 36 px margin the image width is 1008 px.
		int screenWidth = DisplayUtils.getScreenWidth(context);
		int paddingWidth = context.getResources().getDimensionPixelSize(R.dimen.dimen_12);
		int imagePxWidth = screenWidth - paddingWidth * 2;
		bannerPager.setImageWidth(imagePxWidth);
		bannerPager.setOnPagerClickListener(new OnPagerClickListener<LooperViewPageBanner>() {
			@Override
			public void onPagerClick(LooperViewPageBanner viewPageBanner, int position) {
				// On tap, sends three analytics events (banner event, attribution click, promotion
				// click) and opens the banner link through LinkRouter with the attribution info.
				HashMap<String, Object> params = new HashMap();
				params.put("af_banner_name", viewPageBanner.getName());
				params.put("af_banner_url", viewPageBanner.getLink());
				params.put("af_page", "e");
				EventTracker.sendEvent(getContext(), "af_banner_account", params);
				//appsFlyer追踪
				String keyword = viewPageBanner.getTracking_title();
				AppsFlyerInfos appsFlyerInfos = AppsFlyerEvents.sendBannerClick(context, keyword,
						viewPageBanner.getName(), "Account", "Account", viewPageBanner.getId(),
						null, String.valueOf(position + 1), "Banner_B", "A_1", null, null);
				LinkRouter.openLink(getContext(), viewPageBanner.getLink(), appsFlyerInfos);
				AnalyticsTracker.getInstance().sendPromotionClick(viewPageBanner.getId(),
						viewPageBanner.getName(), viewPageBanner.getLink(), "banner_1");
			}
		});
		bannerPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				try {
					// viewPageBanners is the list built in this call, so the index refers to the
					// banners passed in.
					LooperViewPageBanner viewPageBanner = viewPageBanners.get(position);
					//appsFlyer追踪
					String keyword = viewPageBanner.getTracking_title();
					AppsFlyerEvents.sendBannerImpression(context, keyword, viewPageBanner.getName(), "Account", "Account",
							viewPageBanner.getId(), null, String.valueOf(position + 1), "Banner_B", "A_1", null, null);
					AnalyticsTracker.getInstance().sendPromotionView("Account", viewPageBanner.getId(),
							viewPageBanner.getName(), viewPageBanner.getLink(), "banner_1");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		// Reports the first banner's impression at once, with the same one-based position "1" used
		// by onPageSelected.
		try {
			LooperViewPageBanner viewPageBanner = viewPageBanners.get(0);
			//appsFlyer追踪
			String keyword = viewPageBanner.getTracking_title();
			AppsFlyerEvents.sendBannerImpression(context, keyword,
					viewPageBanner.getName(), "Account", "Account", viewPageBanner.getId(), null,
					'1' + "", "Banner_B", "A_1", null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reset before loading so the height tracks only this set of images. Example: images load
		// with heights 200 then 240 then 220; the pager becomes 200, then 240, and stays 240.
		bannerHeight = 0;
		bannerPager.setData(viewPageBanners, new CustomDraweeView.ImageLoadListener() {
			@Override
			public void onImageLoaded(@Nullable Object args, int width, int height) {
				if (height > bannerHeight) {
					bannerHeight = height;
					if (bannerPager != null) {
						ViewGroup.LayoutParams lp = bannerPager.getLayoutParams();
						if (lp != null) {
							lp.height = height;
							bannerPager.setLayoutParams(lp);
						}
					}
				}
				// The banner sits in the grid header, so the adapter is refreshed after each image
				// load to re-layout the header.
				if (recommendAdapter != null) {
					recommendAdapter.notifyDataSetChanged();
				}
			}
		});
	}

	/**
	 * Copies userInfo into the header, the toolbar, preferences and Firebase Analytics user
	 * properties, then shows the banner and order badges. It expects userInfo to be non-null and
	 * the header views found in initListener.
	 */
	private void bindUserInfo() {
		loggedIn = AppPrefs.isLoggedIn(context);
		String isValidate = userInfo.getIsValidateEmail();
		String nickName = userInfo.getNickName();
		String pointsBalance = userInfo.getPointsBalance();
		String userIcon = userInfo.getUserIcon();
		String subscribeCount = userInfo.getReservationCount();
		String favoritesCount = userInfo.getFavoriteCount();
		String couponCount = userInfo.getCoupon_count();
		String reviewCount = userInfo.getReview_count();
		int isEmailSub = userInfo.getIsEmailSub();
		String walletCount = userInfo.getEwalletBalance();
		String walletEffectiveAmount = userInfo.getWalletEffectiveAmount();
		// A positive effective wallet amount replaces the plain balance. Example: "12.5" is shown
		// instead of the balance; "0", empty or non-numeric text keeps the balance.
		if (!TextUtils.isEmpty(walletEffectiveAmount)) {
			try {
				if (Double.valueOf(walletEffectiveAmount) > 0) {
					walletCount = walletEffectiveAmount;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (TextUtils.isEmpty(subscribeCount)) {
			subscribeCount = "0";
		}

		String levelId = userInfo.getLevelId();
		int isNewUser;
		int titleId = userInfo.getTitleId();
		needSubscribeEmail = userInfo.getIsNeedSubscribeEmail();
		isNewUser = userInfo.getIsNewUser();
		String isNewUserStr;
		// Stored as the text "1" for a new user and "0" for any other value.
		if (isNewUser == 1) {
			isNewUserStr = "1";
		} else {
			isNewUserStr = "0";
		}

		ArrayList<String> likeIds = userInfo.getLabelIds();
		String walletStr = GearbestUtil.formatPriceWithSymbol(context, GearbestUtil.convertPrice(context, walletCount, 0));
		UserModel user = new UserModel(nickName, couponCount, favoritesCount, reviewCount, pointsBalance);
		saveUser(user);
		AppPrefs.putString(context, "prefs_firstname", userInfo.getNickName());
		AppPrefs.putString(context, "prefs_user_birthday", userInfo.getBirthday());
		AppPrefs.putString(context, "prefs_is_newuser", isNewUserStr);
		AppPrefs.putString(context, "prefs_sex", String.valueOf(userInfo.getSex()));
		AppPrefs.putString(context, "prefs_phone", userInfo.getPhone());
		AppPrefs.putString(context, "prefs_avatar", userInfo.getUserIcon());
		// The list's toString form "[3, 7, 9]" becomes "3,7,9" after removing brackets and spaces;
		// an empty or null list leaves the saved value as it was.
		if (likeIds != null && likeIds.size() > 0) {
			String friendsStr = likeIds.toString().replace("[", "").replace("]", "").replace(" ", "");
			AppPrefs.putString(context, AppPrefs.userLikeIds, friendsStr);
		}
		analytics = GearbestApplication.getInstance().getAnalytics();
		analytics.setUserId(getSiteCode());
		analytics.setUserProperty("target_user_id", getSiteCode());
		// Three outcomes: "0" hides the award, level and VIP views and shows the not-validated
		// text as the name; "1" fills them in; any other value changes none of them.
		if ("0".equals(isValidate)) {
			//Email未激活
			LogUtils.debug("AccountNewFragment", "用户未激活" + analytics);
			analytics.setUserProperty("email_style", "unactivated");
			awardIv.setVisibility(View.GONE);
			levelIv.setVisibility(View.GONE);
			vipCenterTv.setVisibility(View.GONE);
			nickName = context.getString(R.string.no_validated);
		} else if ("1".equals(isValidate)) {
			//Email已激活
			LogUtils.debug("AccountNewFragment", "用户已激活" + analytics);
			analytics.setUserProperty("email_style", "activated");
			// Example: titleId 3 shows awardIcons[2]; 0 or 6 hides the award icon.
			if (titleId > 0 && titleId <= 5) {
				awardIv.setImage(awardIcons[titleId - 1]);
				awardIv.setVisibility(View.VISIBLE);
			} else {
				awardIv.setVisibility(View.GONE);
			}
			if (!TextUtils.isEmpty(levelId)) {
				// Integer.valueOf throws on non-numeric text. Values outside 1..13 leave the level
				// icon's visibility as it was.
				int levelGrade = Integer.valueOf(levelId);
				if (levelGrade > 0 && levelGrade <= 13) {
					levelIv.setImageResource(levelIcons[levelGrade - 1]);
					levelIv.setVisibility(View.VISIBLE);
				}
			}
			vipCenterTv.setVisibility(View.VISIBLE);
			// An empty or literal "null" nickname falls back to the text before "@" in the saved
			// email; without "@" the nickname stays as it was.
			if (TextUtils.isEmpty(nickName) || "null".equalsIgnoreCase(nickName)) {
				String email = getEmail();
				if (!TextUtils.isEmpty(email) && email.contains("@")) {
					nickName = email.substring(0, email.indexOf("@"));
				}
			}
		}

		LogUtils.debug("AccountNewFragment", "review_count-->" + reviewCount);
		emailValidated = !"0".equalsIgnoreCase(isValidate);
		AppPrefs.putString(context, "prefs_is_validated", isValidate);
		AppPrefs.putString(context, "prefs_subscribed", isEmailSub == 1 ? "1" : "0");

		// Repairs icon URLs whose host and "public" path were joined without a slash before the
		// URL is resolved.
		if (!TextUtils.isEmpty(userIcon)) {
			userIcon = userIcon.replace("gearbest.compublic", "gearbest.com/public");
		}
		if (!StringUtils.isBlankOrNull(userIcon)) {
			LogUtils.logDebug("iv_header a:" + userIcon);
			userIcon = ImageUrlUtils.resolveUrl(userIcon);
			LogUtils.logDebug("iv_header a1:" + userIcon);
			avatarIv.setImage(userIcon);
			toolbarHeader.setImage(userIcon);
			AppPrefs.putString(context, "prefs_avatar", userIcon);
		} else {
			avatarIv.setImage(R.drawable.avatar_header);
			toolbarHeader.setImage(R.drawable.avatar_header);
			LogUtils.logDebug("iv_header b R.drawable.head_portrait");
		}
		LogUtils.debug("AccountNewFragment", "user avatar:" + userIcon);
		// Counts above 999 show as "999+" (1200 becomes "999+"). All four are parsed in one try,
		// so if an earlier value is not a number, the later ones are shown uncapped.
		try {
			int point = Integer.parseInt(pointsBalance);
			int follow = Integer.parseInt(favoritesCount);
			int coupon = Integer.parseInt(couponCount);
			int subscribe = Integer.parseInt(subscribeCount);
			if (point > 999) {
				pointsBalance = "999+";
			}
			if (follow > 999) {
				favoritesCount = "999+";
			}
			if (coupon > 999) {
				couponCount = "999+";
			}
			if (subscribe > 999) {
				subscribeCount = "999+";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Unvalidated names are underlined in both the header and the toolbar to show they can be
		// tapped for activation; validated names have only the underline bit removed.
		if (!emailValidated) {
			nameTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
			nameTv.getPaint().setAntiAlias(true);

			toolBarTitle.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
			toolBarTitle.getPaint().setAntiAlias(true);
		} else {
			nameTv.setPaintFlags(nameTv.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
			toolBarTitle.setPaintFlags(toolBarTitle.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
		}

		//隐藏邮件订阅图标
		if (isEmailSub == 1) {
			toolBarEmail.setVisibility(View.GONE);
		} else {
			toolBarEmail.setVisibility(View.VISIBLE);
		}

		nameTv.setText(StringUtils.safeText(nickName));
		toolBarTitle.setText(StringUtils.safeText(nickName));
		pointsTv.setText(pointsBalance);
		favoritesTv.setText(favoritesCount);
		walletTv.setText(walletStr);
		couponTv.setText(couponCount);
		mySubscribeTv.setText(subscribeCount);

		userContainer.setVisibility(loggedIn ? View.VISIBLE : View.GONE);
		signInTv.setVisibility(loggedIn ? View.GONE : View.VISIBLE);
		nameTv.setVisibility(loggedIn ? View.VISIBLE : View.GONE);
		// The prompt needs all three: the email icon visible (not subscribed), a signed-in user
		// and needSubscribeEmail equal to 1.
		if (toolBarEmail.getVisibility() == View.VISIBLE && loggedIn && needSubscribeEmail == 1) {
			tv_get_point_eu.setVisibility(View.VISIBLE);
		} else {
			tv_get_point_eu.setVisibility(View.GONE);
		}
		showCenterBanner(userInfo.getCenterBanner());
		updateOrderBadges();
	}

	/**
	 * Pull-to-refresh handler. Signed in, it allows a banner rebuild, logs a page view and reloads
	 * the profile, which stops the spinner itself. Signed out, the spinner stops here.
	 * Recommendations reload either way.
	 */
	private void refreshData() {
		LogUtils.debug("AccountNewFragment", "onRefresh");
		if (loggedIn) {
			needBannerReload = true;
			//用户是登录状态
			//appsflyer追踪
			AppsFlyerEvents.sendFragmentPageView(this, "Account", "", "", "", "", prePage2);
			loadUserInfo();
		} else {
			if (swipeContainer.isRefreshing()) {
				swipeContainer.setRefreshing(false);
			}
		}
		loadRecommend();
	}

	/**
	 * Loads banners on their own, used when signed out (see onActivityCreated). The country code
	 * defaults to "GB". Failures are ignored.
	 */
	private void loadCenterBanner() {
		final String country = AppPrefs.getString(context, AppPrefs.countryCode, "GB");

		HomeDataManager.getInstance().loadAccountBanner(context, country, new ResponseCallback<String>() {
			@Override
			public void onSuccess(int requestCode, @Nullable Object tag, int statusCode, String response) {
				if (!TextUtils.isEmpty(response)) {
					try {
						JSONObject json = new JSONObject(response);
						int status = json.optInt("status");
						if (status == 0) {
							String msg = json.optString("data");
							JSONObject dataObject = new JSONObject(msg);
							String bannerJson = dataObject.optString("centerBanner");
							if (!TextUtils.isEmpty(bannerJson)) {
								List<AccountBannerModel> banners = SerializationUtils.parseList(bannerJson, AccountBannerModel.class);
								// Forces a rebuild even if a carousel was already shown.
								needBannerReload = true;
								showCenterBanner(banners);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFailure(int requestCode, @Nullable Object tag, int errorCode, @Nullable Exception e) {

			}
		});
	}

	/**
	 * Registers for EventBus events (matched by the unregister in onDestroyView) and precomputes
	 * sizes. Example: with a 1080 px screen and dimen_360 of 1080 px, scaledHeaderHeight is
	 * dimen_180 scaled by 1, and scaledToolbarHeight is 144 * 1080 / 720 = 216.
	 */
	@Override
	public void initData() {
		super.initData();
		instance = this;
		if (!eventBus.isRegistered(this)) {
			eventBus.register(this);
		}
		loggedIn = AppPrefs.isLoggedIn(context);
		loginLabel = getString(R.string.login_label);
		designWidth = (int) getResources().getDimension(R.dimen.dimen_360);
		headerDesignHeight = (int) getResources().getDimension(R.dimen.dimen_180);
		scaledHeaderHeight = headerDesignHeight * screenWidth / designWidth;
		scaledToolbarHeight = 144 * screenWidth / 720;
	}

	@Override
	public void initListener() {
		super.initListener();
		final View headerView = layoutInflater.inflate(R.layout.fragment_account_header, null);
		likeRecyclerView.addHeaderView(headerView);

		headerView.findViewById(R.id.ll_site).setOnClickListener(this);

		siteTv = (TextView) headerView.findViewById(R.id.tv_site);
		siteIv = (CustomDraweeView) headerView.findViewById(R.id.iv_site);
		siteLayout = headerView.findViewById(R.id.rl_site);

		avatarIv = (CustomDraweeView) headerView.findViewById(R.id.iv_header);
		headerContainer = (CustomDraweeView) headerView.findViewById(R.id.header_container);
		nameTv = (TextView) headerView.findViewById(R.id.tv_name);

		favoritesTv = (TextView) headerView.findViewById(R.id.tv_my_favorites);
		walletTv = (TextView) headerView.findViewById(R.id.my_wallet_text);
		couponTv = (TextView) headerView.findViewById(R.id.tv_my_coupon);
		pointsTv = (TextView) headerView.findViewById(R.id.tv_my_points);
		unpaidTv = (TextView) headerView.findViewById(R.id.total_unpaid_text);
		notShippedTv = (TextView) headerView.findViewById(R.id.total_not_shipped_text);
		shippedOutTv = (TextView) headerView.findViewById(R.id.total_shipped_out_text);
		reviewsTv = (TextView) headerView.findViewById(R.id.reviews_count_text);
		signInTv = (TextView) headerView.findViewById(R.id.tv_sign_in);
		vipCenterTv = (TextView) headerView.findViewById(R.id.tv_vip_center);
		recentlyViewedTv = (TextView) headerView.findViewById(R.id.tv_recently_viewed);
		myOrderTv = (TextView) headerView.findViewById(R.id.tv_myorder);
		topPickTitleTv = (TextView) headerView.findViewById(R.id.top_pick_title_tv);
		dailySignInTv = (TextView) headerView.findViewById(R.id.daily_sign_in_text);
		userContainer = (RelativeLayout) headerView.findViewById(R.id.rl_user_container);
		levelIv = (ImageView) headerView.findViewById(R.id.iv_level);
		awardIv = (CustomDraweeView) headerView.findViewById(R.id.iv_award);
		bannerPager = (CustomLoopViewPager) headerView.findViewById(R.id.account_banner_viewpager);
		mySubscribeTv = (TextView) headerView.findViewById(R.id.tv_my_subscribe);
		bannerLayout = (LinearLayout) headerView.findViewById(R.id.layout_banner_viewpager);

		StatusBarUtils.setStatusBarView(getActivity(), tvTop);
		StatusBarUtils.setLightStatusBar(getActivity(), true);

		bannerLayout.setVisibility(View.GONE);
		dailySignInTv.setVisibility(loggedIn ? View.VISIBLE : View.GONE);
		signInTv.setVisibility(loggedIn ? View.GONE : View.VISIBLE);
		signInTv.setText(loginLabel);
		toolBarTitle.setText(loginLabel);

		// Toolbar height is dimen_50 plus the status bar height, with top padding equal to the
		// status bar, so its content sits below the status bar.
		int paddingVertical = getResources().getDimensionPixelSize(R.dimen.dimen_50);
		int paddingTop = StatusBarUtils.getStatusBarHeight(context);
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) accountToolBar.getLayoutParams();
		lp.height = paddingVertical + paddingTop;
		accountToolBar.setPadding(0, paddingTop, 0, 0);
		accountToolBar.setLayoutParams(lp);
		toolsBarDivider.setVisibility(View.GONE);
		toolBarTitle.setVisibility(View.GONE);
		toolbarHeader.setVisibility(View.GONE);
		tv_get_point_eu.setVisibility(View.GONE);
		userContainer.setVisibility(View.GONE);
		backTopIV.setVisibility(View.GONE);

		recommendAdapter = new RecommendAdapter(context);
		likeRecyclerView.setAdapter(recommendAdapter);
		likeRecyclerView.setNumColumns(2);

		swipeContainer.setColorSchemeResources(R.color.orange_ffda00);
		// Posted so the height is read after layout, when getHeight no longer returns 0.
		accountToolBar.post(new Runnable() {
			@Override
			public void run() {
				toolbarBottom = accountToolBar.getHeight();
			}
		});

		lastScrollY = 0;
		maxScrollY = DisplayUtils.dp2px(context, 100.0F);
		toolbarBaseColor = (ContextCompat.getColor(context, R.color.white)) & 0x00FFFFFF;

		recommendAdapter.clear();
		likeRecyclerView.scrollTo(0, 0);
		likeRecyclerView.smoothScrollToPositionFromTop(0, 0);

		likeRecyclerView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// The header's screen y drives everything below: scrollY is capped at 0, so
				// refresh is enabled only when the header's top is at or below the screen's top,
				// and its absolute value is then the distance scrolled.
				int[] location = new int[2];
				headerView.getLocationOnScreen(location);
				int currentScrollY = location[1];
				scrollY = Math.min(currentScrollY, 0);

				LogUtils.debug("_onScroll scrollY", scrollY);
				if (scrollY >= 0) {
					swipeContainer.setEnabled(true);
					LogUtils.debug("_onScroll setEnabled", true);

				} else {
					swipeContainer.setEnabled(false);
					LogUtils.debug("_onScroll setEnabled", false);
				}
				scrollY = Math.abs(scrollY);
				int[] location1 = new int[2];
				myOrderTv.getLocationOnScreen(location1);
				int currentScrollY1 = location1[1];
				// Back-to-top shows once the order row has moved above the toolbar's bottom edge.
				if (currentScrollY1 < toolbarBottom) {
					backTopIV.setVisibility(View.VISIBLE);

				} else {
					backTopIV.setVisibility(View.GONE);
				}

				LogUtils.debug("AccountNewFragment", "background color:" + toolbarColor + "==-1==" + scrollY);
				// Alpha grows linearly with scroll. Example: maxScrollY 300 px and scrollY 150
				// give alpha 150 * 255 / 300 = 127, so the colour is 0x7F in the top byte ORed
				// with the base RGB.
				if (lastScrollY < maxScrollY) {
					scrollY = Math.min(maxScrollY, scrollY);
					scrollAlpha = scrollY > maxScrollY ? maxScrollY : scrollY;
					toolbarColor = ((scrollAlpha * 255 / maxScrollY) << 24) | toolbarBaseColor;
					accountToolBar.setBackgroundColor(toolbarColor);
				}
				// -1 is 0xFFFFFFFF: reached when alpha is 255 and every base RGB bit is set; only
				// then does the compact title, divider and avatar appear and the points prompt
				// hide.
				if (toolbarColor == -1) {
					toolBarTitle.setVisibility(View.VISIBLE);
					toolsBarDivider.setVisibility(View.VISIBLE);
					toolbarHeader.setVisibility(View.VISIBLE);
					if (tv_get_point_eu.getVisibility() == View.VISIBLE) {
						tv_get_point_eu.setVisibility(View.GONE);
					}
				} else {
					toolBarTitle.setVisibility(View.GONE);
					toolsBarDivider.setVisibility(View.GONE);
					toolbarHeader.setVisibility(View.GONE);
					if (toolBarEmail.getVisibility() == View.VISIBLE && loggedIn && needSubscribeEmail == 1) {
						tv_get_point_eu.setVisibility(View.VISIBLE);
					}
				}
				// At the very top, the toolbar is reset to transparent regardless of the colour
				// branch above.
				if (scrollY == 0) {
					toolBarTitle.setVisibility(View.GONE);
					toolsBarDivider.setVisibility(View.GONE);
					toolbarHeader.setVisibility(View.GONE);
					// fully transparent white
					accountToolBar.setBackgroundColor(16777215);
				}
				lastScrollY = scrollY;


			}
		});

		swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				refreshData();
			}
		});

		// Until the profile arrives, the cached first name is shown; if it is null or "null" the
		// text before "@" in the saved email is used, or the whole email when it has no "@".
		if (loggedIn) {
			String firstName = AppPrefs.getString(context, "prefs_firstname", "");
			String email = AppPrefs.getString(context, "prefs_email", "");
			LogUtils.debug("AccountNewFragment", "test,firstname-->" + firstName + ",email-->" + email);
			if (firstName == null || "null".equals(firstName)) {
				firstName = StringUtils.safeText(email.contains("@") ? email.substring(0, email.indexOf("@")) : email);
			} else {
				firstName = StringUtils.safeText(firstName);
			}
			nameTv.setText(firstName);
			toolBarTitle.setText(firstName);
			swipeContainer.setEnabled(true);
		}
		// userInfo is still null on a fresh view, so this hides every order badge.
		updateOrderBadges();
		loadRecommend();

		// Header views are wired by hand because the header is inflated apart from the
		// ButterKnife-bound layout; they share onClick with the toolbar views bound by the
		// annotation.
		signInTv.setOnClickListener(this);
		headerContainer.setOnClickListener(this);
		myOrderTv.setOnClickListener(this);
		nameTv.setOnClickListener(this);
		headerView.findViewById(R.id.tip_all).setOnClickListener(this);
		headerView.findViewById(R.id.recently_viewed).setOnClickListener(this);
		headerView.findViewById(R.id.my_coupon).setOnClickListener(this);
		headerView.findViewById(R.id.my_points).setOnClickListener(this);
		headerView.findViewById(R.id.my_favorites).setOnClickListener(this);
		headerView.findViewById(R.id.my_wallet_container).setOnClickListener(this);
		headerView.findViewById(R.id.daily_sign_in_text).setOnClickListener(this);
		headerView.findViewById(R.id.faq_container).setOnClickListener(this);
		headerView.findViewById(R.id.unpaid_container).setOnClickListener(this);
		headerView.findViewById(R.id.un_shipped_container).setOnClickListener(this);
		headerView.findViewById(R.id.shipped_out_container).setOnClickListener(this);
		headerView.findViewById(R.id.reviews_container).setOnClickListener(this);
		headerView.findViewById(R.id.ll_contact_us).setOnClickListener(this);
		headerView.findViewById(R.id.ll_survey).setOnClickListener(this);
		headerView.findViewById(R.id.tv_vip_center).setOnClickListener(this);
		headerView.findViewById(R.id.my_subscribe).setOnClickListener(this);
	}

	@Override
	public int getLayoutId() {
		return R.layout.fragment_account;
	}

	/**
	 * Signed-out users get no profile response carrying banners, so the banner list is loaded
	 * separately.
	 */
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (!AppPrefs.isLoggedIn(context)) {
			loadCenterBanner();
		}
	}

	/**
	 * Request 2 returns from the personal data screen and reloads the avatar from the saved
	 * preference; request 3 returns from login, and on RESULT_OK the header is reset from the new
	 * login state with banner rebuild allowed.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LogUtils.debug("AccountNewFragment", "resultCode:" + resultCode + ",requestCode:" + requestCode);
		if (requestCode == 2) {
			String image = AppPrefs.getString(context, "prefs_avatar", "");
			if (!StringUtils.isBlankOrNull(image)) {
				LogUtils.logDebug("iv_header c:" + image);
				image = ImageUrlUtils.resolveUrl(image);
				LogUtils.logDebug("iv_header c1:" + image);
				avatarIv.setImage(image);
				toolbarHeader.setImage(image);
			} else {
				avatarIv.setImage(R.drawable.avatar_header);
				toolbarHeader.setImage(R.drawable.avatar_header);
				LogUtils.logDebug("iv_header d R.drawable.head_portrait");
			}
		} else if (requestCode == 3) {
			if (resultCode == Activity.RESULT_OK) {
				needBannerReload = true;
				resetLoggedOutUi();
			}
		}
	}

	/**
	 * Single handler for all taps. Most account entries need login: when signed out they start
	 * login for result 3 instead, and then still send their click-tracking event.
	 */
	@OnClick({R.id.rl_back_top, R.id.account_toolbar_title, R.id.tv_get_point_eu, R.id.account_toolbar_header, R.id.account_setting_iv, R.id.account_message_iv, R.id.account_email})
	@Override
	public void onClick(View v) {
		long clickTime = SystemClock.elapsedRealtime();
		// One-second debounce: clicks at 5000 ms and 5600 ms keep only the first; another at 6100
		// ms is accepted.
		if (clickTime - lastClickTime < 1000) {
			return;
		}
		lastClickTime = clickTime;
		boolean isLogin = AppPrefs.isLoggedIn(context);
		switch (v.getId()) {
			case R.id.rl_back_top:
				likeRecyclerView.smoothScrollToPositionFromTop(0, 0);
				break;
			case R.id.daily_sign_in_text:
				// 签到
				if (!isLogin) {
					startActivityForResult(LoginRegActivity.getStartIntent(context), 3);
				} else {
					AnalyticsTracker.getInstance().sendEvent("Account", "User",
							"click", "ac_" + resources.getString(R.string.event_account_daily_sign_in));
					startActivity(CheckInActivity.getStartIntent(context));
				}
				EventTracker.trackEvent(context, "af_dailysign_account");
				break;
			case R.id.my_points:
				// 我的点数
				if (!isLogin) {
					startActivityForResult(LoginRegActivity.getStartIntent(context), 3);
				} else {
					startActivity(MyPointsActivity.getStartIntent(context));
					AnalyticsTracker.getInstance().sendEvent("Account", "User",
							"click", "ac_" + resources.getString(R.string.event_account_points));
				}
				EventTracker.trackEvent(context, "af_points_account");
				break;
			case R.id.tv_sign_in:
				// 立即登陆
				if (!isLogin) {
					startActivityForResult(LoginRegActivity.getStartIntent(context), 3);
				}
				EventTracker.trackEvent(context, "af_signin_account");
				break;
			case R.id.tv_name:
				// email认证
				if (emailValidated) {
					startActivityForResult(PersonDataSettingActivity.getStartIntent(context), 2);
					AnalyticsTracker.getInstance().sendEvent("Account", "User",
							"click", resources.getString(R.string.event_account_personal_data) + "1");
				} else {
					startActivity(ActivateUserActivity.getStartIntent(context, AppPrefs.getString(context, "prefs_email", "")));
				}
				break;
			case R.id.account_toolbar_title:
				// 邮箱认证
				if (!isLogin) {
					startActivityForResult(LoginRegActivity.getStartIntent(context), 3);
				} else {
					if (emailValidated) {
						startActivityForResult(PersonDataSettingActivity.getStartIntent(context), 2);
						AnalyticsTracker.getInstance().sendEvent("Account", "User",
								"click", resources.getString(R.string.event_account_personal_data) + "2");
					} else {
						startActivity(ActivateUserActivity.getStartIntent(context, AppPrefs.getString(context, "prefs_email", "")));
					}
				}
				break;
			case R.id.account_toolbar_header:
			case R.id.header_container:
				// 头像
				if (!isLogin) {
					startActivityForResult(LoginRegActivity.getStartIntent(context), 3);
				} else {
					startActivityForResult(PersonDataSettingActivity.getStartIntent(context), 2);
					AnalyticsTracker.getInstance().sendEvent("Account", "User",
							"click", "ac_" + resources.getString(R.string.event_account_personal_data));
				}
				EventTracker.trackEvent(context, "af_edit_account");
				break;
			case R.id.tv_get_point_eu:
			case R.id.account_email:
				// 邮件订阅
				AnalyticsTracker.getInstance().sendEvent("Account", "Action Bar",
						"Subscribe", "");
				showEmailSubscribeDialog();
				break;
			case R.id.account_setting_iv:
				// 设置
				startActivity(SettingsActivity.getStartIntent(context));
				AnalyticsTracker.getInstance().sendEvent("Account", "Action Bar",
						"click", "ac_" + resources.getString(R.string.event_account_settings));
				EventTracker.trackEvent(context, "af_setting_account");
				break;
			case R.id.account_message_iv:
				//消息
				if (isLogin) {
					AnalyticsTracker.getInstance().sendEvent("Account", "Action Bar",
							"click", "message");
					context.startActivity(MessageMainActivity.getStartIntent(context));
					trackMessageClick();
				} else {
					startActivityForResult(LoginRegActivity.getStartIntent(context), 3);
				}
				break;

			case R.id.unpaid_container:// Unpaid
				if (!isLogin) {
					startActivityForResult(LoginRegActivity.getStartIntent(context), 3);
				} else {
					AnalyticsTracker.getInstance().sendEvent("Account", "Order",
							"click", "ac_" + resources.getString(R.string.event_order_status_unpaid));
					// The order list is opened with the same type codes used in updateOrderBadges:
					// 1 unpaid, 2 not shipped, 4 shipped out; the all-orders entry passes -1.
					startActivity(MyOrdersActivity.getStartIntent(context, 1));
				}
				EventTracker.trackEvent(context, "af_unpaid_account");
				break;
			case R.id.un_shipped_container: // Not yet Shipped
				if (!isLogin) {
					startActivityForResult(LoginRegActivity.getStartIntent(context), 3);
				} else {
					AnalyticsTracker.getInstance().sendEvent("Account", "Order",
							"click", "ac_" + resources.getString(R.string.event_order_status_not_shipped));
					startActivity(MyOrdersActivity.getStartIntent(context, 2));
				}
				EventTracker.trackEvent(context, "af_notshipped_account");
				break;
			case R.id.shipped_out_container: // Shipped Out
				if (!isLogin) {
					startActivityForResult(LoginRegActivity.getStartIntent(context), 3);
				} else {
					AnalyticsTracker.getInstance().sendEvent("Account", "Order",
							"click", "ac_" + resources.getString(R.string.event_order_status_shipped_out));
					startActivity(MyOrdersActivity.getStartIntent(context, 4));
				}
				EventTracker.trackEvent(context, "af_shippedout_account");
				break;
			case R.id.reviews_container: // Reviews
				if (!isLogin) {
					startActivityForResult(LoginRegActivity.getStartIntent(context), 3);
				} else {
					AnalyticsTracker.getInstance().sendEvent("Account", "User",
							"click", "ac_" + resources.getString(R.string.event_account_reviews));
					startActivity(MyReviewsActivity.getStartIntent(context));
				}
				EventTracker.trackEvent(context, "af_review_account");
				break;
			case R.id.tip_all:
			case R.id.tv_myorder:
				// 全部订单
				if (!isLogin) {
					startActivityForResult(LoginRegActivity.getStartIntent(context), 3);
				} else {
					startActivity(MyOrdersActivity.getStartIntent(context, -1));
					AnalyticsTracker.getInstance().sendEvent("Account", "Order",
							"click", "ac_" + resources.getString(R.string.event_my_orders));
				}
				EventTracker.trackEvent(context, "af_myorder_account");
				break;
			case R.id.my_coupon: // 优惠券
				if (!isLogin) {
					startActivityForResult(LoginRegActivity.getStartIntent(context), 3);
				} else {
					startActivity(MyCouponActivity.getStartIntent(context));
					AnalyticsTracker.getInstance().sendEvent("Account", "User",
							"click", "ac_" + resources.getString(R.string.event_account_coupon));
				}
				EventTracker.trackEvent(context, "af_coupons_account");
				break;
			case R.id.my_favorites: // 我的关注
				if (!isLogin) {
					startActivityForResult(LoginRegActivity.getStartIntent(context), 3);
				} else {
					startActivity(FavoriteActivity.getStartIntent(context));
					AnalyticsTracker.getInstance().sendEvent("Account", "User",
							"click", "ac_" + resources.getString(R.string.event_account_favorites));
				}
				EventTracker.trackEvent(context, "af_favourite_account");
				break;
			case R.id.my_wallet_container: // ewallet
				if (!isLogin) {
					startActivityForResult(LoginRegActivity.getStartIntent(context), 3);
				} else {
					openWallet();
					AnalyticsTracker.getInstance().sendEvent("Account", "User",
							"click", "ac_" + resources.getString(R.string.event_account_gb_wallet));
				}
				EventTracker.trackEvent(context, "af_GBwallet_account");
				break;
			case R.id.recently_viewed:
				// 最近浏览
				if (!isLogin) {
					startActivityForResult(LoginRegActivity.getStartIntent(context), 3);
				} else {
					AnalyticsTracker.getInstance().sendEvent("Account", "User",
							"click", "Viewed");
					startActivity(RecentlyViewedActivity.getStartIntent(context));
				}
				break;
			case R.id.faq_container:// FAQ
				startActivity(FAQActivity.getStartIntent(context));
				AnalyticsTracker.getInstance().sendEvent("Account", "Article",
						"click", "ac_" + resources.getString(R.string.event_account_faq));
				EventTracker.trackEvent(context, "af_faq_account");
				break;
			case R.id.ll_survey:
				SimpleWebViewActivity.show(getActivity(), getString(R.string.app_name), ApiConfig.surveyUrl);
				EventTracker.trackEvent(context, "af_survey_account");
				break;

			case R.id.ll_contact_us:
				String url = ApiConfig.CONTACT_US_URL;
				AnalyticsTracker.getInstance().sendEvent("Account", "Article",
						"click", "ac_" + resources.getString(R.string.event_account_contact_us));
				WebViewActivity.show(context, getStringById(R.string.account_contact_us), url);
				EventTracker.trackEvent(context, "af_contactus_account");
				break;
			case R.id.ll_site:
				startActivity(new Intent(context, ChannelActivity.class));
				break;
			case R.id.my_subscribe:
				if (isLogin) {
					context.startActivity(SubscribeActivity.getStartIntent(context));
					AnalyticsTracker.getInstance().sendEvent("Account", "User",
							"click", "user_my_reserve_center");
				} else {
					// Login here is started without a request code, so returning from it does not
					// go through the request-3 reset in onActivityResult.
					context.startActivity(LoginRegActivity.getStartIntent(context));
				}

				break;
			case R.id.tv_vip_center:
				if (!isLogin) {
					startActivityForResult(LoginRegActivity.getStartIntent(context), 3);
				} else {
					startActivity(UserCenterActivity.getStartIntent(context));
				}
				ArrayMap<String, Object> params = new ArrayMap<>();
				params.put("af_page", "e");
				EventTracker.sendEvent(context, "af_clickenter_vipcenter", params);
				break;
			default:
				break;
		}
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Exposes this fragment through a static field of MainActivity as soon as it is created.
		MainActivity.accountNewFragment = AccountNewFragment.this;

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		LogUtils.debug("AccountNewFragment", "onDestroyView");
		// Pairs with the registration in initData, so the bus stops delivering events to a view
		// that no longer exists.
		if (eventBus.isRegistered(this)) {
			eventBus.unregister(this);
		}
	}

	/**
	 * Clears the Firebase user id and the two user properties set in bindUserInfo, drops the
	 * cached profile and resets the header.
	 */
	public void onLogout() {
		LogUtils.logDebug("analytics cleared");
		if (analytics != null) {
			analytics.setUserId("");
			analytics.setUserProperty("email_style", "");
			analytics.setUserProperty("target_user_id", "");
		}
		userInfo = null;

		resetLoggedOutUi();
	}

	/**
	 * Reloads recommendations only when the grid is still showing a cached response.
	 */
	public void onNetworkConnected() {
		LogUtils.debug("AccountNewFragment", "onNetConnected====" + recommendLoaded);
		if (recommendLoaded) {
			loadRecommend();
		}
	}

	/**
	 * Puts the header back to its signed-out look: zero counters, default avatar, hidden badges,
	 * level and award. Any exception, such as from header views not yet found, is caught and
	 * printed.
	 */
	public void resetLoggedOutUi() {
		try {
			loggedIn = AppPrefs.isLoggedIn(context);
			if (signInTv != null) {
				signInTv.setVisibility(loggedIn ? View.GONE : View.VISIBLE);
			}
			dailySignInTv.setVisibility(loggedIn ? View.VISIBLE : View.GONE);
			if (unpaidTv != null) {
				unpaidTv.setVisibility(View.GONE);
			}
			notShippedTv.setVisibility(View.GONE);
			shippedOutTv.setVisibility(View.GONE);
			reviewsTv.setVisibility(View.GONE);
			nameTv.setText("");
			toolBarTitle.setText(R.string.login_label);
			pointsTv.setText("0");
			favoritesTv.setText("0");
			walletTv.setText("0");
			couponTv.setText("0");
			toolBarTitle.setPaintFlags(nameTv.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
			avatarIv.setImage(R.drawable.avatar_header);
			toolbarHeader.setImage(R.drawable.avatar_header);
			LogUtils.logDebug("iv_header e R.drawable.head_portrait");
			likeRecyclerView.smoothScrollToPositionFromTop(0, 0);
			tv_get_point_eu.setVisibility(View.GONE);
			awardIv.setVisibility(View.GONE);
			levelIv.setVisibility(View.GONE);
			vipCenterTv.setVisibility(View.GONE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Signed in, reloads the profile and asks for the unread-message count; signed out, hides the
	 * message badge.
	 */
	public void loadPersonalInfo() {
		loggedIn = AppPrefs.isLoggedIn(context);
		if (loggedIn) {
			LogUtils.debug("AccountNewFragment", "加载个人信息");
			loadUserInfo();
			AnalyticsManager.getInstance((BaseActivity) context).fetchUnreadCount();
		} else {
			messageCountTv.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Derives the four badges from userInfo. reviews starts as review_count and is replaced by a
	 * type-7 entry; types that fail to parse become 0 and are ignored. Example: entries (type "1",
	 * count "3") and (type "4", count "0") show an unpaid badge of 3 and hide shipped out.
	 */
	public void updateOrderBadges() {
		String unpaid = "0";
		String notShipped = "0";
		String shippedOut = "0";
		String reviews = "0";
		if (userInfo != null) {
			reviews = userInfo.getReview_count();
			ArrayList<OrderNavModel> orderNavs = userInfo.getOrderNav();
			if (orderNavs != null) {
				for (int i = 0; i < orderNavs.size(); i++) {
					OrderNavModel orderNavModel = orderNavs.get(i);
					int type = 0;
					try {
						type = Integer.parseInt(orderNavModel.getType());
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
					switch (type) {
						case 1:
							unpaid = orderNavModel.getCount();
							break;
						case 2:
							notShipped = orderNavModel.getCount();
							break;
						case 4:
							shippedOut = orderNavModel.getCount();
							break;
						case 7:
							reviews = orderNavModel.getCount();
							break;
						default:
							break;
					}
				}
			}
		}

		// A badge is hidden when its count is blank, null or exactly "0".
		if (StringUtils.isBlankOrNull(unpaid) || unpaid.equals("0")) {
			unpaidTv.setVisibility(View.GONE);
		} else {
			unpaidTv.setText(unpaid);
			unpaidTv.setVisibility(View.VISIBLE);
		}

		if (StringUtils.isBlankOrNull(notShipped) || notShipped.equals("0")) {
			notShippedTv.setVisibility(View.GONE);
		} else {
			notShippedTv.setText(notShipped);
			notShippedTv.setVisibility(View.VISIBLE);
		}

		if (StringUtils.isBlankOrNull(shippedOut) || shippedOut.equals("0")) {
			shippedOutTv.setVisibility(View.GONE);
		} else {
			shippedOutTv.setText(shippedOut);
			shippedOutTv.setVisibility(View.VISIBLE);
		}

		if (StringUtils.isBlankOrNull(reviews) || reviews.equals("0")) {
			reviewsTv.setVisibility(View.GONE);
		} else {
			reviewsTv.setText(reviews);
			reviewsTv.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Sends the message-button event with a JSON payload holding the page name, the user id and a
	 * fixed entry type and rank of "1".
	 */
	private void trackMessageClick() {
		ArrayMap<String, Object> params = new ArrayMap<>();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("name", "MyMessages");
			jsonObject.put("userID", AppPrefs.getUserId(getActivity()));
			JSONObject entObject = new JSONObject();
			entObject.put("ty", "1");
			entObject.put("rank", "1");
			jsonObject.put("ent", entObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params.put("af_inner", jsonObject);
		EventTracker.sendEvent(getActivity(), "af_message_btn_click", params);
	}

	/**
	 * The subscribe icon shows only for a signed-in user whose saved subscription flag is "0"; a
	 * missing flag defaults to "0".
	 */
	private void updateEmailIcon() {
		if (AppPrefs.isLoggedIn(context)) {
			String subscribed = AppPrefs.getString(context, "prefs_subscribed", "0");
			if ("0".equals(subscribed)) {
				toolBarEmail.setVisibility(View.VISIBLE);
			} else {
				toolBarEmail.setVisibility(View.GONE);
			}
		} else {
			toolBarEmail.setVisibility(View.GONE);
		}
	}

	/**
	 * Counts goods viewed in the last 60 days (60 * 86,400,000 ms) from the history provider,
	 * limited to 100 rows, and shows the count. The cursor is closed in finally even if the query
	 * or update fails.
	 */
	private void updateRecentlyViewedCount() {
		Cursor cursor = null;
		try {
			long now = System.currentTimeMillis();
			long minViewTime = now - 60L * 86400000L;
			ContentResolver resolver = context.getContentResolver();
			cursor = resolver.query(GoodsHistoryContract.CONTENT_URI, null, "add_time>=? and add_time<?", new String[]{String.valueOf(minViewTime), String.valueOf(now)}, "add_time DESC LIMIT 100");
			pendingScroll = cursor.getCount();
			if (pendingScroll > 100) {
				pendingScroll = 100;
				context.getContentResolver().delete(GoodsHistoryContract.CONTENT_URI, "add_time<?", new String[]{String.valueOf(minViewTime)});
			}
			recentlyViewedTv.setText(String.valueOf(pendingScroll));
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
	}

	/**
	 * Each resume refreshes the profile, the recently-viewed count, the email icon and the site
	 * indicator.
	 */
	@Override
	public void onResume() {
		super.onResume();
		LogUtils.debug("AccountNewFragment", "onResume");
		loadPersonalInfo();
		updateRecentlyViewedCount();
		updateEmailIcon();

		String country = AppPrefs.getString(GearbestApplication.getInstance(), AppPrefs.countryCode, "GB");
		String siteUrl = HomeBannerLoader.getCountryIcon(null);
		// Outside "GB", when an icon URL exists, a flag image is shown; otherwise the text shows
		// the saved pipeline name, defaulting to "GB".
		if (!"GB".equals(country) && !TextUtils.isEmpty(siteUrl)) {
			siteTv.setVisibility(View.GONE);
			siteLayout.setVisibility(View.VISIBLE);
			siteIv.setImage(siteUrl);
		} else {
			siteTv.setVisibility(View.VISIBLE);
			siteLayout.setVisibility(View.GONE);
			String site = AppPrefs.getString(context, AppPrefs.pipelineName, "GB");
			siteTv.setText(site);
		}
		GearbestApplication.getInstance().submitMobPolicyGrantResult();
	}

	/**
	 * Shows a cached response for the request before the network call. It returns true only when
	 * the cache had text and was parsed; it does nothing once recommendLoading is true.
	 */
	private boolean fetchRecommendSync(String url, ArrayMap<String, String> params) {
		if (!recommendLoading) {
			recommendLoading = true;
			String html = ApiCache.getInstance().loadCache(url, params, String.class);
			if (!TextUtils.isEmpty(html)) {
				recommendLoaded = true;
				parseRecommend(html);
				return true;
			}
		}

		return false;
	}

	/**
	 * A saved validation flag of "0" sends an activation email and opens the activation screen
	 * when the reply has status 0; "1" opens the wallet; any other value, such as an empty string
	 * when nothing is saved, does nothing.
	 */
	public void openWallet() {
		String isValidate = AppPrefs.getString(context, "prefs_is_validated", "");
		if ("0".equals(isValidate)) {
			try {
				showLoadingDialog(0);
				AccountManager.getInstance().sendActivationEmail(context, "", new ResponseCallback<String>() {
					@Override
					public void onSuccess(int requestCode, @Nullable Object tag, int statusCode, String response) {
						dismissLoading();
						LogUtils.debug("AccountNewFragment", "activity:" + response);
						try {
							JSONObject json = new JSONObject(response);
							int status = json.optInt("status");
							if (status == 0) {
								startActivity(ActivateUserActivity.getStartIntent(context, AppPrefs.getString(context, "prefs_email", "")));
							}
						} catch (JSONException e) {
							e.printStackTrace();
							dismissLoading();
						}
					}

					@Override
					public void onFailure(int requestCode, @Nullable Object tag, int errorCode, @Nullable Exception e) {
						dismissLoading();
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
				dismissLoading();
			}
		} else if ("1".equals(isValidate)) {
			startActivity(WalletDetailActivity.getStartIntent(context));
		}
	}

	/**
	 * Handles bus messages on the main thread: "refresh_account" reloads the profile; a currency
	 * or pipeline change reformats the wallet the same way bindUserInfo does; the unread-count
	 * message shows the badge only for counts above 0.
	 */
	public void onEventMainThread(MainEvent event) {
		String msg = event.msg;
		if ("refresh_account".equals(msg)) {
			loadPersonalInfo();
		} else if ("change_currency".equals(msg) || "change_pipeline".equals(msg)) {
			// 修改币种或者切换渠道
			if (userInfo != null) {
				String walletCount = userInfo.getEwalletBalance();
				String walletEffectiveAmount = userInfo.getWalletEffectiveAmount();
				if (!TextUtils.isEmpty(walletEffectiveAmount)) {
					try {
						if (Double.valueOf(walletEffectiveAmount) > 0) {
							walletCount = walletEffectiveAmount;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				String walletStr = GearbestUtil.formatPriceWithSymbol(context, GearbestUtil.convertPrice(context, walletCount, 0));
				walletTv.setText(walletStr);
			}
			if ("change_pipeline".equals(msg)) {
				// A new pipeline can bring different banners, so the next showCenterBanner call
				// may rebuild the carousel.
				needBannerReload = true;
			}
		} else if ("get_message_unread_count".equals(msg)) {
			if (event.messageUnreadCount <= 0) {
				messageCountTv.setVisibility(View.INVISIBLE);
			} else {
				messageCountTv.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Shows the image from a non-empty event message in the site flag view.
	 */
	public void onEventMainThread(FlagEvent event) {
		String msg = event.msg;
		if (!TextUtils.isEmpty(msg)) {
			if (siteIv != null) {
				siteIv.setImage(msg);
			}
		}
	}

	/**
	 * Picks EmailDialog when getCountryIsEu() returns 0 and EmailDialogEU otherwise. Both are
	 * created once and reused, prefilled with the saved email, and dim the window to half alpha
	 * until dismissed; the submitted address goes to subscribeEmail.
	 */
	private void showEmailSubscribeDialog() {
		if (GearbestUtil.isActivityFinishing(getActivity())) {
			return;
		}
		boolean iseu = (getCountryIsEu() == 0);
		if (iseu) {
			if (emailDialog == null) {
				emailDialog = new EmailDialog(context, R.style.Transparent);
			}

			if (!TextUtils.isEmpty(getEmail())) {
				emailDialog.setEmail(getEmail());
			}
			emailDialog.setCanceledOnTouchOutside(false);
			emailDialog.setOnResultListener(new OnResultListener() {
				@Override
				public void onResult(final String email) {
					subscribeEmail(email);
				}
			});
			emailDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					DisplayUtils.setWindowAlpha(context, 1.0f);
				}
			});

			try {
				emailDialog.show();
				DisplayUtils.setWindowAlpha(context, 0.5f);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			if (emailDialogEu == null) {
				emailDialogEu = new EmailDialogEU(context, R.style.Transparent);
			}

			if (!TextUtils.isEmpty(getEmail())) {
				emailDialogEu.setEmail(getEmail());
			}
			emailDialogEu.setCanceledOnTouchOutside(false);
			emailDialogEu.setOnResultListener(new OnResultListener() {
				@Override
				public void onResult(final String email) {
					subscribeEmail(email);
				}
			});
			emailDialogEu.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					DisplayUtils.setWindowAlpha(context, 1.0f);
				}
			});

			try {
				emailDialogEu.show();
				DisplayUtils.setWindowAlpha(context, 0.5f);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Builds the recommendation request, paints any cached result at once through
	 * fetchRecommendSync, then requests fresh data. Success replaces the grid; failure keeps
	 * whatever list is shown and only sets the title's visibility.
	 */
	private void loadRecommend() {
		try {
			LogUtils.debug("AccountNewFragment", "begin show recommend UI");
			ArrayMap<String, String> params = RecommendUtils.buildRecommendParams(
					context,
					"1040101",
					null,
					null,
					null,
					null,
					null,
					null,
					null);
			fetchRecommendSync("/recommend", params);
			RecommendUtils.requestRecommend(context, params, new ResponseCallback<String>() {

				@Override
				public void onSuccess(int requestCode, @Nullable Object tag, int statusCode,
									  String response) {
					recommendLoaded = false;
					parseRecommend(response);
				}

				@Override
				public void onFailure(int requestCode, @Nullable Object tag, int errorCode, @Nullable Exception e) {
					if (recommendList != null && recommendList.size() > 0) {
						topPickTitleTv.setVisibility(View.VISIBLE);
					} else {
						topPickTitleTv.setVisibility(View.INVISIBLE);
					}
					if (e != null) {
						e.printStackTrace();
					}

				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Posts the address to "/index/subscribe". loggedIn is read before the request, so the success
	 * handler uses the state as it was when the user submitted.
	 */
	private void subscribeEmail(final String email) {
		showLoadingDialog(R.string.loading);
		loggedIn = AppPrefs.isLoggedIn(context);
		ArrayMap<String, Object> params = new ArrayMap<>();
		params.put("email", email);
		params.put("subscribedSource", 6);
		RequestClient.getInstance(getActivity()).post("/index/subscribe", params, new ResponseCallback<String>() {
			@Override
			public void onSuccess(int requestCode, @Nullable Object tag, int statusCode, String response) {
				dismissLoading();
				int status = -1;
				String msg = null;
				try {
					JSONObject json = new JSONObject(response);
					status = json.optInt("status");
					msg = json.optString("msg");
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Status 0 stores the subscription and hides both prompts only for a signed-in
				// user; the other status handled here hides them without storing anything; all
				// other statuses only show the server message. Any open dialog is dismissed in
				// every success case, while a network failure leaves it open.
				if (status == 0) {
					if (!TextUtils.isEmpty(msg)) {
						ToastHelper.with(context).showText(msg);
					}
					if (loggedIn) {
						AppPrefs.putString(context, "prefs_subscribed", "1");
						tv_get_point_eu.setVisibility(View.GONE);
						toolBarEmail.setVisibility(View.GONE);
						eventBus.post(new MainEvent("email_subscribe_from_account_eu"));
					}
				} else if (status == 10070301) {
					if (!TextUtils.isEmpty(msg)) {
						ToastHelper.with(context).showText(msg);
					}
					tv_get_point_eu.setVisibility(View.GONE);
					toolBarEmail.setVisibility(View.GONE);
				} else {
					if (!TextUtils.isEmpty(msg)) {
						ToastHelper.with(context).showText(msg);
					}
				}
				if (emailDialog != null && emailDialog.isShowing()) {
					emailDialog.dismiss();
				}
				if (emailDialogEu != null && emailDialogEu.isShowing()) {
					emailDialogEu.dismiss();
				}
			}

			@Override
			public void onFailure(int requestCode, @Nullable Object tag, int errorCode, @Nullable Exception e) {
				dismissLoading();
				ToastHelper.with(context).showMessage(R.string.failure);
			}

		});
	}


	/**
	 * Copies id, link, image URL, name and tracking title from each model, keeping the order; the
	 * list passed in must not be null.
	 */
	private List<LooperViewPageBanner> toLooperBanners(List<AccountBannerModel> bannerModels) {
		List<LooperViewPageBanner> looperViewPageBanners = new ArrayList<>();
		for (AccountBannerModel bannerModel : bannerModels) {
			LooperViewPageBanner looperViewPageBanner = new LooperViewPageBanner();
			looperViewPageBanner.setId(bannerModel.getId());
			looperViewPageBanner.setLink(bannerModel.getBanner_link());
			looperViewPageBanner.setImgUrl(bannerModel.getBanner_url());
			looperViewPageBanner.setName(bannerModel.getName());
			looperViewPageBanner.setTracking_title(bannerModel.getTracking_title());
			looperViewPageBanners.add(looperViewPageBanner);
		}
		return looperViewPageBanners;
	}

	/**
	 * Parses the recommendation JSON into beans and shows them. An item's price falls back to
	 * "displayprice" when "appdisplayprice" is 0 or missing, and the discount is rounded, so 12.6
	 * becomes 13.
	 */
	private void parseRecommend(String html) {
		// json convert object and display
		try {
			JSONArray data = RecommendUtils.parseDataArray(html);
			if (data != null) {
				recommendList = new ArrayList<>();
				for (int i = 0; i < data.length(); i++) {
					JSONObject recommendJson = data.optJSONObject(i);
					CartRecommendBean recommendBean = new CartRecommendBean();
					recommendBean.setGoodsSn(recommendJson.optString("good_sn"));
					recommendBean.setWareCode(recommendJson.optString("warecode"));
					recommendBean.setWebGoodSn(recommendJson.optString("webgoodsn"));
					recommendBean.setGoodsTitle(recommendJson.optString("goodstitle"));
					double display = recommendJson.optDouble("appdisplayprice", 0);
					if (display == 0) {
						display = recommendJson.optDouble("displayprice", 0);

					}
					recommendBean.setDisplayPrice(display);
					recommendBean.setShopPrice(recommendJson.optDouble("shopprice", 0));
					String imgUrl = recommendJson.optString("imgurl");
					// Relative image paths get the image domain; "/a.jpg" and "a.jpg" both become
					// the domain followed by "/a.jpg".
					if (!imgUrl.startsWith("http")) {
						if (imgUrl.startsWith("/")) {
							imgUrl = ApiConfig.IMAGE_DOMAIN + imgUrl;
						} else {
							imgUrl = ApiConfig.IMAGE_DOMAIN + "/" + imgUrl;
						}
					}
					recommendBean.setGoodsImage(imgUrl);
					recommendBean.setDiscount(Math.round((float) recommendJson.optDouble("discount", 0d)));
					JSONObject tagObj = RecommendUtils.getActivityTag(recommendJson);
					if (tagObj != null) {
						ActivityTag activityTag = new ActivityTag();
						activityTag.setId(tagObj.optInt("label_id"));
						activityTag.setShowType(tagObj.optInt("type"));
						activityTag.setLogo(tagObj.optString("img"));
						activityTag.setTitle(tagObj.optString("text"));
						activityTag.setTitleColor(tagObj.optString("color"));
						activityTag.setBoardColor(tagObj.optString("border_color"));
						activityTag.setBackgroundColor(tagObj.optString("bgColor"));
						activityTag.setUrl(tagObj.optString("app_url"));
						recommendBean.setActivityTag(activityTag);
					}
					recommendList.add(recommendBean);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs even after a parse error, so any items parsed before the error are shown. The
			// grid has two columns; an odd count drops its last item so every row is full, turning
			// 7 items into 6.
			if (recommendList != null && recommendList.size() % 2 != 0 && recommendList.size() > 0) {
				recommendList.remove(recommendList.size() - 1);
			}
			if (recommendList != null && recommendList.size() > 0) {
				recommendAdapter.setBeans(recommendList);
				recommendAdapter.notifyDataSetChanged();
				topPickTitleTv.setVisibility(View.VISIBLE);
			} else {
				topPickTitleTv.setVisibility(View.INVISIBLE);
			}
		}
	}
}
