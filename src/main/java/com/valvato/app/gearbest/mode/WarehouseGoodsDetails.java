/*
 * Describes one warehouse's offer for a product: prices, sale flag, stock count, warehouse id,
 * English name, flag image address and shipping cost list, behind getters and setters. The
 * constructor fills everything but the shipping list, which stays null until
 * setWarehouses_shipscostto is called and is read back through getWarehouses_shipcostto.
 * isOutOfStock combines the sale flag and stock count into one answer.
 */
package com.valvato.app.gearbest.mode;

import com.valvato.app.gearbest.object.WarehouseShipCost;

import java.util.ArrayList;

public class WarehouseGoodsDetails {


    private String shop_price = "0.00";
    private String market_price = "0.00";
    private String is_on_sale;
    private int goods_number;
    private String wid;
    private ArrayList<WarehouseShipCost> warehouses_shipscostto;//运费列表
    private String name_en;
    private String flag_url;

    public WarehouseGoodsDetails(String shop_price, String market_price, String is_on_sale,
                                 int goods_number, String wid, String name_en, String flag_url) {
        // These overwrite the "0.00" defaults with whatever is passed, including null.
        this.shop_price = shop_price;
        this.market_price = market_price;
        this.is_on_sale = is_on_sale;
        this.goods_number = goods_number;
        this.wid = wid;
        this.name_en = name_en;
        this.flag_url = flag_url;
    }


    /**
     * Out of stock unless is_on_sale equals "1" and goods_number is nonzero: ("1", 5) gives false,
     * ("0", 5) true, ("1", 0) true, and a null flag also gives true.
     */
    public boolean isOutOfStock() {
        return !"1".equals(is_on_sale) || goods_number == 0;
    }

    public ArrayList<WarehouseShipCost> getWarehouses_shipcostto() {
        return warehouses_shipscostto;
    }

    public void setWarehouses_shipscostto(ArrayList<WarehouseShipCost> warehouses_shipscostto) {
        this.warehouses_shipscostto = warehouses_shipscostto;
    }

    public String getShop_price() {
        return shop_price;
    }

    public void setShop_price(String shop_price) {
        this.shop_price = shop_price;
    }

    public String getMarket_price() {
        return market_price;
    }

    public void setMarket_price(String market_price) {
        this.market_price = market_price;
    }

    public String getIs_on_sale() {
        return is_on_sale;
    }

    public void setIs_on_sale(String is_on_sale) {
        this.is_on_sale = is_on_sale;
    }

    public int getGoods_number() {
        return goods_number;
    }

    public void setGoods_number(int goods_number) {
        this.goods_number = goods_number;
    }

    public String getWid() {
        return wid;
    }

    public void setWid(String wid) {
        this.wid = wid;
    }

    public String getName_en() {
        return name_en;
    }

    public void setName_en(String name_en) {
        this.name_en = name_en;
    }

    public String getFlag_url() {
        return flag_url;
    }

    public void setFlag_url(String flag_url) {
        this.flag_url = flag_url;
    }
}
