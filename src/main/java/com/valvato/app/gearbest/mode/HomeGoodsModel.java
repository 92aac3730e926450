/*
 * Holds a page number plus the GoodsItemModel entries for that page; the list starts empty.
 */
package com.valvato.app.gearbest.mode;

import java.util.ArrayList;
import java.util.List;

public class HomeGoodsModel extends BaseModel {
    public String page; // 页码

    public List<GoodsItemModel> data = new ArrayList<GoodsItemModel>(); // 产品列表
}
