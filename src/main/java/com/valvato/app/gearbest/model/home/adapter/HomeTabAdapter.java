/*
 * Backs the home screen's top ViewPager, one page per BeanHomeTab, and gives the tab strip titles
 * plus selected and unselected icons. Each page is a HomeTabPage created on first use and cached
 * in pageMap by position; entries are never removed, so later calls also reach pages whose views
 * were taken out of the pager. Each new page receives the pager stored by setViewPager at that
 * moment. Selection, pausing and status queries look pages up by position and fall back to a
 * default when none was built.
 */
package com.valvato.app.gearbest.model.home.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.valvato.app.gearbest.MainActivity;
import com.valvato.app.gearbest.model.home.bean.BeanHomeTab;
import com.valvato.app.gearbest.model.home.fragment.HomeModelFragment;
import com.valvato.app.gearbest.model.home.manager.HomeTabPage;
import com.valvato.app.gearbest.support.widget.CustomViewPager;
import com.valvato.app.gearbest.support.widget.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public class HomeTabAdapter extends PagerAdapter implements PagerSlidingTabStrip.IconTabProvider {
    private CustomViewPager viewPager;
    private MainActivity activity;
    private HomeModelFragment fragment;
    private ArrayList<BeanHomeTab> tabs;
    /**
     * The tab whose page starts loading, with no delay, whenever it is built.
     */
    private int initialPosition;
    /**
     * Keyed by tab position; filled in instantiateItem and never cleared.
     */
    private HashMap<Integer, HomeTabPage> pageMap = new HashMap<>();

    public HomeTabAdapter(MainActivity activity, HomeModelFragment fragment, ArrayList<BeanHomeTab> tabs, int initialPosition) {
        this.activity = activity;
        this.fragment = fragment;
        this.tabs = tabs;
        this.initialPosition = initialPosition;
    }

    private void pauseOtherTabs(int position) {
        Set<Integer> keySet = pageMap.keySet();
        for (Integer index : keySet) {
            // index is unboxed here, so the comparison is by value.
            if (index != position) {
                HomeTabPage tabPage = pageMap.get((int) index);
                if (tabPage != null && tabPage.isModelTab()) {
                    // Other model tabs are scrolled back to the top; pages that are not model tabs
                    // are left as they are.
                    tabPage.scrollToTop();
                }
            }
        }
    }

    @Override
    public Object getPageIcon(int position) {
        // A missing list or an out-of-range position prints the error and falls back to an empty
        // string; getPageUnselectedIcon and getPageTitle do the same.
        try {
            return tabs.get(position).getTabSelectedIcon();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public Object getPageUnselectedIcon(int position) {
        try {
            return tabs.get(position).getTabIcon();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public int[] getScrollPosition(int position) {
        HomeTabPage manager = pageMap.get(position);
        if (manager != null) {
            return manager.getItemOffsets();
        }
        // {-1, -1} means no page was built at that position.
        return new int[]{-1, -1};
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The page stays in pageMap, so it is reused when the position is instantiated again.
        HomeTabPage manager = pageMap.get(position);
        if (manager != null) {
            container.removeView(manager.createView());
        }
    }

    public float getOffset(int position) {
        HomeTabPage manager = pageMap.get(position);
        if (manager != null && manager.isModelTab()) {
            return manager.getHeaderAlpha();
        }
        // Pages that are not built, or are not model tabs, report an offset of 0.
        return 0;
    }

    public BeanHomeTab getTab(int position) {
        if (tabs != null && (position >= 0) && (position < tabs.size())) {
            return tabs.get(position);
        }
        return null;
    }

    public ArrayList<BeanHomeTab> getTabs() {
        return tabs;
    }

    @Override
    public int getCount() {
        return tabs == null ? 0 : tabs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        try {
            return tabs.get(position).getTabName();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public boolean isTabReady(int position) {
        HomeTabPage tabPage = pageMap.get(position);
        if (tabPage != null) {
            // Reports whatever the page's handleBackPressed returns; false when no page exists.
            return tabPage.handleBackPressed();
        }
        return false;
    }

    public boolean isTabActive(int position) {
        HomeTabPage tabPage = pageMap.get(position);
        if (tabPage != null) {
            return tabPage.isModelTab();
        }
        return false;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        HomeTabPage homeTabPage = pageMap.get(position);
        if (homeTabPage == null) {
            homeTabPage = new HomeTabPage(activity, fragment, tabs.get(position), position);
            // The page is given the pager stored by setViewPager at this moment, which is null if
            // that was never called.
            homeTabPage.setViewPager(viewPager);
            pageMap.put(position, homeTabPage);
        }
        View view = homeTabPage.createView();
        // Only the initial tab loads on build; other tabs are loaded through selectTab.
        if (position == initialPosition) {
            homeTabPage.loadDataDelayed(0L, false);
        }
        if (view != null) {
            container.addView(view, 0);
        }
        // The page view is the key object, matched by identity in isViewFromObject.
        return view;
    }

    public boolean hasActiveTab() {
        Set<Integer> keySet = pageMap.keySet();
        for (Integer index : keySet) {
            HomeTabPage manager = pageMap.get((int) index);
            // True as soon as any cached page, whether shown or already removed from the pager,
            // reports loaded data.
            if (manager != null && manager.isDataLoaded()) {
                return true;
            }
        }
        return false;
    }

    public void selectTab(int position) {
        pauseOtherTabs(position);
        HomeTabPage manager = pageMap.get(position);
        if (manager != null) {
            // The selected page loads after a 300 ms delay, once the other tabs have been scrolled
            // to the top.
            manager.loadDataDelayed(300L, false);
        }
    }

    /**
     * Asks each page ever built to cancel its pending loads.
     */
    public void stopAllTabs() {
        Set<Integer> keySet = pageMap.keySet();
        for (Integer index : keySet) {
            HomeTabPage manager = pageMap.get((int) index);
            if (manager != null) {
                // Pages stay in pageMap after destroy.
                manager.cancelPendingLoads();
            }
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public void startTab(int position) {
        HomeTabPage tabPage = pageMap.get(position);
        if (tabPage != null) {
            tabPage.scrollActiveTabToTop();
        }
    }

    public void stopTab(int position) {
        HomeTabPage tabPage = pageMap.get(position);
        if (tabPage != null) {
            tabPage.pauseWebView();
        }
    }

    public void setViewPager(CustomViewPager viewPager) {
        this.viewPager = viewPager;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes notifyDataSetChanged rebuild every page, and the cached HomeTabPage
        // for each position is reused.
        return POSITION_NONE;
    }
}
