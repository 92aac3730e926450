/*
 * Lists orders with their pick-up box text, one row per element of the items list held by
 * BaseListAdapter. Each element must be an OrderPickUpBoxListModel; a null element leaves a
 * recycled row's previous text in place.
 */
package com.valvato.app.gearbest.model.cart.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.adapter.base.BaseListAdapter;
import com.valvato.app.gearbest.model.cart.bean.OrderPickUpBoxListModel;

public class OrderPickUpBoxListAdapter extends BaseListAdapter {
    private Context context;

    public OrderPickUpBoxListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates only when no recycled row is offered; a reused row carries its ViewHolder in
        // its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_order_pick_up_list, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        OrderPickUpBoxListModel orderPickUpBoxListModel = (OrderPickUpBoxListModel) items.get(position);
        if (orderPickUpBoxListModel != null) {
            String orderNum = orderPickUpBoxListModel.orderNum;
            // The order number is passed as the format argument of the order_number_format string
            // resource.
            holder.orderNumber.setText(context.getString(R.string.order_number_format, orderNum));
            holder.tvPickUpBox.setText(orderPickUpBoxListModel.pickUpBox);
        }
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.tv_order_name)
        TextView orderNumber;
        @BindView(R.id.tv_pick_up_box)
        TextView tvPickUpBox;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
