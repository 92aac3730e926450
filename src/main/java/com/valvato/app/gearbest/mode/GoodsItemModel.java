/*
 * List entry for a product with id, title, image, discount and price. The price starts at "0.00"
 * and the warehouse list starts empty rather than null.
 */
package com.valvato.app.gearbest.mode;

import java.util.ArrayList;
import java.util.List;

public class GoodsItemModel extends BaseModel {
    public String goods_id; // 商品ID

    public String goods_title; // 商品 title

    public String goods_grid;// 商品图片

    public String promote_zhekou; // 打折价格

    public String shop_price="0.00"; // 价格

    public List<WidModel> os_warehouse = new ArrayList<WidModel>(); // wid数组

}
