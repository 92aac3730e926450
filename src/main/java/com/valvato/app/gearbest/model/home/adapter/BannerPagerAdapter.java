/*
 * Feeds a ViewPager an endlessly looping strip of home banners: with two or more banners it
 * reports Integer.MAX_VALUE pages and folds each page position back onto the list with a modulo.
 * setBanners stores the list, fixes the image width and rebuilds all pages, and getStartPosition
 * gives a middle page so the user can swipe either way. Each built page loads its image, records
 * an impression, sends analytics on click before opening the banner link, and may grow the shared
 * pager to the tallest image loaded.
 */
package com.valvato.app.gearbest.model.home.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.load.DecodeFormat;
import com.valvato.app.gearbest.MainActivity;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.analytics.AnalyticsTracker;
import com.valvato.app.gearbest.analytics.AppsFlyerEvents;
import com.valvato.app.gearbest.util.LinkRouter;
import com.valvato.app.gearbest.util.DisplayUtils;
import com.valvato.app.gearbest.model.home.bean.HomePageFourImg;
import com.valvato.app.gearbest.model.home.manager.HomeTabPage;
import com.valvato.app.gearbest.support.widget.image.CustomDraweeView;
import com.valvato.app.gearbest.support.widget.webview.AppsFlyerInfos;

import java.util.ArrayList;

public class BannerPagerAdapter extends PagerAdapter {
    private MainActivity activity;
    private HomeTabPage tabPage;
    private int itemWidth;
    private ArrayList<HomePageFourImg.Banner> banners;
    private ViewPager viewPager;
    /**
     * Tallest image height reported so far; it starts at zero and only rises, so the pager never
     * shrinks back when a shorter banner loads.
     */
    private int maxHeight;

    public BannerPagerAdapter(MainActivity activity, HomeTabPage tabPage, ViewPager viewPager) {
        this.activity = activity;
        this.tabPage = tabPage;
        this.viewPager = viewPager;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    public int getStartPosition() {
        if (banners != null && banners.size() > 1) {
            // Picks a multiple of the list size near the middle of the range, so that page maps to
            // banner 0. With 3 banners, 2147483647 / 3 = 715827882, halved to 357913941, times 3
            // gives 1073741823, and 1073741823 % 3 = 0.
            int count = Integer.MAX_VALUE / banners.size();
            int startPosition = count / 2;
            return banners.size() * startPosition;
        } else {
            // With zero or one banner there is no looping, and -1 is returned instead of a page.
            return -1;
        }
    }

    @Override
    public int getCount() {
        if (banners == null || banners.isEmpty()) {
            return 0;
        }
        if (banners.size() == 1) {
            return 1;
        } else {
            return Integer.MAX_VALUE;
        }
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Every page is reported as gone, so notifyDataSetChanged makes the pager destroy and
        // rebuild all pages, which picks up a new banner list.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    public HomePageFourImg.Banner getBanner(int position) {
        // Any exception, such as from a null list, is printed and null is returned.
        try {
            int realPosition = getRealPosition(position);
            return banners.get(realPosition);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public int getRealPosition(int position) {
        if (banners == null || banners.size() <= 0) {
            return 0;
        }
        // Page 7 with 3 banners gives 7 % 3 = 1, the second banner.
        return position % banners.size();
    }

    @Override
    @NonNull
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_home_gallery, null);
        CustomDraweeView iv = view.findViewById(R.id.iv);
        final HomePageFourImg.Banner banner = getBanner(position);
        final int index = getRealPosition(position);
        // RGB_565 uses two bytes per pixel instead of four, halving the memory of each decoded
        // banner at the cost of the alpha channel.
        iv.setDecodeFormat(DecodeFormat.PREFER_RGB_565);
        iv.setOnSizeChangeListener(new CustomDraweeView.ImageLoadListener() {
            @Override
            public void onImageLoaded(@Nullable Object extraObject, int width, int height) {
                // Grow the pager to the tallest banner seen so far
                if (height > maxHeight) {
                    maxHeight = height;
                    ViewGroup.LayoutParams params = viewPager.getLayoutParams();
                    if (params != null) {
                        params.height = height;
                        viewPager.setLayoutParams(params);
                    }
                }
            }
        });
        // itemWidth is set in setBanners, so that must run before any page is built.
        iv.loadImage(banner.getImg(), itemWidth);
        // An impression is sent each time the page is built, which in a looping pager can repeat
        // for the same banner; the slot number is 1-based.
        AppsFlyerEvents.sendBannerImpression(activity, banner.getTracking_title(), banner.getName(), "Home", "Home", banner.getId(), null, String.valueOf(index + 1), "Banner_S", "E_1", null, null);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mid = "Home_mid_" + banner.getName();
                AnalyticsTracker.getInstance().sendEvent("", "Banner", "click", "home advertisement " + banner.getName());
                AnalyticsTracker.getInstance().sendPromotionClickWithoutId(mid, banner.getLink(), "banner_" + (index + 1));
                AppsFlyerInfos infos = AppsFlyerEvents.sendBannerClick(activity, banner.getTracking_title(), banner.getName(), "Home", "Home", banner.getId(), null, String.valueOf(index + 1), "Banner_S", "E_1", null, null);
                // The link opens only after the click events are sent, and it receives the
                // AppsFlyer info returned by the click event.
                LinkRouter.openLink(activity, banner.getLink(), infos);
            }
        });
        container.addView(view, 0);
        return view;
    }

    public void setBanners(ArrayList<HomePageFourImg.Banner> banners) {
        this.banners = banners;
        // Item width is the screen width minus the side margins
        if (banners != null && banners.size() > 1) {
            // With several banners three margins come off the screen width, with a single banner
            // only two.
            itemWidth = DisplayUtils.getScreenWidth(activity) - activity.getResources().getDimensionPixelSize(R.dimen.dimen_12) * 3;
        } else {
            itemWidth = DisplayUtils.getScreenWidth(activity) - activity.getResources().getDimensionPixelSize(R.dimen.dimen_12) * 2;
        }
        notifyDataSetChanged();
    }
}
