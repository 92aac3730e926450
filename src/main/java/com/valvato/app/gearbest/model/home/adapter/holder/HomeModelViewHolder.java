/*
 * Hosts the home page category pager: a tab strip bound to a ViewPager whose HomePagerAdapter
 * holds one page per category, plus a hot title and a button that switches the listing display
 * mode. updateCategories builds the category list and always puts a hot entry with an empty id
 * first; removeHotCategory can later strip that entry. The display mode is stored in shared
 * preferences under "displayMode" and pushed to the pages through the adapter, and the default tab
 * always reports mode 1. reset, refresh and setPagingEnabled forward to the pager adapter.
 */
package com.valvato.app.gearbest.model.home.adapter.holder;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.analytics.EventTracker;
import com.valvato.app.gearbest.model.home.adapter.HomePagerAdapter;
import com.valvato.app.gearbest.model.home.bean.BeanHomeTab;
import com.valvato.app.gearbest.model.home.bean.CategoryInfo;
import com.valvato.app.gearbest.model.home.fragment.HomeModelFragment;
import com.valvato.app.gearbest.model.home.manager.HomeTabPage;
import com.valvato.app.gearbest.support.storage.AppPrefs;
import com.valvato.app.gearbest.support.storage.GoodsStorage;
import com.valvato.app.gearbest.support.widget.PagerSlidingTabStrip;

import java.util.ArrayList;

public class HomeModelViewHolder extends RecyclerView.ViewHolder {

    private Context context;
    private HomeModelFragment fragment;
    private SharedPreferences prefs;
    private BeanHomeTab tab;

    private View tabLine, hotTitle;
    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;
    private ImageView modelImage;

    private HomePagerAdapter pagerAdapter;
    private ArrayList<CategoryInfo> categories;

    private HomeTabPage manager;

    /**
     * The fields are assigned before init runs because init reads context and manager.
     */
    public HomeModelViewHolder(Context context, HomeModelFragment fragment, HomeTabPage manager, BeanHomeTab tab, @NonNull View itemView) {
        super(itemView);
        this.context = context;
        this.fragment = fragment;
        this.manager = manager;
        this.tab = tab;
        init();
    }

    private void init() {
        prefs = context.getSharedPreferences(AppPrefs.prefsFileName, Context.MODE_PRIVATE);
        tabStrip = (PagerSlidingTabStrip) itemView.findViewById(R.id.tab);
        tabLine = itemView.findViewById(R.id.tab_line);
        viewPager = (ViewPager) itemView.findViewById(R.id.viewpager);
        hotTitle = itemView.findViewById(R.id.layout_hot_title);
        modelImage = (ImageView) itemView.findViewById(R.id.iv_model);


        tabStrip.setBackgroundResource(R.color.transparent);
        tabStrip.setDividerColorResource(R.color.gray_d8d8d8);
        tabStrip.setIndicatorColorResource(R.color.orange_ffda00);
        tabStrip.setUnderlineColorResource(R.color.orange_ffda00);
        tabStrip.setTextColor(Color.BLACK);
        tabStrip.setTextCheckedColor(Color.BLACK);

        tabStrip.setTextStyle(context.getResources().getDimensionPixelSize(R.dimen.dimen_s_14), null, Typeface.NORMAL);//直接在PagerSlidingTabStrip设置字体大小！
        tabStrip.setFixedTabWidth(true, context.getResources().getDimensionPixelSize(R.dimen.dimen_110));

        tabStrip.setUnderlineHeight(0);
        tabStrip.setIndicatorHeight(context.getResources().getDimensionPixelSize(R.dimen.dimen_3));
        tabStrip.setNeedPressBackground(false);

        // The adapter receives this holder and the pager. It is set on the pager before the tab
        // strip is attached, so the strip binds to a pager that already has an adapter.
        pagerAdapter = new HomePagerAdapter(this, context, manager, viewPager);
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                pagerAdapter.selectPage(position);//指示当前页面
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        modelImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleDisplayMode();
            }
        });
    }

    public void reset() {
        // Jumps to the first page without animation before clearing the pages, so the pager sits
        // at index 0 while they are rebuilt.
        viewPager.setCurrentItem(0, false);
        pagerAdapter.clearPages();
    }

    public String getCurrentCategoryId() {
        return pagerAdapter.getCurrentPageTag();
    }

    public int getDisplayMode() {
        // The default tab returns 1 whatever is stored. Other tabs return the saved mode, or 1 if
        // none was ever saved.
        if (isDefaultTab())
            return 1;
        return prefs.getInt("displayMode", 1);
    }

    public View getTabStrip() {
        return tabStrip;
    }

    // 删除"热卖"选项
    public void removeHotCategory() {
        // Locks on the adapter's page collection so that the removal and rebuild cannot interleave
        // with other code locking the same object.
        synchronized (pagerAdapter.getPages()) {
            // Removes only the empty-id entry that updateCategories puts first, and only while
            // another category remains. With nothing else left the hot tab stays and the pager is
            // not emptied. The pages are then rebuilt and the strip is reattached so it redraws
            // its tabs.
            if (categories != null && categories.size() > 1 && TextUtils.isEmpty(categories.get(0).getCategoryId())) {
                categories.remove(0);
                pagerAdapter.clearPages();
                pagerAdapter.setCategories(categories);
                tabStrip.setViewPager(viewPager);
            }
        }
    }

    //是否是首页默认标签
    public boolean isDefaultTab() {
        return tab != null && tab.getIsDefault() == 1;
    }

    public void refresh() {
        pagerAdapter.pauseAll();
    }

    public void updateCategories() {
        ArrayList<CategoryInfo> cats = new ArrayList<>();
        // On the default tab, up to 20 category histories are followed by the fragment's open
        // categories. The list is deduplicated with contains, disabled entries are skipped, and it
        // is capped at 5 before the hot entry is added. Example: histories A, B, A and open C, D,
        // E, F with B disabled give A, C, D, E, F.
        if (isDefaultTab()) {
            ArrayList<CategoryInfo> hist = GoodsStorage.getInstance(context).queryCategoryHistories(20);

            ArrayList<CategoryInfo> titles = fragment.getOpenCategories();
            ArrayList<CategoryInfo> disableCategories = fragment.getDisabledCategories();

            // Open categories are appended after the history, so recently used categories take the
            // earlier slots.
            if (titles != null) hist.addAll(titles);

            if (disableCategories != null) {
                cats = new ArrayList<>();
                for (CategoryInfo item : hist) {
                    if (disableCategories.contains(item)) continue;
                    if (cats.contains(item)) continue;
                    cats.add(item);
                    if (cats.size() == 5) break;
                }
            } else {
                cats = new ArrayList<>();
                for (CategoryInfo item : hist) {
                    if (cats.contains(item)) continue;
                    cats.add(item);
                    if (cats.size() == 5) break;
                }
            }
            hotTitle.setVisibility(View.INVISIBLE);
            tabStrip.setVisibility(View.VISIBLE);
        } else {
            hotTitle.setVisibility(View.VISIBLE);
            tabStrip.setVisibility(View.INVISIBLE);
            int displayMode = getDisplayMode();
            // The icon chosen for each mode matches what toggleDisplayMode sets when it switches
            // to that mode. A stored value other than 0 or 1 leaves the icon unchanged.
            switch (displayMode) {
                case 0:
                    modelImage.setImageResource(R.drawable.grid_list_small);
                    break;
                case 1:
                    modelImage.setImageResource(R.drawable.grid_small);
                    break;
            }
        }

        // The empty id on this entry is what removeHotCategory looks for.
        CategoryInfo healingSMT = new CategoryInfo();
        healingSMT.setCategoryName(context.getResources().getString(R.string.hot_lowercase));
        healingSMT.setCategoryId("");
        cats.add(0, healingSMT);
        // The strip is reattached after the categories change so it picks up the new tabs. The
        // list is kept for removeHotCategory.
        pagerAdapter.setCategories(cats);
        tabStrip.setViewPager(viewPager);
        categories = cats;
    }

    public void toggleDisplayMode() {
        int mode = getDisplayMode();
        // Flips the mode between 0 and 1. Any other value is saved back unchanged.
        switch (mode) {
            case 0:
                modelImage.setImageResource(R.drawable.grid_small);
                mode = 1;
                break;
            case 1:
                modelImage.setImageResource(R.drawable.grid_list_small);
                mode = 0;
                break;
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("displayMode", mode);
        // apply saves asynchronously. The new mode is then dispatched to the pages without waiting
        // for the write.
        editor.apply();
        pagerAdapter.dispatchPageScroll(mode);

        EventTracker.trackEvent(context, "af_recommend_listicon");
    }

    public void setPagingEnabled(boolean status) {
        // The flag is passed to the pages as user visibility.
        pagerAdapter.dispatchUserVisibility(status);
    }

    public void setWhiteBackground(boolean isWhite) {
        // A white background also shows the divider line, and a transparent one hides it.
        if (isWhite) {
            hotTitle.setBackgroundResource(R.color.white);
            tabStrip.setBackgroundResource(R.color.white);
            tabLine.setVisibility(View.VISIBLE);
        } else {
            hotTitle.setBackgroundResource(R.color.transparent);
            tabStrip.setBackgroundResource(R.color.transparent);
            tabLine.setVisibility(View.GONE);
        }
    }
}
