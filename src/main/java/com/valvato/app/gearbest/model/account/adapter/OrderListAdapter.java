/*
 * Shows the user's orders on top of a base list adapter. Orders split into two or more child
 * orders use a union layout; all others use a normal layout. getItemViewType picks the kind and
 * records it on the model, createItemViewHolder inflates the matching layout, and
 * bindItemViewHolder hands the model, the fragment and this adapter to the holder. updateMoneyBag
 * later patches one order in place and redraws only its row.
 */
package com.valvato.app.gearbest.model.account.adapter;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.adapter.base.FooterListAdapter;
import com.valvato.app.gearbest.model.account.activity.MyOrdersActivity;
import com.valvato.app.gearbest.model.account.adapter.holder.OrderListNormalHolder;
import com.valvato.app.gearbest.model.account.adapter.holder.OrderListUnionHolder;
import com.valvato.app.gearbest.model.account.fragment.MyOrdersFragment;
import com.valvato.app.gearbest.model.cart.bean.MoneyBagInfo;
import com.valvato.app.gearbest.model.cart.bean.OrderItemModel;
import com.valvato.app.gearbest.model.cart.bean.OrderUnionModel;

import java.util.List;

public class OrderListAdapter extends FooterListAdapter {

    /**
     * Supplies the activity used for inflation and checked before each bind.
     */
    private MyOrdersFragment fragment;
    /**
     * Keyed by int and created empty here; this class only exposes it.
     */
    public SparseArray<CountDownTimer> countDownTimers;

    public OrderListAdapter(MyOrdersFragment fragment) {
        this.fragment = fragment;
        countDownTimers = new SparseArray<>();
    }

    // view type 0 is a plain list item; it becomes 4 for a union order, 5 for a normal order
    @Override
    public int getItemViewType(int position) {
        // Other types from the base class pass through unchanged.
        int type = super.getItemViewType(position);
        if (type == 0 && getItems() != null) {
            OrderUnionModel order = (OrderUnionModel) getItems().get(position);
            // A null child list, or one with a single child or none, counts as a normal order.
            boolean isOrderUnion = order.childOrderList != null && order.childOrderList.size() >= 2;
            // Writes the result onto the model, so isUnionOrder is set whenever the row's type is
            // computed.
            order.isUnionOrder = isOrderUnion;
            if(isOrderUnion){
               return 4;
            }else{
                return 5;
            }
        }
        return type;
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof OrderListNormalHolder) {
            OrderListNormalHolder normalHolder = (OrderListNormalHolder) holder;
            OrderUnionModel orderUnionModel = (OrderUnionModel) getItems().get(position);
            // Binding is skipped when the model is null or the activity is gone or finishing, so
            // the holder keeps its earlier content.
            if (orderUnionModel != null && fragment != null && fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
                normalHolder.bindOrder(fragment, this, orderUnionModel);
            }
        } else if (holder instanceof OrderListUnionHolder) {
            OrderListUnionHolder unionHolder = (OrderListUnionHolder) holder;
            OrderUnionModel orderUnionModel = (OrderUnionModel) getItems().get(position);
            if (orderUnionModel != null && fragment != null && fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
                unionHolder.bind(fragment, this, orderUnionModel);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if(viewType == 4){
            View view = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.my_orders_list_union_item, parent, false);
            // The cast requires the fragment to be hosted by MyOrdersActivity; any other host
            // throws ClassCastException.
            holder = new OrderListUnionHolder(view, (MyOrdersActivity) fragment.getActivity());
        }else if(viewType == 5){
            View view = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.soa_my_orders_list_item, parent, false);
            holder = new OrderListNormalHolder(view, (MyOrdersActivity) fragment.getActivity());
        }
        return holder;
    }

    public void updateMoneyBag(String orderSn, MoneyBagInfo moneyBagInfo) {
        List items = getItems();
        // A null list or an empty or null order number leaves every order untouched.
        if(items != null && !TextUtils.isEmpty(orderSn)){
            for(int i = 0; i < items.size(); i++){
                OrderUnionModel order = (OrderUnionModel) items.get(i);
                // Uses the same union test as getItemViewType, so the result does not depend on
                // the row having been laid out.
                boolean isOrderUnion = order.childOrderList != null && order.childOrderList.size() >= 2;
                String compareOrderSn = null;
                // A union order is matched by its parent number and a normal one by its first
                // child's number. For example, a normal order whose single child is "A1" matches
                // orderSn "A1".
                if(isOrderUnion){
                    compareOrderSn = order.parentOrderSn;
                } else {
                    List<OrderItemModel> children = order.childOrderList;
                    OrderItemModel child = children == null || children.size() <= 0 ? null : order.childOrderList.get(0);
                    compareOrderSn = child == null ? null : child.orderSn;
                }
                if(orderSn.equals(compareOrderSn)){
                    order.moneyBagInfo = moneyBagInfo;
                    // If the single-row notify throws, the whole list is refreshed instead.
                    try{
                        notifyItemChanged(i);
                    }catch (Exception e){
                        notifyDataSetChanged();
                    }
                    // Only the first matching order is updated.
                    break;
                }
            }
        }
    }
}
