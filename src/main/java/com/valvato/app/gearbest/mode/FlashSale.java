/*
 * Holds one flash-sale goods entry in private fields behind plain getters and setters. Its fields
 * are a subset of FlashItemModel's names. It does not extend BaseModel, so it has no result code
 * or message. Only lgt_price and market_price start as "0.00" and currentPage as 0. Every other
 * getter returns null until its setter runs.
 */
package com.valvato.app.gearbest.mode;

/**
 * 类描述：闪购商品Model
 */

public class FlashSale {
    private String id;
    private String goods_id;
    private String wid;

    //闪购Price
    private String lgt_price = "0.00";
    private String lgt_num;
    private String name_en;

    //原价
    private String market_price = "0.00";

    private String goods_title;
    private String goods_img;
    private String goods_grid;
    private String limit_percent;
    private String limit_date;
    private int currentPage;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getWid() {
        return wid;
    }

    public void setWid(String wid) {
        this.wid = wid;
    }

    /**
     * Returns "0.00" until setLgt_price is called. After that it returns whatever was stored,
     * including null.
     */
    public String getLgt_price() {
        return lgt_price;
    }

    public void setLgt_price(String lgt_price) {
        this.lgt_price = lgt_price;
    }

    public String getLgt_num() {
        return lgt_num;
    }

    public void setLgt_num(String lgt_num) {
        this.lgt_num = lgt_num;
    }

    public String getName_en() {
        return name_en;
    }

    public void setName_en(String name_en) {
        this.name_en = name_en;
    }

    /**
     * Same default rule as the flash price: "0.00" until replaced, after which it reflects the
     * setter's argument exactly.
     */
    public String getMarket_price() {
        return market_price;
    }

    public void setMarket_price(String market_price) {
        this.market_price = market_price;
    }

    public String getGoods_title() {
        return goods_title;
    }

    public void setGoods_title(String goods_title) {
        this.goods_title = goods_title;
    }

    public String getGoods_img() {
        return goods_img;
    }

    public void setGoods_img(String goods_img) {
        this.goods_img = goods_img;
    }

    public String getGoods_grid() {
        return goods_grid;
    }

    public void setGoods_grid(String goods_grid) {
        this.goods_grid = goods_grid;
    }

    public String getLimit_percent() {
        return limit_percent;
    }

    public void setLimit_percent(String limit_percent) {
        this.limit_percent = limit_percent;
    }

    /**
     * limit_date and limit_percent are unparsed strings, so any countdown or percentage arithmetic
     * has to convert them first.
     */
    public String getLimit_date() {
        return limit_date;
    }

    public void setLimit_date(String limit_date) {
        this.limit_date = limit_date;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    /**
     * Prints all thirteen fields. currentPage appears without quotes because it is an int. For
     * example, with only goods_id "7" set, the output includes goods_id='7', lgt_price='0.00' and
     * currentPage=0.
     */
    @Override
    public String toString() {
        return "FlashSale{" +
                "id='" + id + '\'' +
                ", goods_id='" + goods_id + '\'' +
                ", wid='" + wid + '\'' +
                ", lgt_price='" + lgt_price + '\'' +
                ", lgt_num='" + lgt_num + '\'' +
                ", name_en='" + name_en + '\'' +
                ", market_price='" + market_price + '\'' +
                ", goods_title='" + goods_title + '\'' +
                ", goods_img='" + goods_img + '\'' +
                ", goods_grid='" + goods_grid + '\'' +
                ", limit_percent='" + limit_percent + '\'' +
                ", limit_date='" + limit_date + '\'' +
                ", currentPage=" + currentPage +
                '}';
    }
}
