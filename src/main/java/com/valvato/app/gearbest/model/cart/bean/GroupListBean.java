/*
 * Serializable pairing of one GroupInfoBean with the list of ShopListBean entries under it,
 * exposed through plain getters and setters.
 */
package com.valvato.app.gearbest.model.cart.bean;

import java.io.Serializable;
import java.util.List;

public class GroupListBean implements Serializable {

    private GroupInfoBean groupInfo;
    private List<ShopListBean> shopList;

    public GroupInfoBean getGroupInfo() {
        return groupInfo;
    }

    public List<ShopListBean> getShopList() {
        return shopList;
    }

    public void setGroupInfo(GroupInfoBean groupInfo) {
        this.groupInfo = groupInfo;
    }

    public void setShopList(List<ShopListBean> shopList) {
        this.shopList = shopList;
    }

    /**
     * Labels the group part as info rather than groupInfo, and prints the shop list through the
     * list's own toString.
     */
    @Override
    public String toString() {
        return "GroupListBean{" +
                "info=" + groupInfo +
                ", shopList=" + shopList +
                '}';
    }

}
