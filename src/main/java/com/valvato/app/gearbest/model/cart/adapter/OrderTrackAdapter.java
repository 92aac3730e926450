/*
 * Shows order tracking events in a ScrollListView, two at first and all of them after the footer's
 * show-more text is clicked. setItems resets to the collapsed state, keeps the full list in
 * allTrackItems and copies the visible part into trackItems, which getCount and getView read;
 * toggleExpand swaps trackItems between the two views. bindItem styles the first row as the
 * current event and hides the connecting line under the last row only when the full list is shown.
 */
package com.valvato.app.gearbest.model.cart.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.adapter.base.BaseListAdapter;
import com.valvato.app.gearbest.model.cart.bean.OrderTrackItemModel;
import com.valvato.app.gearbest.support.widget.ScrollListView;

import java.util.ArrayList;
import java.util.List;

public class OrderTrackAdapter extends BaseListAdapter {
    private Context context;
    private ScrollListView listView;
    private View footerView;
    private TextView showMoreView;
    // true while only the first initialCount items are shown; the next click shows all
    private boolean expanded = true;

    /**
     * footerView must not be null, since its show-more view is looked up and given a click
     * listener here; setTextSize(14) sets the size in scaled pixels.
     */
    public OrderTrackAdapter(Context context, ScrollListView lv, View footerView) {
        this.context = context;
        this.listView = lv;
        this.footerView = footerView;
        showMoreView = footerView.findViewById(R.id.tv_show_more);
        showMoreView.setTextSize(14);
        showMoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleExpand();
            }
        });
    }

    protected List<OrderTrackItemModel> trackItems = new ArrayList<>();
    protected List<OrderTrackItemModel> allTrackItems = new ArrayList<>();
    private int initialCount = 2;

    /**
     * Rebuilds trackItems from allTrackItems on each click; it runs only from the footer listener
     * set in the constructor.
     */
    private void toggleExpand() {
        if (footerView.getVisibility() == View.GONE) {
            footerView.setVisibility(View.VISIBLE);
        }
        trackItems.clear();
        if (expanded) {
            expanded = false;
            trackItems.addAll(allTrackItems);
            showMoreView.setText(context.getResources().getString(R.string.seeless));
        } else {
            expanded = true;
            // Shows at most initialCount items, fewer if allTrackItems holds fewer.
            for (int i = 0; i < initialCount && i < allTrackItems.size(); i++) {
                trackItems.add(allTrackItems.get(i));
            }
            showMoreView.setText(context.getResources().getString(R.string.seemore));
        }
        notifyDataSetChanged();
    }

    private void bindItem(OrderTrackItemModel orderTrackItemModel, ViewHolder holder, int position) {
        String time = orderTrackItemModel.ondate;
        String location = orderTrackItemModel.status;
        holder.tvLocation.setText(location);
        holder.tvTime.setText(time);
        // Row 0 gets the checked point, bold text and the progressbar_bg color; every other row
        // resets all three, which a recycled row needs.
        if (position == 0) {
            holder.ivChecked.setImageResource(R.drawable.traval_point_checked);
            holder.tvLocation.setTypeface(null, Typeface.BOLD);
            holder.tvLocation.setTextColor(context.getResources().getColor(R.color.progressbar_bg));
            holder.tvTime.setTextColor(context.getResources().getColor(R.color.progressbar_bg));
        } else {
            holder.ivChecked.setImageResource(R.drawable.traval_point_normal);
            holder.tvLocation.setTextColor(context.getResources().getColor(R.color.black));
            holder.tvLocation.setTypeface(null, Typeface.NORMAL);
            holder.tvTime.setTextColor(context.getResources().getColor(R.color.black_2));
        }
        // The line is hidden only under the final event and only while all items are shown: with 5
        // items collapsed to 2, row 1 keeps its line, but when expanded row 4 hides it; with 2 or
        // fewer items all are shown, so the last row hides it.
        if (trackItems.size() == allTrackItems.size() && position == trackItems.size() - 1) {
            holder.tvLine.setVisibility(View.INVISIBLE);
        } else {
            holder.tvLine.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each call resets to the collapsed state and the see-more label before filling trackItems;
     * null items leaves both lists empty. With 4 items and initialCount 2, trackItems gets items 0
     * and 1.
     */
    @Override
    public void setItems(List<?> items) {
        trackItems.clear();
        showMoreView.setText(context.getResources().getString(R.string.seemore));
        expanded = true;
        allTrackItems = items != null ? (List<OrderTrackItemModel>) items : new ArrayList<OrderTrackItemModel>();
        if (items != null) {
            if (items.size() <= initialCount) {
                // Once removed here, the footer is not added back if a later call passes more
                // items; OrderTravalFragment attaches it again before each call.
                listView.removeFooterView(footerView);
                trackItems.addAll(allTrackItems);
            } else {
                for (int i = 0; i < initialCount; i++) {
                    trackItems.add(allTrackItems.get(i));
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return trackItems != null ? trackItems.size() : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.soa_traval_detail_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        OrderTrackItemModel item = trackItems.get(position);
        if (item != null) {
            bindItem(item, holder, position);
        }
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.iv_checked)
        ImageView ivChecked;
        @BindView(R.id.tv_line)
        View tvLine;
        @BindView(R.id.tv_location)
        TextView tvLocation;
        @BindView(R.id.tv_time)
        TextView tvTime;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
