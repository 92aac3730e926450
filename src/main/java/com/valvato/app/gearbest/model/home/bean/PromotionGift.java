/*
 * Describes one promotion: its id, type, text, title, link and warehouse, the Goods it offers and
 * any returned Coupon list. fastjson maps several JSON keys onto differently named fields, so the
 * JSON and Java names differ for goodsList, content and warehouseCode. Goods and its MainImage are
 * non-static inner classes, so each is tied to the enclosing instance that created it.
 */
package com.valvato.app.gearbest.model.home.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;

public class PromotionGift implements Serializable {
    private String activityId;
    private int activityType;
    /**
     * Reads the JSON key goodList into goodsList, just as activityString below is read into
     * content.
     */
    @JSONField(name = "goodList")
    private ArrayList<Goods> goodsList;
    private ArrayList<Coupon> returnCoupon;
    @JSONField(name = "activityString")
    private String content;
    private String url;
    /**
     * The JSON key is spelled werahouseCode exactly as shown. Goods.warehouseCode has no
     * annotation and reads the key warehouseCode, so the two levels use different spellings.
     */
    @JSONField(name = "werahouseCode")
    private String warehouseCode;
    private String title;//标题
    /**
     * showComposeGoodLink is a String, not a boolean, so any flag-like value arrives as text and
     * the caller decides how to read it.
     */
    private String showComposeGoodLink;

    public String getActivityId() {
        return activityId;
    }

    public int getActivityType() {
        return activityType;
    }

    public String getContent() {
        return content;
    }

    public ArrayList<Goods> getGoodsList() {
        return goodsList;
    }

    public ArrayList<Coupon> getReturnCoupon() {
        return returnCoupon;
    }

    public String getShowComposeGoodLink() {
        return showComposeGoodLink;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getWarehouseCode() {
        return warehouseCode;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public void setActivityType(int activityType) {
        this.activityType = activityType;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setGoodsList(ArrayList<Goods> goodsList) {
        this.goodsList = goodsList;
    }

    public void setReturnCoupon(ArrayList<Coupon> returnCoupon) {
        this.returnCoupon = returnCoupon;
    }

    public void setShowComposeGoodLink(String showComposeGoodLink) {
        this.showComposeGoodLink = showComposeGoodLink;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setWarehouseCode(String warehouseCode) {
        this.warehouseCode = warehouseCode;
    }

    /**
     * Non-static inner class: every Goods holds a reference to the PromotionGift that encloses it,
     * and Java serialization of a Goods also writes that PromotionGift.
     */
    public class Goods implements Serializable {
        /**
         * count, remaindCount, singleCount and stockNum are plain ints that default to 0 when
         * absent. Nothing here relates them to each other or keeps them non-negative.
         */
        private int count;
        @JSONField(name = "goodTitle")
        private String goodsTitle;
        private MainImage mainImage;
        private int remaindCount;
        private int singleCount;
        private int stockNum;
        private String warehouseCode;
        private String webGoodSn;

        public int getCount() {
            return count;
        }

        public String getGoodsTitle() {
            return goodsTitle;
        }

        public MainImage getMainImage() {
            return mainImage;
        }

        public int getRemaindCount() {
            return remaindCount;
        }

        public int getSingleCount() {
            return singleCount;
        }

        public int getStockNum() {
            return stockNum;
        }

        public String getWarehouseCode() {
            return warehouseCode;
        }

        public String getWebGoodSn() {
            return webGoodSn;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setGoodsTitle(String goodsTitle) {
            this.goodsTitle = goodsTitle;
        }

        public void setMainImage(MainImage mainImage) {
            this.mainImage = mainImage;
        }

        public void setRemaindCount(int remaindCount) {
            this.remaindCount = remaindCount;
        }

        public void setSingleCount(int singleCount) {
            this.singleCount = singleCount;
        }

        public void setStockNum(int stockNum) {
            this.stockNum = stockNum;
        }

        public void setWarehouseCode(String warehouseCode) {
            this.warehouseCode = warehouseCode;
        }

        public void setWebGoodSn(String webGoodSn) {
            this.webGoodSn = webGoodSn;
        }

        /**
         * Nested one level deeper, so a MainImage is bound to a Goods, which is in turn bound to a
         * PromotionGift. It holds only the image URL string.
         */
        public class MainImage implements Serializable {
            private String imgUrl;

            public String getImgUrl() {
                return imgUrl;
            }

            public void setImgUrl(String imgUrl) {
                this.imgUrl = imgUrl;
            }
        }


    }
}
