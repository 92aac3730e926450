/*
 * Renders a points history list on a RecyclerView through FooterListAdapter's item hooks.
 * createItemViewHolder inflates a row and binds its views, and bindItemViewHolder fills it from
 * the MyPointItem at that position. The row shows the description, an optional expiry date, the
 * creation date and the signed point change. On each bind every view is either set, cleared or
 * hidden, so a reused holder does not show a previous item's values.
 */
package com.valvato.app.gearbest.model.account.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.adapter.base.FooterListAdapter;
import com.valvato.app.gearbest.util.TimeUtils;
import com.valvato.app.gearbest.util.LogUtils;
import com.valvato.app.gearbest.model.account.bean.MyPointItem;

public class PointAdapter extends FooterListAdapter {
    private Context context;

    public PointAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder1, int position) {
        MyPointItem dataBean = (MyPointItem) getItems().get(position);
        LogUtils.logDebugWithTag(TAG, "holder:" + dataBean.toString());
        ViewHolder1 holder = (ViewHolder1) holder1;
        String description = dataBean.description;
        holder.note_textview.setText(description);
        long effEndDate = dataBean.effEndDate;
        // The expiry line is shown only for a positive end time, and its format string receives
        // the formatted date.
        if (effEndDate > 0) {
            String eDate = TimeUtils.formatWith(effEndDate, TimeUtils.DATE_TIME_FORMAT);
            holder.endtime_textview.setVisibility(View.VISIBLE);
            holder.endtime_textview.setText(String.format(getString2(context, R.string.point_expiry_date), eDate));
        } else {
            holder.endtime_textview.setVisibility(View.GONE);
        }
        long createDate = dataBean.createDate;
        // A non-positive creation time leaves the date text empty.
        holder.adddate_textview.setText("");
        if (createDate > 0) {
            // A formatting failure is logged and leaves the date text empty.
            try {
                holder.adddate_textview.setText(TimeUtils.formatWith(createDate, TimeUtils.DATE_TIME_FORMAT));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        int addNum = dataBean.addNum;
        int subNum = dataBean.subNum;
        // Cleared first; if both counts are non-zero the subtraction wins, e.g. addNum 5 and
        // subNum 3 shows "-3".
        holder.changed_description_textview.setText("");
        if (addNum != 0) {
            holder.changed_description_textview.setText("+" + addNum);
        }
        // When both counts are zero, the change text stays empty.
        if (subNum != 0) {
            holder.changed_description_textview.setText("-" + subNum);
        }
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent for layout parameters but not attached, since the
        // RecyclerView attaches it.
        View itemView = LayoutInflater.from(context).inflate(R.layout.soa_my_points_item, parent, false);
        return new ViewHolder1(itemView);
    }

    /**
     * Non-static inner holder, so each instance keeps a reference to its PointAdapter.
     */
    class ViewHolder1 extends RecyclerView.ViewHolder {

        @BindView(R.id.note_textview)
        TextView note_textview;
        @BindView(R.id.adddate_textview)
        TextView adddate_textview;
        @BindView(R.id.changed_description_textview)
        TextView changed_description_textview;
        @BindView(R.id.endtime_textview)
        TextView endtime_textview;

        ViewHolder1(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

}
