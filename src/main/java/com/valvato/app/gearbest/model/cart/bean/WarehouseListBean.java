/*
 * Sits above ShopListBean in the cart tree: one warehouse's WarehouseBean info plus its list of
 * shops, each of which holds its own goods list. The accessors pass references straight through,
 * so a caller that edits the returned list changes this bean's contents.
 */
package com.valvato.app.gearbest.model.cart.bean;

import com.valvato.app.gearbest.model.base.bean.WarehouseBean;

import java.io.Serializable;
import java.util.List;

/**
 * 购物车模块--仓库bean
 */

public class WarehouseListBean implements Serializable {
    private WarehouseBean warehouseInfo;
    private List<ShopListBean> shopList;

    public WarehouseBean getWarehouseInfo() {
        return warehouseInfo;
    }

    public List<ShopListBean> getShopList() {
        return shopList;
    }

    public void setWarehouseInfo(WarehouseBean warehouseInfo) {
        this.warehouseInfo = warehouseInfo;
    }

    public void setShopList(List<ShopListBean> shopList) {
        this.shopList = shopList;
    }

    /**
     * Labels the warehouse as info rather than warehouseInfo in the output.
     */
    @Override
    public String toString() {
        return "WarehouseListBean{" +
                "info=" + warehouseInfo +
                ", shopList=" + shopList +
                '}';
    }
}
