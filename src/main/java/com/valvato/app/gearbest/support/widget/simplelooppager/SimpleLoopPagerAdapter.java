/*
 * A pager adapter that inflates one banner image page per item, with a play icon shown when the
 * item has a video id. setData copies the caller's list into items, which getCount and getItem
 * use, and into a separate unpadded displayItems. In loop mode, items gets the last element added
 * in front and the first added at the end. A click finds the tapped item's index in displayItems
 * by equals, so padding pages report the real index.
 */
package com.valvato.app.gearbest.support.widget.simplelooppager;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.util.DisplayUtils;
import com.valvato.app.gearbest.support.widget.image.CustomDraweeView;
import com.valvato.app.gearbest.support.widget.loopviewpager.LoopPagerItem;

import java.util.ArrayList;
import java.util.List;

public final class SimpleLoopPagerAdapter extends PagerAdapter {

    protected List items;
    protected List displayItems;
    protected Context context;
    protected LayoutInflater inflater;
    protected CustomDraweeView.ImageLoadListener sizeChangeListener;
    protected SimpleLoopPager pager;
    private boolean circleLoop;

    public SimpleLoopPagerAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Indexes the padded list, matching the ViewPager's adapter positions.
     */
    public LoopPagerItem getItem(int position) {
        return (LoopPagerItem) items.get(position);
    }

    public void setData(SimpleLoopPager pager, List data, boolean circleLoop, CustomDraweeView.ImageLoadListener linstener) {
        this.pager = pager;
        this.circleLoop = circleLoop;
        List clone = new ArrayList();
        if (data != null) clone.addAll(data);

        List displayClone = new ArrayList();
        for (int i = 0; i < clone.size(); i++) {
            displayClone.add(clone.get(i));
        }
        displayItems = displayClone;

        items = clone;
        this.sizeChangeListener = linstener;

        if (circleLoop) {
            int first = 0;
            // getCount reads items, which was just set to the unpadded copy, so last is the real
            // item count.
            int last = getCount();
            // For lists of more than two, padding is skipped when the first element equals the one
            // at index size-2. For A,B,C this compares A with B, and padding gives C,A,B,C,A.
            boolean duplicate = last > 2
                    && ((LoopPagerItem) clone.get(first)).equals((LoopPagerItem) clone.get(last - 2));
            if (last > 1 && !duplicate) {
                // The first item and the last index are taken before the front insert shifts every
                // index by one.
                LoopPagerItem firstItem = (LoopPagerItem) clone.get(first);
                int lastIndex = last - 1;
                clone.add(first, (LoopPagerItem) clone.get(lastIndex));
                clone.add(firstItem);
            }
        }

        notifyDataSetChanged();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object view) {
        container.removeView((View) view);
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * POSITION_NONE makes the ViewPager destroy and rebuild every page on each
     * notifyDataSetChanged.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final LoopPagerItem item = getItem(position);

        View result = inflater.inflate(R.layout.item_simple_pager, container, false);
        CustomDraweeView banner_iv = (CustomDraweeView) result.findViewById(R.id.banner_iv);
        CustomDraweeView icon_iv = (CustomDraweeView) result.findViewById(R.id.icon_iv);
        icon_iv.setImage(R.drawable.play_white);
        // TextUtils.isEmpty treats both null and "" as no video, which hides the icon.
        icon_iv.setVisibility(TextUtils.isEmpty(item.getYoutubeVideoId()) ? View.GONE : View.VISIBLE);
        banner_iv.setOnSizeChangeListener(sizeChangeListener);
        banner_iv.loadImage(item.getImgUrl(), DisplayUtils.getScreenWidth(context));

        result.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pager.getPagerClickListener() != null) {
                    // pos stays 0 when no equal item is found. Equal items report the index of the
                    // first match.
                    int pos = 0;
                    if (displayItems != null) {
                        for (int i = 0; i < displayItems.size(); i++) {
                            if (item.equals(displayItems.get(i))) {
                                pos = i;
                                break;
                            }

                        }
                    }
                    pager.getPagerClickListener().onPagerClick(item, pos);
                }
            }
        });

        container.addView(result, 0);
        return result;
    }
}
