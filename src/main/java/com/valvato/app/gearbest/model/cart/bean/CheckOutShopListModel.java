package com.valvato.app.gearbest.model.cart.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Null goodsList when the key is absent.
 */
public class CheckOutShopListModel implements Serializable {
    public ShopInfoModel shopInfo;
    public List<CheckOutGoodsListModel> goodsList;
}
