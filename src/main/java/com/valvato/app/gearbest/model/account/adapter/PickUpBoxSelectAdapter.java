/*
 * Shows a list of pick-up boxes, highlighting the box whose code equals selectedCode. Each getView
 * reuses the row's holder from the view tag or inflates a new row, then sets the box name. It
 * colors the text orange and shows the check mark for the selected box, and uses black with no
 * mark otherwise.
 */
package com.valvato.app.gearbest.model.account.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.adapter.base.BaseListAdapter;
import com.valvato.app.gearbest.model.account.bean.PickUpBoxModel;

public class PickUpBoxSelectAdapter extends BaseListAdapter {
    private Context context;

    public PickUpBoxSelectAdapter(Context context) {
        this.context = context;
    }

    /**
     * Null until setSelectedCode is called, and in that state no row is highlighted.
     */
    private String selectedCode;

    public void setSelectedCode(String code) {
        this.selectedCode = code;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_pick_up_box_choose, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        PickUpBoxModel pickUpBoxModel = (PickUpBoxModel) items.get(position);

        // A null entry skips binding, so the row keeps whatever it showed when inflated or last
        // bound.
        if (pickUpBoxModel != null) {
            String name = pickUpBoxModel.pickUpBoxName;
            holder.tv_choose.setText(name);

            // An empty or null box code never counts as selected, even if selectedCode is also
            // empty.
            if (!TextUtils.isEmpty(pickUpBoxModel.pickUpBoxCode) && pickUpBoxModel.pickUpBoxCode.equals(selectedCode)) {
                holder.tv_choose.setTextColor(context.getResources().getColor(R.color.orange_ff8a00));
                holder.ivSelected.setVisibility(View.VISIBLE);
            } else {
                holder.tv_choose.setTextColor(context.getResources().getColor(R.color.black));
                holder.ivSelected.setVisibility(View.GONE);
            }

        }

        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.tv_choose)
        TextView tv_choose;
        @BindView(R.id.iv_selected)
        ImageView ivSelected;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
