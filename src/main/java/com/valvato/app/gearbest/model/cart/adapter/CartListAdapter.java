/*
 * Feeds a RecyclerView with a flat cart list in which each CartDataModel row carries an item type
 * and a model object. A row can be a shop header, an activity or accessory group, a goods line, an
 * invalid-goods block or a warehouse divider. onCreateViewHolder turns the item type into a holder
 * class. onBindViewHolder then picks its branch by holder class and casts the row's model to the
 * bean that branch expects, so a row's type and model must agree. setDataList has to run before
 * the list is attached. Edit mode and the list are only read while binding, so changes show once
 * the adapter is notified.
 */
package com.valvato.app.gearbest.model.cart.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.account.api.CartActionListener;
import com.valvato.app.gearbest.model.base.bean.ShopBean;
import com.valvato.app.gearbest.model.cart.adapter.holder.CartAccessoryHolder;
import com.valvato.app.gearbest.model.cart.adapter.holder.CartActivityHolder;
import com.valvato.app.gearbest.model.cart.adapter.holder.CartDividerHolder;
import com.valvato.app.gearbest.model.cart.adapter.holder.CartItemHolder;
import com.valvato.app.gearbest.model.cart.adapter.holder.CartShopHolder;
import com.valvato.app.gearbest.model.cart.adapter.holder.CartUnValidHolder;
import com.valvato.app.gearbest.model.cart.bean.CartDataModel;
import com.valvato.app.gearbest.model.cart.bean.CartGoodsBean;
import com.valvato.app.gearbest.model.cart.bean.GroupListBean;
import com.valvato.app.gearbest.model.cart.bean.ShopListBean;

import java.util.List;

public class CartListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Receives shop, coupon and selection events and is passed on to the holders; it may be null,
     * and every call this class makes on it checks for that first.
     */
    private CartActionListener listener;
    //数据源
    private List<CartDataModel> dataList;
    /**
     * Holds the unavailable flag of the goods row bound most recently; each goods bind overwrites
     * it with that row's flag before handing it to the holder.
     */
    private boolean unAvailable = false;
    /**
     * Applied to every goods row at bind time; the other row kinds do not read it.
     */
    private boolean editMode = false;


    private Context context;
    /**
     * Created once from the constructor's context and reused to inflate every holder layout.
     */
    private LayoutInflater inflater;

    public CartListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * 通知点击店铺标题事件
     *
     * @param shopCode
     * @param view
     */
    private void notifyShopClick(String shopCode, View view) {
        // The shop code is handed to the listener through its onError callback; the clicked view
        // is not used.
        if (listener != null) {
            listener.onError(shopCode);
        }
    }

    private void notifyCouponClick(List couponList, View view) {
        // Passes the shop's coupon list to the listener's onCouponsLoaded; the view argument is
        // not used.
        if (listener != null) {
            listener.onCouponsLoaded(couponList);
        }
    }

    public List<CartDataModel> getDataList() {
        return dataList;
    }

    @Override
    public int getItemCount() {
        // dataList has no default value, so setDataList must be called before the RecyclerView
        // asks for the count.
        return dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The row's own item type becomes the view type, which onCreateViewHolder maps to a holder
        // class.
        return dataList.get(position).getItemType();
    }

    //只有宝贝具有编辑模式
    public void setEditMode(boolean editMode) {
        // Only stores the flag; goods rows pick it up the next time they are bound, so the adapter
        // has to be notified afterwards.
        this.editMode = editMode;
    }

    //添加监听器，更新自身监听器
    public void setListener(CartActionListener listener) {
        this.listener = listener;
    }

    public void setDataList(List<CartDataModel> dataList) {
        // Keeps the given list reference and does not notify, so a refresh must follow for the
        // rows to change.
        this.dataList = dataList;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Branches on the holder's class, which onCreateViewHolder chose from the row's item type,
        // and casts the row model to the bean that kind of row carries.
        if (holder instanceof CartShopHolder) {
            CartShopHolder shopHolder = (CartShopHolder) holder;
            ShopListBean listBean = (ShopListBean) dataList.get(position).getModel();
            final ShopBean shopBean = listBean.getShopInfo();
            final boolean isShowShopSelectIcon = dataList.get(position).isShowShopSelectIcon();
            shopHolder.storeNameView.setText(shopBean.getShopName());
            final List couponList = shopBean.getCouponList();
            final String shopCode = shopBean.getShopCode();
            final int isShow = shopBean.getIsShow();
            final int isSelected = shopBean.getIsSelected();

            // The coupon entry shows only for a non-null, non-empty coupon list.
            if (couponList != null && couponList.size() > 0) {
                shopHolder.storeCouponView.setVisibility(View.VISIBLE);
            } else {
                shopHolder.storeCouponView.setVisibility(View.GONE);
            }
            // An isShow of 1 makes the header clickable and shows its arrow; any other value
            // disables the row and makes the arrow INVISIBLE, so it keeps its space.
            if (isShow == 1) {
                shopHolder.ivArrow.setVisibility(View.VISIBLE);
                //可以点击
                shopHolder.getRootView().setClickable(true);
                shopHolder.getRootView().setEnabled(true);

            } else {

                shopHolder.getRootView().setClickable(false);
                shopHolder.getRootView().setEnabled(false);
                shopHolder.ivArrow.setVisibility(View.INVISIBLE);
            }
            // The shop checkbox uses the view's selected state, set from isSelected == 1; when
            // hidden it is INVISIBLE so the shop name keeps its position.
            if (isShowShopSelectIcon) {
                shopHolder.selectGoodsCheckbox.setSelected(isSelected == 1 ? true : false);
                shopHolder.selectGoodsCheckbox.setVisibility(View.VISIBLE);
            } else {
                shopHolder.selectGoodsCheckbox.setVisibility(View.INVISIBLE);
            }


            // Listeners are set again on every bind, so a recycled holder never fires with an
            // earlier row's shop code or coupons.
            shopHolder.getRootView().setOnClickListener(v -> notifyShopClick(shopCode, v));
            shopHolder.selectGoodsCheckbox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The current selected state decides the toggle: a selected shop turns 0, all
                    // its goods turn 0 and the listener gets false, while an unselected shop turns
                    // 1 and the listener gets true.
                    boolean isSelect = shopHolder.selectGoodsCheckbox.isSelected();


                    int select;
                    if (isSelect) {
                        //点击选中状态
                        shopBean.setIsSelected(0);
                        select = 0;
                        shopHolder.selectGoodsCheckbox.setSelected(false);
                    } else {
                        shopBean.setIsSelected(1);
                        select = 1;
                        shopHolder.selectGoodsCheckbox.setSelected(true);
                    }
                    // The shop's new state is copied to each of its goods beans so those goods
                    // rows follow the header.
                    for (CartGoodsBean goodsBean : listBean.getGoodsList()) {
                        goodsBean.setIsSelected(select);
                    }
                    // A full refresh redraws the goods rows of this shop with their new selection.
                    notifyDataSetChanged();

                    if (listener != null) {
                        listener.onGoodsListSelected(listBean.getGoodsList(), select == 1 ? true : false);
                    }

                }
            });
            shopHolder.storeCouponView.setOnClickListener(v -> notifyCouponClick(couponList, v));
        } else if (holder instanceof CartActivityHolder) {
            // Activity and accessory headers hand the listener and the GroupListBean to their
            // holders, which do their own binding.
            CartActivityHolder activityHolder = (CartActivityHolder) holder;
            GroupListBean groupListBean = (GroupListBean) dataList.get(position).getModel();
            activityHolder.setListener(listener);
            activityHolder.bindActivity(groupListBean);
        } else if (holder instanceof CartAccessoryHolder) {
            CartAccessoryHolder accessoryHolder = (CartAccessoryHolder) holder;
            GroupListBean goodsListBean = (GroupListBean) dataList.get(position).getModel();
            accessoryHolder.setListener(listener);
            accessoryHolder.bindAccessory(goodsListBean);
        } else if (holder instanceof CartItemHolder) {
            CartItemHolder itemHolder = (CartItemHolder) holder;
            CartGoodsBean goodsBean = (CartGoodsBean) dataList.get(position).getModel();
            // The edit mode, availability, bottom corner and background colour of this row are all
            // set on the holder before bind(goodsBean) is called.
            unAvailable = dataList.get(position).isUnAvailable();
            boolean showBottomCorner = dataList.get(position).isShowBottomCorner();
            String backgroundColor = dataList.get(position).getCurrentColor();

            itemHolder.setEditMode(editMode);
            itemHolder.setUnavailable(unAvailable);
            itemHolder.setListener(listener);
            itemHolder.setShowCorner(showBottomCorner);
            itemHolder.setBackgroundColor(backgroundColor);
            itemHolder.bind(goodsBean);
        } else if (holder instanceof CartUnValidHolder) {
            CartUnValidHolder validHolder = (CartUnValidHolder) holder;
            // The invalid-goods block is a single row holding a whole list of goods, read from
            // getUnValidGoodsList rather than getModel.
            List<CartGoodsBean> goodsList = dataList.get(position).getUnValidGoodsList();
            validHolder.setListener(listener);
            validHolder.bindGoods(goodsList);
        }else if(holder instanceof CartDividerHolder){
            CartDividerHolder cartDividerHolder = (CartDividerHolder)holder;
            // Only the last row hides the divider's bottom corner; e.g. with 10 rows, a divider at
            // position 9 gets GONE and one at any earlier position shows it.
            if(position == getItemCount()-1){
                cartDividerHolder.bottomCornerView.setVisibility(View.GONE);
            }else{
                cartDividerHolder.bottomCornerView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View types map as 2 shop header, 3 activity, 5 accessory, 4 goods, 6 warehouse divider
        // and 8 invalid goods; the context goes only to the holders whose constructors take it.
        if (viewType == 2) {
            View v = inflater.inflate(R.layout.cart_title_shop, parent, false);
            return new CartShopHolder(v);

        } else if (viewType == 3) {
            View v = inflater.inflate(R.layout.cart_title_activity, parent, false);
            return new CartActivityHolder(context, v);
        } else if (viewType == 5) {
            View v = inflater.inflate(R.layout.cart_title_accessory, parent, false);
            return new CartAccessoryHolder(v);
        } else if (viewType == 4) {
            View v = inflater.inflate(R.layout.soa_cart_goods_item, parent, false);
            return new CartItemHolder(context, v);
        }else  if(viewType == 6){
            View v = inflater.inflate(R.layout.cart_warehouse_divider, parent, false);
            return new CartDividerHolder(v);
        }else if (viewType == 8) {
            View v = inflater.inflate(R.layout.cart_title_unvalid_goods, parent, false);
            return new CartUnValidHolder(context, v);
        }
        // Any other view type yields null.
        return null;
    }
}
