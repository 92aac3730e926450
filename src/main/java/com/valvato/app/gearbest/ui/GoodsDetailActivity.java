/*
 * Product detail screen with tabbed pages (overview, description, reviews, discussion) shown in a
 * ViewPager under a PagerSlidingTabStrip. initData binds views with ButterKnife, reads the goods
 * and warehouse ids from intent extras or a link, and creates the adapter, so it must run before
 * initViews, which styles the tabs, attaches the adapter and logs a screen view on each page
 * change. The adapter hands the goods id to every page fragment through its arguments. Back first
 * closes the overview's drawer, then returns to page 0, then leaves.
 */
package com.valvato.app.gearbest.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.KeyEvent;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.analytics.AnalyticsTracker;
import com.valvato.app.gearbest.ui.fragment.GoodsDescriptionFragment;
import com.valvato.app.gearbest.ui.fragment.GoodsDetailOverviewFragment;
import com.valvato.app.gearbest.ui.fragment.GoodsDiscussionFragment;
import com.valvato.app.gearbest.ui.fragment.GoodsReviewsFragment;
import com.valvato.app.gearbest.util.Analytics;
import com.valvato.app.gearbest.util.DensityUtil;
import com.valvato.app.gearbest.util.Logger;
import com.valvato.app.gearbest.widget.PagerSlidingTabStrip;

/**
 * 商品详细页Activity
 */
public class GoodsDetailActivity extends BaseActivity {

	/**
	 * Filled by ButterKnife.bind in initData through the generated binder.
	 */
	@Bind(R.id.top_title)
	PagerSlidingTabStrip top_title;

	@Bind(R.id.goods_detail_pager)
    ViewPager mGoodsInfoViewPager;

	// ViewPager的设配器
	private DetailPagerAdapter pagerAdapter;

	/**
	 * Only the first onResume forces page 0; later resumes keep the page the user was on.
	 */
	private boolean firstResume = true;

	// 商品的值ID、仓库INFO
	private String warehouseCode,warehouseId, goodsId;

	/**
	 * filterQuery and sortQuery are only stored and returned through their accessors; nothing in
	 * this class reads them.
	 */
	private String filterQuery;

	private String sortQuery;

	// 标题文字集合
	private String[] pageTitles;

	// 进入商品界面的起始时间
	private long startTime;

	/**
	 * Updated in onPageSelected and read by onBackPressed.
	 */
	private int currentPage = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goods_detail_main);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (firstResume) {
			firstResume = false;
			mGoodsInfoViewPager.setCurrentItem(0);
		}
	}

	@Override
	public void onBackPressed() {
		// From any other page, back returns to page 0 instead of closing, e.g. page 2 → page 0 →
		// exit.
		if (currentPage == 0) {
			super.onBackPressed();
		} else {
			mGoodsInfoViewPager.setCurrentItem(0);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here only when the overview fragment has been created, page 0 is
		// showing and its closeDrawerIfOpen reports true; returning true stops the default back
		// handling for that press.
		if (KeyEvent.KEYCODE_BACK == keyCode && pagerAdapter.overviewFragment != null
				&& mGoodsInfoViewPager.getCurrentItem() == 0
				&& pagerAdapter.overviewFragment.closeDrawerIfOpen()) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void initData() {
		// Must come first so top_title is bound before initViews styles it.
		ButterKnife.bind(this);

		Analytics.trackScreen("Product Information - Screen");

		// 获取title
		pageTitles = getResources().getStringArray(R.array.viewpager_title);

		// Created before the ids are read, but getItem reads the fields when a page is built, so
		// it sees the values set below.
		pagerAdapter = new DetailPagerAdapter(getSupportFragmentManager());
		// 获取GoodsId、warehouseId以及warehouseCode
		startTime = System.currentTimeMillis();

		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				warehouseId = bundle.getString("wid");
				warehouseCode = bundle.getString("warehouse");
				goodsId = bundle.getString("goods_id");
			}


			// 如有外部连接，根据外部连接获得相应的信息
			Uri data = intent.getData();
			// A link query parameter wins over the extras, e.g. "...?goodsid=123" makes goodsId
			// "123".
			if (data != null) {
				// If the link lacks "goodsid", the goods id from the extras is kept.
				String linkGoodsId = data.getQueryParameter("goodsid");
				if (linkGoodsId != null) {
					goodsId = linkGoodsId;
				}
			}
		}

		setTitle(R.string.detail);
		// The cast assumes the title view sits directly in the Toolbar; otherwise it throws
		// ClassCastException.
		Toolbar.LayoutParams params = (Toolbar.LayoutParams) getTitleView()
				.getLayoutParams();
		params.gravity = Gravity.LEFT;
		getTitleView().setLayoutParams(params);

		// setElevation exists only from API 21, hence the version check.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			getToolbar().setElevation(0);
		}
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
	}

	@Override
	protected void initViews() {
		mGoodsInfoViewPager = (ViewPager) findViewById(R.id.goods_detail_pager);
        mGoodsInfoViewPager.setAdapter(pagerAdapter);

		top_title.setTextColorResource(R.color.white);
		top_title.setIndicatorColorResource(R.color.orenge_f37800);
		top_title.setBackgroundResource(R.color.gray_333333);
		top_title.setDividerColorResource(R.color.transparent);
		top_title.setUnderlineColor(R.color.orenge_f37800);
		top_title.setUnderlineColorResource(R.color.orenge_f37800);
		top_title.a(DensityUtil
				.spToPx(context, 16), null, 0);
		top_title.setTabPaddingLeftRight(5);
		top_title.setUnderlineHeight(2);
		top_title.setIndicatorHeight(5);
		// Keeps up to four pages on each side of the current one alive, so the fragments are not
		// torn down while swiping.
		mGoodsInfoViewPager.setOffscreenPageLimit(4);
		top_title.setViewPager(mGoodsInfoViewPager);

		mGoodsInfoViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				Logger.log("GoodsDetailActivity", "GoodsDetail ViewPager change:" + position);
				currentPage = position;
				// Positions above 3 log nothing.
				switch (position) {
				case 0:// Overview
					AnalyticsTracker.getInstance().trackScreen(context, getString(R.string.screen_name_goods_detail),null);
					break;
				case 1:// Description
					AnalyticsTracker.getInstance().trackScreen(context, getString(R.string.screen_name_goods_description),null);
					break;
				case 2:// Review
					AnalyticsTracker.getInstance().trackEvent(context, getString(R.string.event_category_details),
							getString(R.string.event_action_detail_reviews), "");
					AnalyticsTracker.getInstance().trackScreen(context, getString(R.string.screen_name_goods_reviews), null);
					break;
				case 3:// Discussion
					AnalyticsTracker.getInstance().trackScreen(context, getString(R.string.screen_name_goods_discussion),null);
					break;
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	public long getStartTime() {
		return startTime;
	}

	public String getFilterQuery() {
		return filterQuery;
	}

	public void setFilterQuery(String filterQuery) {
		this.filterQuery = filterQuery;
	}

	public String getSortQuery() {
		return sortQuery;
	}

	public void setSortQuery(String sortQuery) {
		this.sortQuery = sortQuery;
	}

	/**
	 * 选择相应的Fragment
	 * 
	 */
	public void selectPage(int index) {
        mGoodsInfoViewPager.setCurrentItem(index);
	}

	/**
	 * 获得当前ViewPager的页数
	 * 
	 * @return 返回当前的页数
	 */
	public int getPagerPosition() {
		return mGoodsInfoViewPager.getCurrentItem();
	}

    class DetailPagerAdapter extends FragmentPagerAdapter {

		Fragment currentFragment;
		/**
		 * Null until getItem(0) runs; onKeyDown checks for that before asking it to close its
		 * drawer.
		 */
		GoodsDetailOverviewFragment overviewFragment;

		public DetailPagerAdapter(FragmentManager fm) {
			super(fm);

		}

		@Override
		public Fragment getItem(int position) {

			// Each page gets a new Bundle carrying goods_id; only position 0 also gets the
			// warehouse code and id and is remembered in overviewFragment.
			if (position == 0) {
				currentFragment = new GoodsDetailOverviewFragment();
				Bundle bundle = new Bundle();
				bundle.putString("goods_id", goodsId);
				bundle.putString("warehouse", warehouseCode);
				bundle.putString("wid", warehouseId);

				currentFragment.setArguments(bundle);

				overviewFragment = (GoodsDetailOverviewFragment) currentFragment;
			} else if(position == 1){
				currentFragment = new GoodsDescriptionFragment();
				Bundle bundle = new Bundle();
				bundle.putString("goods_id", goodsId);
				currentFragment.setArguments(bundle);
			}else if(position == 2){
				currentFragment = new GoodsReviewsFragment();
				Bundle bundle = new Bundle();
				bundle.putString("goods_id", goodsId);
				currentFragment.setArguments(bundle);
			}else {
				currentFragment = new GoodsDiscussionFragment();

				Bundle bundle = new Bundle();
				bundle.putString("goods_id", goodsId);

				currentFragment.setArguments(bundle);
			}
			return currentFragment;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			Logger.logMessage("getPageTittle:" + pageTitles[position]);
			return pageTitles[position];
		}

		@Override
		public int getCount() {
			// Reports zero pages until initData has loaded the titles.
			return pageTitles == null ? 0 : pageTitles.length;
		}

	}
}
