/*
 * Declares the callbacks a cart screen receives for cart events: load errors, refreshed groups and
 * goods lists, loaded group info, coupons and activities, and per-item quantity, click, delete,
 * remove and selection changes. The interface holds no state and sets no order of calls.
 */
package com.valvato.app.gearbest.account.api;

import com.valvato.app.gearbest.model.base.bean.ActivityBean;
import com.valvato.app.gearbest.model.cart.bean.CartGoodsBean;
import com.valvato.app.gearbest.model.cart.bean.GroupInfoBean;
import com.valvato.app.gearbest.model.cart.bean.GroupListBean;
import com.valvato.app.gearbest.model.home.bean.Coupon;

import java.util.List;

public interface CartActionListener {
    void onError(String method);
    void onGroupUpdated(GroupListBean groupListBean, String field);
    void onGoodsListUpdated(List<CartGoodsBean> goodsListBeans);
    void onGroupInfoLoaded(GroupInfoBean groupInfoBean, String message);
    void onCouponsLoaded(List<Coupon> couponList);
    void onGoodsQuantityChanged(CartGoodsBean goodsBean);
    /**
     * The second argument carries an integer count passed alongside the bean, separate from
     * whatever the bean itself now holds.
     */
    void onGoodsCountChanged(CartGoodsBean goodsBean, int prevCount);
    void onGoodsClicked(CartGoodsBean goodsBean);
    void onGoodsDeleted(CartGoodsBean goodsBean);
    void onGoodsRemoved(CartGoodsBean goodsBean);
    /**
     * The selection callbacks come at three levels: a whole group, a list of goods, or a single
     * item, each with the new selected flag.
     */
    void onGroupSelected(GroupListBean groupBean, boolean isSelected);
    void onGoodsListSelected(List<CartGoodsBean> goodsListBeans, boolean isSelected);
    void onGoodsSelected(CartGoodsBean goodsBean, boolean isSelected);
    /**
     * Besides the activity list, two plain strings are passed through untouched for the
     * implementer to interpret.
     */
    void onActivitiesLoaded(List<ActivityBean> activityBeans, String sessionNum, String goToMin);
}
