/*
 * Lists the child orders of one union order. setOrder copies the children, pay channel, parent
 * order number and currency data from the model. It also asks OrderActionHelper for flags that
 * decide which actions are shown. Each row holder gets those values plus this adapter twice, once
 * as the adapter and once as the Refreshable. A refresh opens the detail screen for the parent
 * order instead of reloading here.
 */
package com.valvato.app.gearbest.model.account.adapter;

import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.account.api.OrderActionHelper;
import com.valvato.app.gearbest.model.account.adapter.holder.OrderUnionItemHolder;
import com.valvato.app.gearbest.model.account.adapter.holder.Refreshable;
import com.valvato.app.gearbest.model.account.fragment.MyOrdersFragment;
import com.valvato.app.gearbest.model.cart.activity.OrderDetailActivity;
import com.valvato.app.gearbest.model.cart.bean.OrderCurrencyInfoModel;
import com.valvato.app.gearbest.model.cart.bean.OrderItemModel;
import com.valvato.app.gearbest.model.cart.bean.OrderUnionModel;
import com.valvato.app.gearbest.core.util.AppUtil;

import java.util.List;

public class OrderUnionAdapter extends RecyclerView.Adapter implements Refreshable {

    private final MyOrdersFragment fragment;
    private List<OrderItemModel> childOrders;
    private String payChannelName;
    private String parentOrderSn;
    private OrderCurrencyInfoModel currencyInfo;

    /**
     * Each flag is false until setOrder runs, and a key absent from the helper's array also reads
     * as false.
     */
    public boolean showPayAction;
    public boolean showCancelAction;
    public boolean showRefundAction;

    public OrderUnionAdapter(MyOrdersFragment fragment) {
        this.fragment = fragment;
    }

    public void setOrder(OrderUnionModel order) {
        // A null order leaves the earlier values in place. Nothing here notifies the view, so the
        // caller refreshes the list.
        if (order != null) {
            childOrders = order.childOrderList;
            payChannelName = order.payChannelName;
            parentOrderSn = order.parentOrderSn;
            currencyInfo = order.currencyInfo;
            OrderActionHelper helper = new OrderActionHelper();
            SparseBooleanArray flags = helper.getActionFlags(order.orderStatus, order.childOrderList);
            showPayAction = flags.get(OrderActionHelper.KEY_SHOW_PACKAGE_CHECK);
            showCancelAction = flags.get(OrderActionHelper.KEY_SHOW_TRACKING);
            showRefundAction = flags.get(OrderActionHelper.KEY_SHOW_DEPOSIT);
        }
    }

    @Override
    public int getItemCount() {
        // There are zero rows until setOrder supplies a non-null child list.
        return childOrders == null ? 0 : childOrders.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof OrderUnionItemHolder) {
            OrderUnionItemHolder unionItemHolder = (OrderUnionItemHolder) holder;
            OrderItemModel itemModel = childOrders.get(position);
            // Binding is skipped when the model is null or the host activity is gone or finishing.
            if (itemModel != null && fragment != null && fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
                unionItemHolder.bindOrder(fragment, itemModel, currencyInfo, payChannelName, position, this, this);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // There is a single row type, so viewType is not consulted.
        View view = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.my_orders_list_union_order_item, parent, false);
        holder = new OrderUnionItemHolder(view);
        return holder;
    }

    @Override
    public void refresh() {
        // Without a network connection nothing is opened.
        if (!AppUtil.checkNetworkConnected(fragment.getActivity(), true)) return;
        // Opens the detail screen for the parent order and passes along the fragment's position.
        fragment.startActivity(OrderDetailActivity.getStartIntent(fragment.getActivity(), parentOrderSn, fragment.position));
    }
}
