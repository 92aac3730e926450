/*
 * Favorited product as parsed by fastjson, with prices kept as strings that default to "0.00",
 * plus nested ServerTag and ActiveTag types.
 */
package com.valvato.app.gearbest.model.account.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.valvato.app.gearbest.model.base.bean.BaseModel;
import com.valvato.app.gearbest.model.home.bean.Coupon;

import java.io.Serializable;
import java.util.List;

public class LikeGoodModel extends BaseModel {
    public String favId;
    public String goodsSn;
    public String wareCode;
    public String webGoodSn;
    public String goodsTitle;
    public int goodsStatus;
    public String imgUrl;
    /**
     * alternateNames lets fastjson fill serverTags from either a "serverTags" or a "serverMarks"
     * key in the input.
     */
    @JSONField(alternateNames = {"serverTags","serverMarks"})
    public List<ServerTag> serverTags;
    /**
     * Likewise, coupons is filled from either a "coupons" or a "coupon" key.
     */
    @JSONField(alternateNames = {"coupons","coupon"})
    public List<Coupon> coupons;
    public String priceType;
    public String displayPrice = "0.00";
    public String favPrice = "0.00";
    public String shopPrice = "0.00";
    public String isDrop;
    public ActiveTag activeTags;
    public boolean showContron = false;


    /**
     * Static nested, so instances can be created without an enclosing LikeGoodModel.
     */
    public static class ServerTag implements Serializable {
        public int id;
        public String tagTitle;
        public String desc;
        public String boardColor;
        public String backgroundColor;
        public String titleColor;
        public String url;
        public int order;
    }


    public static class ActiveTag implements Serializable{
        public int id;
        public String title;
        public String desc;
        public String logo;
        public String url;
        public String boardColor;
        public String backgroundColor;
        public String titleColor;
        public int showType;
    }
}
