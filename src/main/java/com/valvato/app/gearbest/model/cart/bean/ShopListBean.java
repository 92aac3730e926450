/*
 * Groups one shop's cart goods list with its ShopBean info, and WarehouseListBean holds a list of
 * these. The getters and setters return and store the references directly, without copying, so
 * changes made through either side are shared.
 */
package com.valvato.app.gearbest.model.cart.bean;

import com.valvato.app.gearbest.model.base.bean.ShopBean;

import java.io.Serializable;
import java.util.List;

/**
 * 购物车模块--商店bean
 */

public class ShopListBean implements Serializable {
    private List<CartGoodsBean> goodsList;
    private ShopBean shopInfo;

    public List<CartGoodsBean> getGoodsList() {
        return goodsList;
    }

    public ShopBean getShopInfo() {
        return shopInfo;
    }

    public void setGoodsList(List<CartGoodsBean> goodsList) {
        this.goodsList = goodsList;
    }

    public void setShopInfo(ShopBean shopInfo) {
        this.shopInfo = shopInfo;
    }

    /**
     * Prints shopInfo before goodsList, each through its own toString.
     */
    @Override
    public String toString() {
        return "ShopListBean{" +
                "shopInfo=" + shopInfo +
                ", goodsList=" + goodsList +
                '}';
    }
}
