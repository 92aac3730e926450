/*
 * Gives a ViewPager one goods-list page per category, each run by a HomeGoodsListController that
 * is created on first display and cached by position. The cache outlives the page views:
 * destroyItem only removes the view, so returning to a tab reuses its controller and its state.
 * The select, scroll, visibility and pause methods pass events to every cached controller while
 * holding the lock on the map. Every object is reported as POSITION_NONE, so the
 * notifyDataSetChanged from setCategories makes the pager rebuild all pages, reusing the cached
 * controller for a position where one exists.
 */
package com.valvato.app.gearbest.model.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.valvato.app.gearbest.model.home.adapter.holder.HomeModelViewHolder;
import com.valvato.app.gearbest.model.home.bean.CategoryInfo;
import com.valvato.app.gearbest.model.home.manager.HomeGoodsListController;
import com.valvato.app.gearbest.model.home.manager.HomeTabPage;

import java.util.ArrayList;
import java.util.HashMap;

public class HomePagerAdapter extends PagerAdapter {
    private ArrayList<CategoryInfo> categories;
    private HomeModelViewHolder homeModelViewHolder;
    private Context context;
    /**
     * Keyed by pager position, not by category; clearPages empties it so that new categories get
     * new controllers.
     */
    private HashMap<Integer, HomeGoodsListController> pages = new HashMap<>();
    private HomeTabPage homeManager;
    private ViewPager viewPager;

    public HomePagerAdapter(HomeModelViewHolder homeModelViewHolder, Context context,
            HomeTabPage homeManager, ViewPager viewPager) {
        this.homeModelViewHolder = homeModelViewHolder;
        this.context = context;
        this.homeManager = homeManager;
        this.viewPager = viewPager;
    }

    /**
     * Resets each cached controller before dropping it from the cache.
     */
    public void clearPages() {
        synchronized (pages) {
            for (Integer pos : pages.keySet()) {
                pages.get(pos).resetState();
            }
            pages.clear();
        }
    }

    public HashMap<Integer, HomeGoodsListController> getPages() {
        return pages;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * Returns "0" when no controller is cached for the current pager position.
     */
    public String getCurrentPageTag() {
        synchronized (pages) {
            HomeGoodsListController page = pages.get(viewPager.getCurrentItem());
            if (page != null) {
                return page.getCategoryKey();
            }
        }
        return "0";
    }

    /**
     * request for page list load.
     *
     * @param position selected
     */
    public void selectPage(int position) {
        // The selected page loads only if it has no content yet; every other cached page has its
        // pending scroll cancelled.
        synchronized (pages) {
            for (Integer pos : pages.keySet()) {
                HomeGoodsListController page = pages.get(pos.intValue());
                if (pos.intValue() == position) {
                    if (page != null) {
                        page.requestLoadIfEmpty();
                    }
                } else {
                    if (page != null) {
                        page.cancelPendingScroll();
                    }
                }
            }
        }
    }

    /**
     * scroll every page to top.
     */
    public void pauseAll() {
        synchronized (pages) {
            for (Integer pos : pages.keySet()) {
                pages.get(pos).scrollToTop();
            }
        }
    }

    @Override
    public int getCount() {
        return categories == null ? 0 : categories.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // Makes the pager drop and rebuild every page on each data change instead of keeping the
        // old views.
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        CategoryInfo category = categories.get(position);
        return category.getCategoryName();
    }

    public void setCategories(ArrayList<CategoryInfo> categories) {
        this.categories = categories;
        notifyDataSetChanged();
    }

    public void dispatchPageScroll(int offset) {
        synchronized (pages) {
            for (Integer pos : pages.keySet()) {
                pages.get(pos.intValue()).onTabSelected(offset);
            }
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Only position 0 starts loading when created; other pages wait for selectPage to request
        // their first load.
        HomeGoodsListController creator = pages.get(position);
        if (creator == null) {
            creator = new HomeGoodsListController(context, homeModelViewHolder, homeManager, categories.get(position));
            pages.put(position, creator);
            if (position == 0) {
                creator.loadNextPage();
            }
        }
        View view = creator.getRootView();
        // The controller's root view is added to the pager and also returned as the page key,
        // which matches the identity check in isViewFromObject.
        container.addView(view, 0);
        return view;
    }

    /**
     * update if user is visible
     *
     * @param visible status
     */
    public void dispatchUserVisibility(boolean visible) {
        synchronized (pages) {
            for (Integer pos : pages.keySet()) {
                // Visibility is passed on as whether each cached page may scroll.
                pages.get(pos.intValue()).setScrollEnabled(visible);
            }
        }
    }
}
