/*
 * Serializable holder for one store goods entry, filled and read through plain getters and
 * setters. Equality and hashing use only goodsSn, webGoodsSn and canClear, so two entries that
 * differ only in price, title, tags or status count as the same entry in sets and maps. Both
 * string keys must be non-null before equals or hashCode is called, since both call methods on
 * them directly.
 */
package com.valvato.app.gearbest.model.category.bean;

import com.valvato.app.gearbest.model.home.bean.ActivityTag;
import com.valvato.app.gearbest.model.home.bean.GoodsServerMarks;

import java.io.Serializable;
import java.util.ArrayList;

public class StoreGoodsBean implements Serializable {

    private boolean canClear;       //是否可以被删除
    private String goodsSn;
    private String webGoodsSn;
    private String title;
    private String image;
    private String price;
    private String shopPrice;
    private int tag;
    private String wid;
    private int offPercent;
    private int goodsStatus;
    private boolean hasCoupon;
    private ArrayList<GoodsServerMarks> serverTags;
    private ActivityTag activityTag;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        StoreGoodsBean that = (StoreGoodsBean) o;

        // Returns false as soon as canClear differs, otherwise compares webGoodsSn and then
        // goodsSn; this ordering matches the fields used in hashCode, keeping equal objects on
        // equal hashes.
        return canClear != that.canClear ?
                false :
                webGoodsSn.equals(that.webGoodsSn) ?
                        goodsSn.equals(that.goodsSn) : false;
    }

    @Override
    public int hashCode() {
        // Combines the same three fields as equals with the usual 31 multiplier; canClear adds 1
        // when true and 0 when false, so the same goods with a different canClear usually hash
        // apart.
        int result = webGoodsSn.hashCode();
        result = 31 * result + goodsSn.hashCode();
        result = 31 * result + (canClear ? 1 : 0);
        return result;
    }

    public ActivityTag getActivityTag() {
        return activityTag;
    }

    public String getGoodsSn() {
        return goodsSn;
    }

    public int getGoodsStatus() {
        return goodsStatus;
    }

    public String getImage() {
        return image;
    }

    public int getOffPercent() {
        return offPercent;
    }

    public String getPrice() {
        return price;
    }

    public ArrayList<GoodsServerMarks> getServerTags() {
        return serverTags;
    }

    public String getShopPrice() {
        return shopPrice;
    }

    public int getTag() {
        return tag;
    }

    public String getTitle() {
        return title;
    }

    public String getWebGoodsSn() {
        return webGoodsSn;
    }

    public String getWid() {
        return wid;
    }

    public boolean isHasCoupon() {
        return hasCoupon;
    }

    public void setActivityTag(ActivityTag activityTag) {
        this.activityTag = activityTag;
    }

    public void setGoodsSn(String goodsSn) {
        this.goodsSn = goodsSn;
    }

    public void setGoodsStatus(int goodsStatus) {
        this.goodsStatus = goodsStatus;
    }

    public void setHasCoupon(boolean hasCoupon) {
        this.hasCoupon = hasCoupon;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setOffPercent(int offPercent) {
        this.offPercent = offPercent;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setServerTags(ArrayList<GoodsServerMarks> serverTags) {
        this.serverTags = serverTags;
    }

    public void setShopPrice(String shopPrice) {
        this.shopPrice = shopPrice;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setWebGoodsSn(String webGoodsSn) {
        this.webGoodsSn = webGoodsSn;
    }

    public void setWid(String wid) {
        this.wid = wid;
    }

    public boolean isCanClear() {
        return canClear;
    }

    public void setCanClear(boolean canClear) {
        this.canClear = canClear;
    }
}
