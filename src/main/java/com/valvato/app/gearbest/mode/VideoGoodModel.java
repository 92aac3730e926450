/*
 * Holds one product's prices, name, ids and warehouse list as public fields. The full constructor
 * copies the given warehouses into its own list and sets every field but goods_sn; the empty
 * constructor leaves both prices at "0.00".
 */
package com.valvato.app.gearbest.mode;

import java.util.ArrayList;
import java.util.List;

public class VideoGoodModel extends BaseModel {

    public String shop_price = "0.00";
    public String market_price = "0.00";
    public List<WidModel> os_warehouse = new ArrayList<>();
    public String goods_grid;
    public String goods_name;
    public String goods_id;
    public String goods_sn;

    public VideoGoodModel() {
    }

    public VideoGoodModel(List<WidModel> os_warehouse, String goods_grid, String shop_price, String goods_name, String goods_id, String market_price) {
        this.os_warehouse.clear();
        this.os_warehouse.addAll(os_warehouse);
        this.goods_grid = goods_grid;
        this.shop_price = shop_price;
        this.goods_name = goods_name;
        this.goods_id = goods_id;
        this.market_price = market_price;
    }

}
