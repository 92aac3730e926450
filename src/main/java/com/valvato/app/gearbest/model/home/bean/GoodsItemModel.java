/*
 * Exposes goods fields as public members on a BaseModel; shop_price starts as "0.00" rather than
 * null.
 */
package com.valvato.app.gearbest.model.home.bean;

import com.valvato.app.gearbest.model.base.bean.BaseModel;

public class GoodsItemModel extends BaseModel {
    public String goods_title;
    public String goods_img;
    public String goods_sn;
    public String wid;
    public int promote_zhekou;
    public String shop_price="0.00";
}
