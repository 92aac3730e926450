/*
 * Describes one product on a promotion page with SKUs, prices, brand and shop, selling status,
 * limits, favorites, activity tags and a time window. It inherits itemViewType and position from
 * GoodsGrabBaseModel and can be copied through clone.
 */
package com.valvato.app.gearbest.model.category.bean;

import com.valvato.app.gearbest.model.home.bean.ActivityTag;
import com.valvato.app.gearbest.model.home.bean.GoodsServerMarks;

import java.util.ArrayList;

public class GoodsGrabModel  extends GoodsGrabBaseModel implements Cloneable {

    public String goodsSn;//商品sku
    public String goodsWebSku;//商品web_sku
    public String catId;
    public String wareCode;//仓库code
    public String goodsImage;  //商品图片
    public String goodsTitle;//商品title
    public String displayPrice;//展示价格
    public String shopPrice;//原价【无折扣】
    public String discount;//折扣百分比
    public String priceType;
    public String brandName;//品牌名称
    public String brandCode;//品牌名称Code
    public String youtube;//判断是否有youtube视频


    public String shopName;//店铺名称
    public String shopCode;//店铺编号
    public String goodsStatus;//商品售卖状态 1、售卖中，2、可开售，3、即将开售
    public ArrayList<GoodsServerMarks> serverTags;//标签
    public long time_left;
    public int limit_left;

    public ActivityTag activeTags; //活动标签
    public String labelId;//到补货提醒
    public String labelIds;//到补货提醒
    public String activityTagUrl; //活动标签内容链接
    public String activityTag; //活动标签内容
    public String firstUpTime;
    public GoodsGrabBanner bottomBanner;
    public String cooperationType;
    public String platesTitle;//标题
    public int virtualSaleQty;//在售虚拟库存
    public int saleQty;

    public boolean isfavorite;
    public int favoriteCount;

    public long limit_end_time;
    public int limit_used_percent;
    public int count;

    public long endTime;
    public long startTime;
    /**
     * This field hides the inherited position. Code that holds the object as GoodsGrabBaseModel
     * therefore reads a different field than code that holds it as GoodsGrabModel.
     */
    public int position;


    /**
     * Copies the object through super.clone and sets itemViewType on the copy from this object. If
     * CloneNotSupportedException is thrown, its trace is printed and null is returned, so callers
     * should expect null.
     */
    @Override
    public GoodsGrabModel clone() {
        GoodsGrabModel goodsGrabModel = null;
        try {
            goodsGrabModel = (GoodsGrabModel) super.clone();
            goodsGrabModel.itemViewType = this.itemViewType;
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return goodsGrabModel;
    }

}
