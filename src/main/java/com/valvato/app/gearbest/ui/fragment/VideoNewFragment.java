/*
 * Hosts VideoEditorFragment, VideoBuyFragment and VideoMyFragment as three tabs in a ViewPager
 * under a PagerSlidingTabStrip, with titles taken from the viewpager_video string array. initTabs
 * styles the strip and then calls initPager, which builds the child list, attaches the adapter and
 * connects the strip to the pager. A single page-change listener reports an analytics screen,
 * pauses the previous child, resumes the new one and repaints the selected tab's text white.
 * TabPagerAdapter adds each child fragment to the manager itself and only moves the child's view
 * in and out of the pager.
 */
package com.valvato.app.gearbest.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.analytics.AnalyticsTracker;
import com.valvato.app.gearbest.util.DensityUtil;
import com.valvato.app.gearbest.util.Logger;
import com.valvato.app.gearbest.widget.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频顶部tab页
 */
public class VideoNewFragment extends BaseFragment {

    @Bind(R.id.top_title)
    PagerSlidingTabStrip top_title;
    @Bind(R.id.viewPager)
    ViewPager viewPager;

    /**
     * Created only when null, so a recreated view reuses the same three child instances.
     */
    private VideoEditorFragment editorFragment;
    private VideoBuyFragment buyFragment;
    private VideoMyFragment myFragment;

    private TabPagerAdapter pagerAdapter;
    private List<Fragment> fragments;

    /**
     * Indexed by position in getPageTitle, so the array needs at least as many entries as there
     * are fragments, which is three.
     */
    private String[] titles;
    /**
     * The index of the last selected page, starting at 0 like the pager; the next page change
     * pauses this child.
     */
    private int currentPage = 0;

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(
                R.layout.fragment_video, container, false);
        ButterKnife.bind(this, view);
        initTabs();
        return view;
    }

    private void initTabs() {
        titles = context.getResources().getStringArray(R.array.viewpager_video);
        top_title.setTextColorResource(R.color.transparent_50_white);
        top_title.setIndicatorColorResource(R.color.orenge_f37800);
        top_title.setBackgroundResource(R.color.gray_333333);
        top_title.setDividerColorResource(R.color.transparent);
        top_title.setUnderlineColor(R.color.orenge_f37800);
        top_title.setUnderlineColorResource(R.color.orenge_f37800);
        top_title.a(DensityUtil.sp2px(context, 14.0F), null, 0);
        top_title.setUnderlineHeight(2);
        top_title.setIndicatorHeight(5);
        initPager();
    }

    /**
     * 初始化子 fragment
     */
    private void initPager() {
        fragments = new ArrayList<>();
        if (editorFragment == null) {
            editorFragment = new VideoEditorFragment();
        }
        if (buyFragment == null) {
            buyFragment = new VideoBuyFragment();
        }
        if (myFragment == null) {
            myFragment = new VideoMyFragment();
        }
        fragments.add(editorFragment);
        fragments.add(buyFragment);
        fragments.add(myFragment);
        pagerAdapter = new TabPagerAdapter(fragmentManager, fragments);
        viewPager.setAdapter(pagerAdapter);
        if (fragments.size() > 0) {
            // With three pages the limit is 2, so every page stays within reach of whichever page
            // is current and all three stay instantiated.
            viewPager.setOffscreenPageLimit(fragments.size() - 1);
        }
        top_title.setViewPager(viewPager);
        // onPageSelected doesn't fire for the starting page, so the first tab's screen is reported
        // here.
        AnalyticsTracker.getInstance().trackScreen(context, appContext.getString(R.string.screen_name_editor_video), (String) null);
        top_title.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int p0) {
            }

            @Override
            public void onPageScrolled(int p0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {
                Logger.d("SC-VideoNewFragment", "Page Change Listener:" + arg0);
                switch (arg0) {
                    case 0: {
                        AnalyticsTracker.getInstance().trackScreen(context, appContext.getString(R.string.screen_name_editor_video), (String) null);
                        break;
                    }
                    case 1: {
                        AnalyticsTracker.getInstance().trackScreen(context, appContext.getString(R.string.screen_name_buyers_video), (String) null);
                        break;
                    }
                    case 2: {
                        AnalyticsTracker.getInstance().trackScreen(context, appContext.getString(R.string.screen_name_my_video), (String) null);
                        break;
                    }
                }
                // The children's onPause and onResume are called directly: the old page first,
                // then the new one only if it has been added to the manager.
                fragments.get(currentPage).onPause();
                if (fragments.get(arg0).isAdded()) {
                    fragments.get(arg0).onResume();// 调用切换到的Fragment的onResume方法.
                }
                currentPage = arg0;
                viewPager.setCurrentItem(arg0);

                // The unselected colour is applied again first, then the selected tab's text is
                // painted white.
                top_title.setTextColorResource(R.color.transparent_50_white);
                View view = top_title.getChildAt(0);
                if (view instanceof LinearLayout) {
                    LinearLayout linearLayout = (LinearLayout) view;
                    //设置选中项的颜色
                    View childView = linearLayout.getChildAt(arg0);
                    if (childView instanceof TextView) {
                        TextView textView = (TextView) childView;
                        textView.setTextColor(getResources().getColor(R.color.white));
                    }
                }
            }

        });
        // The listener hasn't fired yet, so tab 0 is painted white here to match the pager's
        // starting page.
        View view = top_title.getChildAt(0);
        if (view instanceof LinearLayout) {
            LinearLayout linearLayout = (LinearLayout) view;
            //设置选中项的颜色
            View childView = linearLayout.getChildAt(0);
            if (childView instanceof TextView) {
                TextView textView = (TextView) childView;
                textView.setTextColor(getResources().getColor(R.color.white));
            }
        }
    }

    private class TabPagerAdapter extends FragmentPagerAdapter {

        private List<Fragment> fragments;

        public TabPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position,
                                Object object) {
            // Only the view is removed; the fragment stays added, so a later instantiateItem just
            // puts its view back.
            container.removeView(fragments.get(position).getView());
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = fragments.get(position);
            if (!fragment.isAdded()) { // 如果fragment还没有added
                FragmentTransaction ft = fragmentManager.beginTransaction();
                // The fragment is added without a container id, under its simple class name as
                // tag; its view is placed into the pager by hand below.
                ft.add(fragment, fragment.getClass().getSimpleName());
                ft.commit();
                /**
                 * 在用FragmentTransaction.commit()方法提交FragmentTransaction对象后
                 * 会在进程的主线程中，用异步的方式来执行。如果想要立即执行这个等待中的操作，就要调用
                 * 这个方法（只能在主线程中调用）。 要注意的是，所有的回调和相关的行为都会在这个调用中被执行完成，
                 * 因此要仔细确认这个方法的调用位置。
                 */
                fragmentManager.executePendingTransactions();
            }
            // This relies on getView() already returning the fragment's view; the parent check
            // skips a view still in the container, since addView throws for a view that already
            // has a parent.
            if (fragment.getView().getParent() == null) {
                container.addView(fragment.getView()); // 为viewpager增加布局
            }
            return (fragment);
        }

    }
}
