/*
 * Describes one product in a category or search listing: image, titles, SKUs, warehouse, prices
 * and discount, coupons, service tags, activity tags, presale times and tracking ids. Prices,
 * discount and presale times are strings with numeric-looking defaults ("0.00", "0"), so a listing
 * that omits them still yields text rather than null. The fastjson alternate names let coupons and
 * serverTags be read from either key shown.
 */
package com.valvato.app.gearbest.model.category.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.valvato.app.gearbest.model.base.bean.BaseModel;
import com.valvato.app.gearbest.model.home.bean.ActivityTag;
import com.valvato.app.gearbest.model.home.bean.Coupon;
import com.valvato.app.gearbest.model.home.bean.GoodsFrom;
import com.valvato.app.gearbest.model.home.bean.GoodsServerMarks;

import java.util.ArrayList;
import java.util.List;

/**
 * des：商品model
 */

public class CategoryGoodsModel extends BaseModel {

    public String is_favorite = "0";//是否收藏，0-未收藏，1-收藏
    /**
     * The list has no initializer, so it stays null when no matching key is read. serverTags, by
     * contrast, starts as an empty list.
     */
    @JSONField(alternateNames = {"coupons", "coupon"})
    public List<Coupon> coupons;//优惠券
    @JSONField(alternateNames = {"serverTags", "serverMarks"})
    public List<GoodsServerMarks> serverTags = new ArrayList<>();//标签
    public String goodsImage;  //商品图片
    public String presale_number;
    public String goodsWebSku;//商品sku
    public String displayPrice = "0.00";//展示价格
    public String goodsTitle;//商品title
    public String shopPrice = "0.00";//原价【无折扣】
    public String discount = "0";//折扣百分比
    public String wareCode;//仓库code
    public String goodsSn;//商品sku
    public String cat_id;
    public Coupon coupon;
    public long endTime; // limite time
    public ActivityTag activeTags; //活动标签
    public String activityTagUrl; //内链地址
    public String activityTag; //活动标签内容
    public GoodsFrom goodsFrom;//商品归属
    public String productFrom;
    public int goodsStatus;//商品售卖状态
    public String payStartTime = "0";//预售支付开始时间
    public String payEndTime = "0";//预售支付结束时间 0 表示没有预售时间
    public String planid;
    public String versionid;
    public String bucketid;
    public String goodsClothImage; //商品服装图
    public int clothCat; //是否为服装类目，1-非服装类目，2-服装类目
    public String priceType; //0-普通商品，4-红包兑换商品
    public String saveperce; //特价商品折扣
    public String original_img;
    public String deposit; //红包兑换商品抵扣金额
    public String swellAmount; // 涨价预热活动商品的涨价金额
    public String agvRate;//average rate of product


}
