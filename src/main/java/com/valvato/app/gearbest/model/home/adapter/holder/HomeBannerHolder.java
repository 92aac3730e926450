/*
 * Renders one home-page promotion row as either a grid of up to four images (model type 0) or a
 * swipeable pager (any other type). Each layout is inflated from its ViewStub the first time it is
 * needed, kept in fields and reused, and showing one layout hides the other. Grid banners report
 * impressions for every filled slot during bind and report clicks before routing to the banner
 * link. Pager banners report an impression each time a page is selected. The bound flag makes bind
 * a no-op until reset is called.
 */
package com.valvato.app.gearbest.model.home.adapter.holder;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.load.DecodeFormat;
import com.valvato.app.gearbest.MainActivity;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.analytics.AnalyticsTracker;
import com.valvato.app.gearbest.analytics.AppsFlyerEvents;
import com.valvato.app.gearbest.util.LinkRouter;
import com.valvato.app.gearbest.util.LogUtils;
import com.valvato.app.gearbest.util.DisplayUtils;
import com.valvato.app.gearbest.model.home.adapter.BannerPagerAdapter;
import com.valvato.app.gearbest.model.home.bean.HomePageFourImg;
import com.valvato.app.gearbest.model.home.manager.HomeTabPage;
import com.valvato.app.gearbest.support.widget.image.CustomDraweeView;
import com.valvato.app.gearbest.support.widget.webview.AppsFlyerInfos;

import java.io.Serializable;
import java.util.ArrayList;

public class HomeBannerHolder extends RecyclerView.ViewHolder {
	private MainActivity activity;
	private HomeTabPage manager;
    /**
     * Both stubs stay null until their layout is first shown, so a non-null stub also means that
     * layout has already been inflated and its child views looked up.
     */
    private ViewStub gridStub;
    private ViewStub pagerStub;
    private ViewPager pager;

    private CustomDraweeView gridImage1;
    private CustomDraweeView gridImage2;
    private CustomDraweeView gridImage3;
    private CustomDraweeView gridImage4;
	private CardView gridCard1;
	private CardView gridCard2;
	private CardView gridCard3;
	private CardView gridCard4;
	
	private View gridLineTwo;

    private ViewPager.OnPageChangeListener pageChangeListener;
    private BannerPagerAdapter pagerAdapter;

	/**
	 * Computed once, when the grid is first inflated, from the screen width, and then reused for
	 * every grid bind.
	 */
	private int gridImageWidth;
	/**
	 * Set by the first bind and cleared only by reset(), so repeated binds of the same holder skip
	 * re-rendering and do not resend impressions.
	 */
	private boolean bound;

	public HomeBannerHolder(MainActivity activity, View itemView, HomeTabPage manager) {
		super(itemView);
        this.activity = activity;
		this.manager = manager;
	}

	/**
	 * Must be called before bind() whenever the holder should render again, for example with new
	 * data.
	 */
	public void reset() {
		bound = false;
	}

	/**
	 * The cast assumes item is a HomePageFourImg; any other Serializable throws
	 * ClassCastException.
	 */
	public synchronized void bind(Serializable item) {
		if (bound) return;
		bound = true;

		HomePageFourImg model = (HomePageFourImg) item;
		if (model.getType() == 0) {
            showGridBanners(model.getBanners());
        }else {
		    showPagerBanners(model.getBanners());
        }
	}

    private void showPagerBanners(final ArrayList<HomePageFourImg.Banner> banners){
        if (gridStub != null) {
            gridStub.setVisibility(View.GONE);
        }

        // Inflate and wire the pager only once; later calls reuse the pager, the listener and the
        // adapter.
        if (pagerStub == null) {
            pagerStub = itemView.findViewById(R.id.vs_pager);
            pagerStub.inflate();

            pager = itemView.findViewById(R.id.viewpager);
            // Keeps three pages on each side of the current one alive, so nearby banners are not
            // rebuilt while the user swipes.
            pager.setOffscreenPageLimit(3);

            int margin = activity.getResources().getDimensionPixelSize(R.dimen.dimen_12);
            pager.setPageMargin(margin);

            pageChangeListener = new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // A null banner from the adapter means no impression is sent for that
                    // position.
                    HomePageFourImg.Banner banner = pagerAdapter.getBanner(position);
                    if (banner != null) {
                        // The slot label is one-based, so adapter index 0 is reported as
                        // "banner_1".
                        int index = pagerAdapter.getRealPosition(position);
                        // track the promotion impression of this banner
                        String screen = "Home_mid_" + banner.getName();
                        AnalyticsTracker.getInstance().sendPromotionScreenView(activity, "Home", "", screen, banner.getLink(), "banner_" + (index + 1) );
                        AppsFlyerEvents.sendBannerImpression(activity, banner.getTracking_title(), banner.getName(),
                                "Home", "Home", banner.getId(), null, String.valueOf(index + 1),
                                "Banner_S", "E_1", null, null);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            };
            pager.setOnPageChangeListener(pageChangeListener);

            pagerAdapter = new BannerPagerAdapter(activity, manager, pager);
            pager.setAdapter(pagerAdapter);
        }
        // After inflation, a ViewStub forwards setVisibility to the inflated layout, so this shows
        // the pager.
        pagerStub.setVisibility(View.VISIBLE);

        // With more than one banner the right margin is doubled, e.g. 12dp becomes 24dp, which
        // likely leaves room for the next page to peek in; a single banner keeps the plain margin.
        int margin = activity.getResources().getDimensionPixelSize(R.dimen.dimen_12);
        if (banners != null && banners.size() > 1){
            margin += margin;
        }
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) pager.getLayoutParams();
        if (params != null){
            params.rightMargin = margin;
        }

        // The banners must be handed to the adapter before asking for a start position; -1 means
        // no start position, so no page is selected and no impression is sent.
        pagerAdapter.setBanners(banners);
        int currentItem = pager.getCurrentItem();
        int position = pagerAdapter.getStartPosition();
        if (position != -1) {
            pager.setCurrentItem(position);
            // ViewPager does not fire onPageSelected when the requested item is already current,
            // so the listener is called by hand to still record the impression.
            if (currentItem == position) {
                pageChangeListener.onPageSelected(position);
            }
        }
    }

	private void showGridBanners(final ArrayList<HomePageFourImg.Banner> banners) {
        if (pagerStub != null) {
            pagerStub.setVisibility(View.GONE);
        }

		// First grid use: inflate the stub, cache the four cards and images, and compute the
		// shared image width.
		if (gridStub == null) {
			gridStub = itemView.findViewById(R.id.vs_grid);
			gridStub.inflate();

			gridImage1 = itemView.findViewById(R.id.iv1);
			gridImage2 = itemView.findViewById(R.id.iv2);
			gridImage3 = itemView.findViewById(R.id.iv3);
			gridImage4 = itemView.findViewById(R.id.iv4);

			gridCard1 = itemView.findViewById(R.id.cd1);
			gridCard2 = itemView.findViewById(R.id.cd2);
			gridCard3 = itemView.findViewById(R.id.cd3);
			gridCard4 = itemView.findViewById(R.id.cd4);

			gridLineTwo = itemView.findViewById(R.id.layout_line2);

			int imageSpace = activity.getResources().getDimensionPixelSize(R.dimen.dimen_12);
			imageSpace = imageSpace * 2 + activity.getResources().getDimensionPixelSize(R.dimen.dimen_8);// left, center, right
			// Two outer margins plus one centre gap are removed from the screen width and the rest
			// is halved. For example, a 1080px screen with 36px and 24px dimens gives (1080 - 96)
			// / 2 + 1 = 493px.
			gridImageWidth = (int) ((DisplayUtils.getScreenWidth(activity) - imageSpace) / 2.0f) + 1;// two grid images per row
		}
		gridStub.setVisibility(View.VISIBLE);

        // Fewer than three banners fit on the first row, so the second row is hidden entirely.
        if(banners.size()<3){
            gridLineTwo.setVisibility(View.GONE);
        }
        else{
            gridLineTwo.setVisibility(View.VISIBLE);
        }

        CardView[] cards = new CardView[]{gridCard1, gridCard2, gridCard3, gridCard4};

		CustomDraweeView[] draweeViews = new CustomDraweeView[]{gridImage1, gridImage2, gridImage3, gridImage4};
		// The width is applied on every bind, but only to views that already have layout params.
		for (CustomDraweeView view : draweeViews) {
			if(view.getLayoutParams()!=null)
			view.getLayoutParams().width = gridImageWidth;
		}

        LogUtils.logDebugWithTag("setGridData size", banners.size()+", "+banners.toString());
		// Slots beyond the list size are cleared. For example, with three banners, slot 4 gets an
		// empty image, no click listener and an INVISIBLE card, which keeps its space in the row.
		for (int i = 0; i < 4; i++) {
			if (i < banners.size()) {
				final HomePageFourImg.Banner banner = banners.get(i);
                cards[i].setVisibility(View.VISIBLE);

                // RGB_565 decoding uses half the memory of ARGB_8888 per pixel, at the cost of the
                // alpha channel.
                draweeViews[i].setDecodeFormat(DecodeFormat.PREFER_RGB_565);
				draweeViews[i].loadImage(banner.getImg(), gridImageWidth);

				// track the promotion impression of this banner
				final String bannerTag = "Home_mid_" + banner.getName();
                // Impressions are sent for every filled slot on each effective bind; the bound
                // flag stops duplicates from repeated binds.
                AnalyticsTracker.getInstance().sendPromotionScreenView(activity, "Home", "", bannerTag, banner.getLink(), "banner_" + (i + 1) );
                AppsFlyerEvents.sendBannerImpression(activity, banner.getTracking_title(), banner.getName(),
                        "Home", "Home", banner.getId(), null, String.valueOf(i + 1),
                        "Banner_S", "E_1", null, null);

                // The loop counter is copied into a final local so the click listener can capture
                // it.
                final int index = i;
                draweeViews[i].setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						AnalyticsTracker.getInstance().sendEvent("Home", "Banner", "click", "home advertisement " + banner.getName());
						AnalyticsTracker.getInstance().sendPromotionClickWithoutId(bannerTag, banner.getLink(), "banner_" + (index + 1));
						AppsFlyerInfos appsFlyerInfos = AppsFlyerEvents.sendBannerClick(activity, banner.getTracking_title(), banner.getName(),
								"Home", "Home", banner.getId(), null, String.valueOf(index + 1),
								"Banner_S", "E_1", null, null);
						LinkRouter.openLink(activity, banner.getLink(), appsFlyerInfos);
					}
				});
			} else {
                // Loading an empty path and removing the listener stop a recycled slot from
                // showing or opening a banner from a previous bind.
                draweeViews[i].loadImage("", gridImageWidth);
				draweeViews[i].setOnClickListener(null);
                cards[i].setVisibility(View.INVISIBLE);
            }
		}
	}
}
