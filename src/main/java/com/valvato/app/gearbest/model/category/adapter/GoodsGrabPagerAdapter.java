/*
 * Supplies one GoodsGrabFragment per tab in the channel list of a GoodsGrabInfo, as the pages of a
 * FragmentPagerAdapter. The constructor keeps the grab info, its time, the source tag and name and
 * the listener. getItem passes these to each page together with the tab's id, its time_state and
 * one chosen time_range entry. A tab that is null, or that has fewer than two time_range values,
 * becomes a plain empty Fragment.
 */
package com.valvato.app.gearbest.model.category.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.valvato.app.gearbest.model.category.bean.GoodsGrabInfo;
import com.valvato.app.gearbest.model.category.fragment.GoodsGrabFragment;
import com.valvato.app.gearbest.model.category.fragment.SuperDealsFragment;
import com.valvato.app.gearbest.model.home.activity.FlashSalesActivity;

import java.util.ArrayList;

public class GoodsGrabPagerAdapter extends FragmentPagerAdapter {
    private Context context;
    private SuperDealsFragment fragment;
    private FlashSalesActivity activity;
    private String sourceTag;
    private String sourceName;
    private ArrayList<GoodsGrabInfo.GoodsGrabTabInfo> tabs = new ArrayList<>();
    private long time;
    private GoodsGrabInfo grabInfo;
    private GoodsGrabListener listener;

    public GoodsGrabPagerAdapter(Context context, SuperDealsFragment fragment, FragmentManager fm, GoodsGrabInfo grabInfo, String sourceTag, String sourceName, GoodsGrabListener listener) {
        super(fm);
        // The tab list is replaced by grabInfo.channel, so grabInfo must not be null here; a null
        // channel is allowed because getCount then reports zero pages and getItem is never asked.
        if (tabs != null) {
            tabs = grabInfo.channel;
        }
        try {
            // If the fragment's host is not a FlashSalesActivity, the cast throws, the exception
            // is printed and activity stays null.
            activity = (FlashSalesActivity) fragment.getActivity();
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.fragment = fragment;
        time = grabInfo.time;
        this.grabInfo = grabInfo;
        this.context = context;
        this.sourceTag = sourceTag;
        this.sourceName = sourceName;
        this.listener = listener;
    }


    @Override
    public Fragment getItem(int position) {
        if (tabs.get(position) != null && tabs.get(position).time_range != null && tabs.get(position).time_range.size() > 1) {
            // A tab whose time_state is 3 passes the first time_range entry, every other tab
            // passes the second; tabs with fewer than two entries get an empty fragment.
            Long timeRange = tabs.get(position).time_state == 3 ? tabs.get(position).time_range.get(0) : tabs.get(position).time_range.get(1);
            // The flag tabs.size() - 1 == position tells the page whether it is the last tab; with
            // three tabs only position 2 gets true.
            return GoodsGrabFragment.newInstance(fragment, grabInfo, position, tabs.get(position).id, tabs.get(position).time_state, timeRange, time, sourceTag, sourceName, tabs.size() - 1 == position, listener);
        } else {
            return new Fragment();
        }
    }

    @Override
    public int getCount() {
        return tabs == null ? 0 : tabs.size();
    }

}
