/*
 * Drives one home tab's header, made of a looping big-banner pager, a horizontally scrolling row
 * of round icons with a small position indicator, and a single atmosphere banner card. bindData
 * stores the header data once per binding, then fills the three sections and sizes the two
 * background views. Those sizes come from the measured heights of the pager, the icon scroll view
 * and the card, and each of those views reports size changes back so the backgrounds are
 * recomputed. While the pager is swiped, the top background's color is blended between the
 * banners' vibrant colors. Analytics impressions and clicks are sent for every section. reset must
 * be called before the holder can be bound again.
 */
package com.valvato.app.gearbest.model.home.adapter.holder;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.load.DecodeFormat;
import com.valvato.app.gearbest.MainActivity;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.analytics.AnalyticsTracker;
import com.valvato.app.gearbest.analytics.AppsFlyerEvents;
import com.valvato.app.gearbest.analytics.EventTracker;
import com.valvato.app.gearbest.util.GearbestUtil;
import com.valvato.app.gearbest.util.LinkRouter;
import com.valvato.app.gearbest.util.LogUtils;
import com.valvato.app.gearbest.util.DisplayUtils;
import com.valvato.app.gearbest.model.home.bean.BeanHomeTab;
import com.valvato.app.gearbest.model.home.bean.HomePageAtmosphereBanner;
import com.valvato.app.gearbest.model.home.bean.HomePageBigBanner;
import com.valvato.app.gearbest.model.home.bean.HomePageHeader;
import com.valvato.app.gearbest.model.home.bean.HomePageRoundIcons;
import com.valvato.app.gearbest.model.home.fragment.HomeModelFragment;
import com.valvato.app.gearbest.model.home.manager.HomeTabPage;
import com.valvato.app.gearbest.support.widget.CustomCardView;
import com.valvato.app.gearbest.support.widget.CustomHorizontalScrollView;
import com.valvato.app.gearbest.support.widget.OnSizeChangeListener;
import com.valvato.app.gearbest.support.widget.image.CustomDraweeView;
import com.valvato.app.gearbest.support.widget.loopviewpager.CustomLoopViewPager;
import com.valvato.app.gearbest.support.widget.loopviewpager.OnPagerClickListener;
import com.valvato.app.gearbest.support.widget.webview.AppsFlyerInfos;
import com.luck.picture.lib.tools.ScreenUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Registered as the size listener of the pager, the icon scroll view and the atmosphere card, so
 * the background heights are recomputed whenever any of them is remeasured.
 */
public class HomePagerHeaderHolder extends RecyclerView.ViewHolder implements OnSizeChangeListener{
    private final String TAG = "HomePagerHeaderHolder";
    private MainActivity activity;
    private HomeModelFragment fragment;
    private View bgBannerTop;
    private CustomDraweeView bgHeader;
    private CustomHorizontalScrollView roundIconsScrollView;
    private LinearLayout roundIconsLayout;
    private View roundIconsLine;
    private View iconsLineIndicator;
    private CustomLoopViewPager bigBannerPager;
    private CustomCardView atmosphereCard;
    private CustomDraweeView atmosphereImage;

    /**
     * Bound data; null until bindData runs. Every has* check and getRoundIconCount guard against
     * it being null.
     */
    private HomePageHeader header;

    /**
     * Image width shared by the big-banner pager and the atmosphere image; fixed once in the
     * constructor.
     */
    private int bannerWidth;

    /**
     * Cached result of the last height pass; -1 means nothing has been applied yet, so the first
     * updateLayoutHeights always writes heights. reset restores -1.
     */
    private int lastBigBannerHeight;

    /**
     * Makes bindData a one-shot until reset clears it.
     */
    private boolean isBound;

    /**
     * Tallest image height loaded so far for the current pager data; the pager height is only
     * raised, never lowered, within one setup.
     */
    private int bigBannerMaxHeight;

    /**
     * Links whose page-selection impression has already been sent, so each link is reported at
     * most once per binding; cleared by reset.
     */
    private ArrayList<String> clickedBannerLinks;

    private int roundIconImageSize;
    private int roundIconItemWidth;

    /**
     * scrollRange is how far the icon row can scroll, in pixels; indicatorWidth is the indicator's
     * share of its track. Both are only written when more than five icons are shown.
     */
    private int scrollRange;
    private int scrollX;
    private int indicatorWidth;
    /**
     * This holder's page index, compared with fragment.getCurrentPage() so that only the visible
     * tab refreshes header colors and sends selection impressions.
     */
    private int position;
    /**
     * -1 is the int value of Color.WHITE. bindData replaces it with the parsed tab color, and
     * setupBigBanner puts it in place of any white banner color.
     */
    private int defaultVibrantColor = -1;
    private HomeTabPage headerManager;

    public HomePagerHeaderHolder(MainActivity act, HomeModelFragment fragment, View itemView,
                                 HomeTabPage headerManager, int position) {
        super(itemView);
        lastBigBannerHeight = -1;
        // The field's initializer runs before this body, so this assignment (the same white value)
        // is the one that holds.
        vibrantColor = -1;
        clickedBannerLinks = new ArrayList<>();
        activity = act;
        this.fragment = fragment;
        this.headerManager = headerManager;
        this.position = position;
        // Example: on a 1080 px screen where dimen_12 resolves to 36 px, bannerWidth is 1080 - 72
        // = 1008.
        bannerWidth = DisplayUtils.getScreenWidth(activity) - 2 * activity.getResources().getDimensionPixelSize(R.dimen.dimen_12);
        bgBannerTop = itemView.findViewById(R.id.bg_banner_top);
        bgHeader = itemView.findViewById(R.id.bg_header);
        roundIconsScrollView = itemView.findViewById(R.id.home_roundicons_sv);
        roundIconsLayout = itemView.findViewById(R.id.layout_home_roundicons);
        roundIconsLine = itemView.findViewById(R.id.layout_roundicons_line);
        iconsLineIndicator = itemView.findViewById(R.id.icons_line_indicator);
        bigBannerPager = itemView.findViewById(R.id.home_banner_viewpager);
        atmosphereCard = itemView.findViewById(R.id.home_atmosphere_card);
        atmosphereImage = itemView.findViewById(R.id.home_atmosphere);
        // Listeners are attached before any data exists. The pager callbacks read header directly,
        // so they depend on bindData having run before pages move.
        setupBigBannerListeners();
        setupScrollListeners();
    }

    /**
     * A background image wins over a color. A color string that fails to parse, or neither value
     * being set, leaves the view transparent. Nothing is done unless updateLayoutHeights has made
     * the view visible.
     */
    private void updateHeaderBackground() {
        if (bgHeader.getVisibility() != View.VISIBLE || header == null || header.getRoundIcons() == null) {
            return;
        }
        String bgPicUrl = header.getRoundIcons().getBackground();
        String bgColorStr = header.getRoundIcons().getColor();
        if (!TextUtils.isEmpty(bgPicUrl)) {
            bgHeader.setImage(bgPicUrl);
        } else if (!TextUtils.isEmpty(bgColorStr)) {
            try {
                int bgColor = Color.parseColor(bgColorStr);
                bgHeader.setBackgroundColor(bgColor);
            } catch (Exception e) {
                e.printStackTrace();
                bgHeader.setBackgroundColor(Color.TRANSPARENT);
            }
        } else {
            bgHeader.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * Both heights are derived from the pager's measured height. The top background covers the
     * upper two thirds of the pager. The header background starts at the pager's lower third, runs
     * past the icon row and its divider, and ends halfway down the atmosphere card. Example: with
     * a 300 px pager, divider hidden, dimen_20 at 60 px, a 240 px icon row and no atmosphere card,
     * bannerHeight is 200, r_h is 300 and iconsHeight is 100 + 300 = 400.
     */
    private void updateLayoutHeights() {
        int bannerHeight = hasBigBanner() ? (int) (bigBannerPager.getHeight() * 2f / 3) : 0;
        int iconsHeight = 0;
        if (hasRoundIcons()) {
            float roundIconH = bigBannerPager.getHeight() / 3f;
            //热门分类icon距bigbannerBottom=roundicons区域icon距bigbannerbottom+divider距iconsscollviewbottom+iconsscollview高度
            float f_h = roundIconsLine.getVisibility() == View.VISIBLE ?
                    activity.getResources().getDimensionPixelSize(R.dimen.dimen_4) + activity.getResources().getDimensionPixelSize(R.dimen.dimen_8) : 0;
            float r_h = f_h + activity.getResources()
                    .getDimensionPixelSize(R.dimen.dimen_20) + roundIconsScrollView.getHeight();
            float atmosphereH = activity.getResources().getDimensionPixelSize(R.dimen.dimen_15) + (float)atmosphereCard.getHeight() / 2;
            iconsHeight = hasBigBanner() ? (int) (hasAtmosphereBanner() ? roundIconH + r_h + atmosphereH : roundIconH + r_h)
                    : (int) (hasAtmosphereBanner() ? r_h + atmosphereH : r_h);
        }
        // onSizeChanged calls this for three views. Returning early when both values are unchanged
        // keeps repeated size callbacks from rewriting layout params.
        if (lastBigBannerHeight == bannerHeight && lastRoundIconsHeight == iconsHeight) {
            return;
        }
        lastBigBannerHeight = bannerHeight;
        lastRoundIconsHeight = iconsHeight;
        if (bannerHeight > 0) {
            bgBannerTop.setVisibility(View.VISIBLE);
            bgBannerTop.getLayoutParams().height = bannerHeight;
        } else {
            bgBannerTop.setVisibility(View.GONE);
        }
        if (iconsHeight > 0) {
            bgHeader.setVisibility(View.VISIBLE);
            bgHeader.getLayoutParams().height = iconsHeight;
        } else {
            bgHeader.setVisibility(View.GONE);
        }
        // Must run after the visibility is set above, because updateHeaderBackground does nothing
        // while bgHeader is not visible.
        updateHeaderBackground();
    }

    private void setupBigBanner() {
        if (!hasBigBanner()) {
            bigBannerPager.setVisibility(View.GONE);
            return;
        }
        bigBannerPager.setVisibility(View.VISIBLE);
        ArrayList<HomePageBigBanner.Banner> banners = header.getBigBanner().getBanners();

        if (banners != null && banners.size() > 0) {
            for (HomePageBigBanner.Banner banner : banners) {
                // A white banner color is treated as unset and replaced by the tab's default
                // color. When no tab color was parsed, the default is white itself, so nothing
                // changes.
                if (banner != null && banner.getVibrantColor() == Color.WHITE) {
                    banner.setVibrantColor(defaultVibrantColor);
                }
            }
            // The first banner's color becomes the header color before any swipe happens.
            applyVibrantColor(banners.get(0).getVibrantColor());
        }
        // Only the tracked maximum is cleared here, not the pager's current layout height. The
        // first image that loads after this sets the height, and later images raise it only if
        // they are taller.
        bigBannerMaxHeight = 0;
        bigBannerPager.setData(banners, new CustomDraweeView.ImageLoadListener() {
            @Override
            public void onImageLoaded(@Nullable Object imageSource, int imgW, int imgH) {
                if (imgH > bigBannerMaxHeight) {
                    bigBannerMaxHeight = imgH;
                    if (bigBannerPager != null) {
                        ViewGroup.LayoutParams lp = bigBannerPager.getLayoutParams();
                        if (lp != null) {
                            lp.height = imgH;
                            bigBannerPager.setLayoutParams(lp);
                        }
                    }
                }
            }
        });
    }

    /**
     * Last color passed to applyVibrantColor, before the white-to-tab-color substitution.
     * getBannerColors returns it as its second entry.
     */
    private int vibrantColor = Color.WHITE;

    // Stores the requested color as given; the painted color falls back to the tab color when unset.
    private void applyVibrantColor(int color) {
        vibrantColor = color;
        if (color == Color.WHITE) {
            int tabColor = fragment.getCurrentTabColor();
            if (tabColor == -1) {
                color = Color.WHITE;
            } else {
                color = tabColor;
            }
        }
        // The fragment is told to refresh only when this holder's tab is the page on screen. The
        // refresh is requested before bgBannerTop is painted.
        if (position == fragment.getCurrentPage()) {
            fragment.refreshHeaderColors();
        }
        bgBannerTop.setBackgroundColor(color);
    }

    private void setupRoundIcons() {
        // The indicator position starts again from zero for the new icon row.
        scrollX = 0;
        if (!hasRoundIcons()) {
            roundIconsScrollView.setVisibility(View.GONE);
            roundIconsLine.setVisibility(View.GONE);
            return;
        }
        roundIconsScrollView.setVisibility(View.VISIBLE);
        // The screen width here comes from the picture library's ScreenUtils, while bannerWidth
        // uses DisplayUtils.
        int screen_w = ScreenUtils.getScreenWidth(activity);
        int margin = activity.getResources().getDimensionPixelOffset(R.dimen.dimen_24);
        // Sizes icons so about four and a half items fit on a screen. Example: screen 1080 and
        // margin 72 give (1080 - 324) / 4.6 = 164, so items are 236 wide and 1080 / 236 ≈ 4.6 are
        // visible.
        roundIconImageSize = (int) ((screen_w - margin * 4.5f) / 4.6f);
        roundIconItemWidth = roundIconImageSize + margin;

        int roundIconsCount = getRoundIconCount();
        // With five icons or fewer, scrollRange and indicatorWidth keep their earlier values. The
        // scroll listener ignores them because it checks the line's visibility first.
        if (roundIconsCount <= 5) {
            roundIconsLine.setVisibility(View.GONE);
        } else {
            roundIconsLine.setVisibility(View.VISIBLE);
            int allIconsW = roundIconItemWidth * roundIconsCount;
            scrollRange = allIconsW - screen_w;
            // Rounds allIconsW / screen_w up to a page count. Example: 8 icons × 236 = 1888; 1888
            // / 1080 is 1 with remainder 808, so there are 2 pages, scrollRange is 808 and the
            // indicator is half of dimen_30.
            int allPages = allIconsW % screen_w;
            int t = allIconsW / screen_w;
            allPages=  allPages == 0 ? t : t + 1 ;
            indicatorWidth =  (int)(activity.getResources().getDimensionPixelSize(R.dimen.dimen_30)/ Float.valueOf(allPages)) ;
            if(iconsLineIndicator.getLayoutParams()!=null){
                iconsLineIndicator.getLayoutParams().width = indicatorWidth ;
            }
        }

        ArrayList<HomePageRoundIcons.Banner> roundIcons = header.getRoundIcons().getBanners();
        if (roundIcons != null) {
            LayoutInflater inflater = LayoutInflater.from(activity);
            // Clears earlier items so rebinding does not append duplicates.
            roundIconsLayout.removeAllViews();
            View item;
            for (int i = 0; i < roundIcons.size(); i++) {
                final HomePageRoundIcons.Banner data = roundIcons.get(i);
                // Copied into a final local so each click listener reports its own 1-based
                // position.
                final int itemIndex = i;
                item = inflater.inflate(R.layout.item_home_icon_view, roundIconsLayout, false);
                CustomDraweeView iv = (CustomDraweeView) item.findViewById(R.id.iv);
                TextView tv = (TextView) item.findViewById(R.id.tv);
                if(item.getLayoutParams()!=null){
                    item.getLayoutParams().width = roundIconItemWidth;
                }

                if(iv.getLayoutParams()!=null){
                    iv.getLayoutParams().width = roundIconImageSize;
                    iv.getLayoutParams().height = roundIconImageSize ;
                }

                // Decoding without an alpha channel halves the bitmap memory per pixel compared
                // with ARGB_8888.
                iv.setDecodeFormat(DecodeFormat.PREFER_RGB_565);
                iv.setImage(data.getImg());

                LogUtils.logDebug("set_navigation_icon_name:" + data.getName()) ;
                tv.setText(data.getName());
                // The text color falls back to black_1 when the icon's color is empty or fails to
                // parse.
                int textColor = activity.getResources().getColor(R.color.black_1);
                try {
                    if (!TextUtils.isEmpty(data.getColor())) {
                        textColor = Color.parseColor(data.getColor());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                tv.setTextColor(textColor);
                // On click, analytics events are sent, then the link opens with the AppsFlyer info
                // returned by sendBannerClick, then an af_iconlist event is sent.
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String trackingTitle = data.getTracking_title();
                        String name  = data.getName() ;
                        String link  = data.getLink() ;
                        String label = "Home_rec_" + name ;
                        AnalyticsTracker.getInstance().sendPromotionScreenView(activity, "Home", "", label, link,
                                "banner_" + (itemIndex + 1));
                        AnalyticsTracker.getInstance().sendEvent("Home", "Classification", "click", "home classification " + (itemIndex + 1));
                        AnalyticsTracker.getInstance().sendPromotionClickWithoutId(label,
                                data.getLink(), "banner_" + (itemIndex + 1));
                        AppsFlyerInfos dataAppsflyer = AppsFlyerEvents.sendBannerClick(activity, trackingTitle,
                                name, "Home", "Home",
                                data.getId(), null, String.valueOf(itemIndex + 1), "Banner_M",
                                "B_1", null, null);
                        LinkRouter.openLink(activity, data.getLink(), dataAppsflyer);
                        HashMap<String, Object> map = new HashMap<String, Object>();
                        map.put("af_name", data.getName());
                        map.put("af_page", "HomeModelFragment");
                        EventTracker.sendEvent(activity, "af_iconlist", map);
                    }
                });
                // One impression is sent for every icon as it is built, whether or not it is
                // scrolled into view.
                AppsFlyerEvents.sendBannerImpression(activity, data.getTracking_title(), data.getName(), "Home", "Home", data.getId(), null, String.valueOf(itemIndex + 1), "Banner_M", "B_1", null, null);
                roundIconsLayout.addView(item);
            }
        }
    }

    private int getRoundIconCount() {
        // Returns 0 if any level of the chain is missing, so callers need no null checks.
        if (header == null || header.getRoundIcons() == null || header.getRoundIcons().getBanners() == null) {
            return 0;
        }
        return header.getRoundIcons().getBanners().size();
    }

    /**
     * Each section counts as present only when its object exists and reports data. These three
     * checks decide visibility and height contributions.
     */
    private boolean hasAtmosphereBanner() {
        return header != null && header.getAtmosphereBanner() != null && header.getAtmosphereBanner().hasData();
    }

    private boolean hasBigBanner() {
        return header != null && header.getBigBanner() != null && header.getBigBanner().hasData();
    }

    private boolean hasRoundIcons() {
        return header != null && header.getRoundIcons() != null && header.getRoundIcons().hasData();
    }

    /**
     * Same -1 "not yet applied" sentinel as lastBigBannerHeight, also restored by reset.
     */
    private int lastRoundIconsHeight = -1;

    private void setupBigBannerListeners() {
        bigBannerPager.setPageMargin(activity.getResources().getDimensionPixelSize(R.dimen.dimen_12));
        bigBannerPager.setRadius(activity.getResources().getDimensionPixelSize(R.dimen.dimen_6));
        bigBannerPager.setScaleType(ImageView.ScaleType.FIT_XY);
        bigBannerPager.setImageWidth(bannerWidth);
        bigBannerPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                int currentPage = bigBannerPager.getCurrentItem();
                int count = header.getBigBanner().getBanners().size();
                float percent = 0;
                int nextPage;
                if (position == currentPage) {//往右 当前 -> 下一屏
                    nextPage = currentPage + 1;
                    if (nextPage >= count) {
                        nextPage = 0;
                    }
                    percent = positionOffset <= 0.19999999f ? 0 : positionOffset >= 0.8f ? 1 : (positionOffset - 0.19999999f) / 0.6f;
                } else {//往左 上一屏 -> 当前
                    nextPage = currentPage - 1;
                    if (nextPage < 0) {
                        nextPage = count - 1;
                    }
                    percent = positionOffset <= 0.19999999f ? 1 : positionOffset >= 0.8f ? 0 : (0.8f - positionOffset) / 0.6f;
                }
                final HomePageBigBanner.Banner currentBanner = header.getBigBanner().getBanners().get(currentPage);
                final HomePageBigBanner.Banner animBanner = header.getBigBanner().getBanners().get(nextPage);
                int startColor = currentBanner.getVibrantColor();
                int endColor = animBanner.getVibrantColor();
                if (startColor == Color.WHITE) {
                    startColor = Color.WHITE;
                }
                if (endColor == Color.WHITE) {
                    endColor = Color.WHITE;
                }
                // The blended color is applied on every scroll frame, so the top background tracks
                // the swipe.
                int newColor = GearbestUtil.blendColor(startColor, endColor, percent);
                applyVibrantColor(newColor);
            }

            @Override
            public void onPageSelected(int position) {
                try {
                    final HomePageBigBanner.Banner data = header.getBigBanner().getBanners().get(position);
                    if (HomePagerHeaderHolder.this.position == fragment.getCurrentPage()) {
                        String link = data.getLink();
                        if (!clickedBannerLinks.contains(link)) {
                            clickedBannerLinks.add(data.getLink());
                            AppsFlyerEvents.sendBannerImpression(activity, data.getTracking_title(), data.getName(), "Home", "Home", data.getId(), null, String.valueOf(position + 1), "Banner_B", "A_1", null, null);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        bigBannerPager.setOnPagerClickListener(new OnPagerClickListener<HomePageBigBanner.Banner>() {
            @Override
            public void onPagerClick(final HomePageBigBanner.Banner data, int position) {
                AnalyticsTracker.getInstance().sendPromotionClickWithoutId("Home_ban_" + data.getName(),
                        data.getLink(), "banner_" + (position + 1));
                AppsFlyerInfos dataAppsflyer = AppsFlyerEvents.sendBannerClick(activity, data.getTracking_title(), data.getName(), "Home", "Home", data.getId(), null, String.valueOf(position + 1), "Banner_B", "A_1", null, null);
                LinkRouter.openLink(activity, data.getLink(), dataAppsflyer);
            }
        });
    }

    private void setupScrollListeners() {
        bigBannerPager.setOnSizeChangeListener(this);
        roundIconsScrollView.setOnSizeChangeListener(this);
        atmosphereCard.setOnSizeChangeListener(this);
        roundIconsScrollView.setCustomOnScrollChangedListener(new CustomHorizontalScrollView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged2(int l, int t, int oldl, int oldt) {
                scrollX = l;
                if (roundIconsLine.getVisibility() == View.VISIBLE && scrollRange > 0) {
                    // The indicator's travel is the track width minus its own width, scaled by the
                    // scroll fraction. Example: track 90, indicator 45, scrollRange 808 and scroll
                    // 404 give (404 / 808) × 45 = 22.
                    int maxMarginLeft = (activity.getResources().getDimensionPixelSize(R.dimen.dimen_30)) -indicatorWidth;
                    int marginleft = (int) (scrollX / Float.valueOf(scrollRange)
                            * maxMarginLeft);
                    iconsLineIndicator.setX(marginleft);
                }
            }
        });
    }

    /**
     * Only the first banner of the atmosphere section is shown and tracked, at position "1".
     */
    private void setupAtmosphereBanner() {
        if (!hasAtmosphereBanner()) {
            atmosphereCard.setVisibility(View.GONE);
            return;
        }
        atmosphereCard.setVisibility(View.VISIBLE);
        final HomePageAtmosphereBanner.Banner banner = header.getAtmosphereBanner().getBanners().get(0);
        atmosphereImage.setDecodeFormat(DecodeFormat.PREFER_RGB_565);
        atmosphereImage.setImageWithWidth(banner.getImg(), bannerWidth);
        AppsFlyerEvents.sendBannerImpression(activity, banner.getTracking_title(), banner.getName(), "Home", "Home", banner.getId(), null, "1", "Banner_M", "C_1", null, null);
        atmosphereImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.getInstance().sendPromotionScreenView(activity, "Home", "", "Home_active_" + banner.getName(), banner.getLink(), "banner_" + 1);
                AnalyticsTracker.getInstance().sendEvent("Home", "activity banner", "click", banner.getName());
                AnalyticsTracker.getInstance().sendPromotionClickWithoutId("Home_active_" + banner.getName(), banner.getLink(), "banner_" + 1);
                AppsFlyerInfos dataAppsflyer = AppsFlyerEvents.sendBannerClick(activity, banner.getTracking_title(), banner.getName(), "Home", "Home", banner.getId(), null, String.valueOf(1), "Banner_M", "C_1", null, null);
                LinkRouter.openLink(activity, banner.getLink(), dataAppsflyer);
            }
        });
    }

    /**
     * Runs only while the fragment is attached, and only once per reset. A second call before
     * reset returns without touching the views.
     */
    public synchronized void bindData(Serializable data, BeanHomeTab beanHomeGearbest) {
        if (fragment == null || !fragment.isAdded()) {
            return;
        }
        if (!isBound) {
            isBound = true;
        } else {
            return;
        }
        header = (HomePageHeader) data;
        String tabColor = beanHomeGearbest == null ? null : beanHomeGearbest.getTabColor();
        if (!TextUtils.isEmpty(tabColor)) {
            // A color given without '#' gets it prepended, e.g. "FF5500" becomes "#FF5500"; a
            // parse failure falls back to white. An empty tab color leaves defaultVibrantColor at
            // its previous value.
            if (!tabColor.startsWith("#")) {
                tabColor = "#" + tabColor;
            }
            try {
                defaultVibrantColor = Color.parseColor(tabColor);
            } catch (Exception e) {
                defaultVibrantColor = Color.WHITE;
            }
        }
        // The big banner is set up first because it fixes defaultVibrantColor-based colors. Icons
        // and the atmosphere banner follow; the heights are then worked out once for all three.
        setupBigBanner();
        setupRoundIcons();
        setupAtmosphereBanner();
        updateLayoutHeights();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        updateLayoutHeights();
    }

    /**
     * Clears the bind flag, the height caches and the impression history so the next bindData
     * redoes everything. header and defaultVibrantColor are left as they are.
     */
    public void reset() {
        isBound = false;
        lastBigBannerHeight = -1;
        lastRoundIconsHeight = -1;
        clickedBannerLinks.clear();
    }

    /**
     * Index 0 is the current banner's vibrant color, or -1 (white) if the lookup fails. Index 1 is
     * the last color requested through applyVibrantColor.
     */
    public int[] getBannerColors() {
        int tabColor = -1;
        try {
            HomePageBigBanner.Banner banner = header.getBigBanner().getBanners().get(bigBannerPager.getCurrentItem());
            tabColor = banner.getVibrantColor();
        } catch (Exception e) {

        }
        return new int[]{tabColor, vibrantColor};
    }
}
