/*
 * Lists the entries of one track level as a timeline, hiding the connector lines at the ends and,
 * when asked, marking the final entry as checked.
 */
package com.im.sdk.ui.adapter;

import android.widget.CheckedTextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.im.sdk.R;
import com.im.sdk.bean.ai.ShipPackage;

import java.util.List;

public class ShipTrackAdapter extends BaseMultiItemQuickAdapter<ShipPackage.TrackBean, BaseViewHolder> {

    /**
     * Fixed at construction; LogisticsPackageAdapter passes true for at most one level per
     * package.
     */
    public boolean highlightLast;

    public ShipTrackAdapter(boolean highlightLast, List<ShipPackage.TrackBean> data) {
        super(data);
        this.highlightLast = highlightLast;
        addItemType(0, R.layout.im_item_logistics_track);
    }

    @Override
    public void convert(BaseViewHolder helper, ShipPackage.TrackBean item) {
        CheckedTextView tvStatus = helper.getView(R.id.tv_status);
        CheckedTextView tvMsg = helper.getView(R.id.tv_ship_message);
        CheckedTextView tvDate = helper.getView(R.id.tv_ship_date);

        int position = helper.getLayoutPosition();
        // Position is compared with the item count, so the last row hides its up line and the
        // first row hides its bottom line. With three entries, row 0 has no bottom line, and row 2
        // has no up line and is checked when highlightLast is true.
        boolean isLast = position == getItemCount() - 1;

        tvMsg.setText(item.status);
        tvDate.setText(item.ondate);
        tvMsg.setChecked(isLast && highlightLast);
        tvDate.setChecked(isLast && highlightLast);
        tvStatus.setChecked(isLast && highlightLast);
        helper.setVisible(R.id.vv_up_line, !isLast);
        helper.setVisible(R.id.vv_bottom_line, !(position == 0));
    }
}
