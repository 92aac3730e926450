/*
 * Backs a ViewPager with one page per explore tab, and each page is built by an ExploreListManager
 * created from that tab's value and display name. instantiateItem builds the manager's view, adds
 * it to the container, starts its first page load and records the manager by position. isPageReady
 * then uses that record to ask whether the page's list is scrolled to the top.
 */
package com.valvato.app.gearbest.model.home.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.valvato.app.gearbest.model.home.activity.ExploreActivity;
import com.valvato.app.gearbest.model.home.bean.ExploreTab;
import com.valvato.app.gearbest.model.home.manager.ExploreListManager;

import java.util.ArrayList;
import java.util.HashMap;

public class ExploreTabAdapter extends PagerAdapter {
    private ExploreActivity activity;
    private ArrayList<ExploreTab> tabs;
    /**
     * Maps each position to its manager; a page instantiated again replaces the earlier entry, and
     * destroyItem leaves entries in place.
     */
    private HashMap<Integer, ExploreListManager> pages = new HashMap<>();

    public ExploreTabAdapter(ExploreActivity activity, ArrayList<ExploreTab> tabs) {
        this.activity = activity;
        this.tabs = tabs;
    }

    public boolean isPageReady(int position) {
        ExploreListManager manager = pages.get(position);
        // A position with no manager yet counts as ready.
        return manager != null ? manager.isAtTop() : true;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return tabs == null ? 0 : tabs.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The key returned by instantiateItem is the page view itself, so an identity comparison
        // is enough.
        return view == object;
    }

    @Override
    public @Nullable
    CharSequence getPageTitle(int position) {
        return tabs.get(position).getShowName();
    }

    @Override
    @NonNull
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ExploreListManager manager = new ExploreListManager(activity, tabs.get(position).getValue(), tabs.get(position).getShowName());
        View view = manager.createView();
        container.addView(view, 0);
        // Loading starts as soon as the page is created, before the pager shows it.
        manager.loadNextPage();

        pages.put(position, manager);

        return view;
    }
}
