/*
 * Shows a group-level select toggle in a cart list row and keeps the group and its goods in step
 * with it. The constructor binds the view, then bindAccessory sets the toggle from the group's
 * flag and installs a tap handler that flips it. The handler writes the new flag to the group and
 * to every goods item of every shop in the group, then tells the listener.
 */
package com.valvato.app.gearbest.model.cart.adapter.holder;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.account.api.CartActionListener;
import com.valvato.app.gearbest.model.cart.bean.CartGoodsBean;
import com.valvato.app.gearbest.model.cart.bean.GroupListBean;
import com.valvato.app.gearbest.model.cart.bean.ShopListBean;

import java.util.List;

public class CartAccessoryHolder extends RecyclerView.ViewHolder {
    /**
     * Read when the tap happens, not when binding, so setListener may come before or after
     * bindAccessory; if it is null, the callback is skipped.
     */
    private CartActionListener listener;

    public void setListener(CartActionListener listener) {
        this.listener = listener;
    }

    @BindView(R.id.accessory_parent_cb)
    public ImageView accessoryParentCb;
    public CartAccessoryHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this,itemView);
    }

    public void bindAccessory(GroupListBean groupListBean){
        accessoryParentCb.setSelected(groupListBean.getGroupInfo().getIsSelected() == 1);
        accessoryParentCb.setOnClickListener(v -> {
            boolean isChecked=accessoryParentCb.isSelected();
            int isSelected;
            if(isChecked){
                isSelected = 1;
            } else {
                isSelected = 0;
            }
            // isSelected holds the state before the tap, and XOR with 1 swaps 1 and 0; for
            // example, a selected toggle gives 1 ^ 1 = 0, which leaves the group and all its goods
            // unselected.
            groupListBean.getGroupInfo().setIsSelected(isSelected^1);
            accessoryParentCb.setSelected(1== (isSelected^1));

            List<ShopListBean> shops=groupListBean.getShopList();
            for (ShopListBean shop:shops){
                List<CartGoodsBean> accessoryGoodsList=shop.getGoodsList();
                for(CartGoodsBean goodsBean: accessoryGoodsList){
                    goodsBean.setIsSelected(isSelected^1);
                }
            }
            if (listener != null) {
                listener.onGroupSelected(groupListBean, 1== (isSelected^1));
            }
        });

    }
}
