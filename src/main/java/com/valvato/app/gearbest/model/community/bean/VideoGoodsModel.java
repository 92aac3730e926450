/*
 * Serializable goods entry for video pages. Its fastjson annotations let a single class read the
 * different key spellings that different responses use.
 */
package com.valvato.app.gearbest.model.community.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.valvato.app.gearbest.model.home.bean.ActTag;

import java.io.Serializable;
import java.util.List;

public class VideoGoodsModel implements Serializable {

    /**
     * alternateNames lets fastjson fill goodName from either goodName or goodstitle, so both
     * response formats end up in the same field.
     */
    @JSONField(alternateNames = {"goodName", "goodstitle"})
    public String goodName;

    @JSONField(alternateNames = {"goodsThumb", "imgurl"})
    public String imgUrl;

    @JSONField(alternateNames = {"shopPrice", "shopprice"})
    public double shopPrice; //售价
    @JSONField(alternateNames = {"displayprice", "marketPrice"})
    public double displayPrice; //展示价
    @JSONField(alternateNames = {"goodSn", "good_sn"})
    public String goodSn;
    public String shopCode;
    public String categoryId;
    public String brandCode;
    public String goodsSpu;

    /**
     * Starts as 2, so a response without goodStatus leaves the goods with status 2 rather than 0.
     */
    public int goodStatus = 2;

    @JSONField(alternateNames = {"webGoodSn", "webgoodsn"})
    public String webGoodSn;
    /**
     * Filled from either warecode or virWhCode.
     */
    @JSONField(alternateNames = {"warecode", "virWhCode"})
    public String wid;
    public List<ActTag> activityTag;

    /**
     * Kept separate from displayPrice; like the other doubles here, it stays 0 when the response
     * omits it.
     */
    @JSONField(alternateNames = "appdisplayprice")
    public double appDisplayPrice;

    public int priceType;
    public int discount;
}
