/*
 * Serializable holder for one posted video entry: it pairs a product (image, title, category,
 * serial number, market and shop price) with the posting user (id, name, avatar) and the entry
 * itself (id, rid, video path, caption, add date, UPs count, review flag, order number). Every
 * field is a String behind a plain getter and setter with no checks, so whatever a caller stores,
 * null included, is returned unchanged.
 */
package com.valvato.app.gearbest.model.account.bean;

import java.io.Serializable;

public class MyVideo implements Serializable {
    /**
     * A fixed serialVersionUID lets Java serialization read back instances written before fields
     * were added or removed, as long as the field types stay compatible.
     */
    private static final long serialVersionUID = 1L;
    private String id;



    private String rid;
    private String goods_img;//商品图片
    /**
     * Starts at "0.00" so a record whose price is never set still yields a price string rather
     * than null; a setter call with null replaces it.
     */
    private String market_price = "0.00"; //显示的价格
    private String goods_title;  //商品名字
    private String avatar;//用户图片
    private String user_id;//用户编号
    private String paths;//视频
    /**
     * Same "0.00" default as market_price, and the same rule that an explicit setter call
     * overrides it.
     */
    private String shop_price = "0.00";
    private String goods_name;
    private String cat_name;
    private String user_name;
    private String caption;
    private String adddate;//品论时间
    /**
     * The field name starts with capitals, so the accessors are getUPs and setUPs.
     */
    private String UPs;
    private String is_reviewed;


    private String goods_sn;//商品编号

    private String orderSn;//订单号



    public String getAdddate() {
        return adddate;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getCaption() {
        return caption;
    }

    public String getCat_name() {
        return cat_name;
    }

    public String getGoods_img() {
        return goods_img;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getGoods_sn() {
        return goods_sn;
    }

    public String getGoods_title() {
        return goods_title;
    }

    public String getId() {
        return id;
    }

    public String getIs_reviewed() {
        return is_reviewed;
    }

    public String getMarket_price() {
        return market_price;
    }

    public String getOrderSn() {
        return orderSn;
    }

    public String getPaths() {
        return paths;
    }

    public String getRid() {
        return rid;
    }

    public String getShop_price() {
        return shop_price;
    }

    public String getUPs() {
        return UPs;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setAdddate(String adddate) {
        this.adddate = adddate;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public void setCat_name(String cat_name) {
        this.cat_name = cat_name;
    }

    public void setGoods_img(String goods_img) {
        this.goods_img = goods_img;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public void setGoods_sn(String goods_sn) {
        this.goods_sn = goods_sn;
    }

    public void setGoods_title(String goods_title) {
        this.goods_title = goods_title;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIs_reviewed(String is_reviewed) {
        this.is_reviewed = is_reviewed;
    }

    public void setMarket_price(String market_price) {
        this.market_price = market_price;
    }

    public void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }

    public void setPaths(String paths) {
        this.paths = paths;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public void setShop_price(String shop_price) {
        this.shop_price = shop_price;
    }

    public void setUPs(String UPs) {
        this.UPs = UPs;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    /**
     * The goods_sn value is printed under the label goods_id, and cat_name, is_reviewed and
     * orderSn are not printed at all.
     */
    @Override
    public String toString() {
        return "MyVideo{" +
                ", goods_img='" + goods_img + '\'' +
                ", market_price='" + market_price + '\'' +
                ", goods_title='" + goods_title + '\'' +
                ", goods_id='" + goods_sn + '\'' +
                ", shop_price='" + shop_price + '\'' +
                ", user_id='" + user_id + '\'' +
                ", goods_name='" + goods_name + '\'' +
                ", user_name='" + user_name + '\'' +
                ", avatar='" + avatar + '\'' +
                ", paths='" + paths + '\'' +
                ", caption='" + caption + '\'' +
                ", adddate='" + adddate + '\'' +
                ", UPs='" + UPs + '\'' +
                ", id='" + id + '\'' +
                ", rid='" + rid + '\'' +
                '}';
    }
}
