/*
 * Models one goods line in the shopping cart as sent by the server. It holds prices, stock and buy
 * limits, warehouse and shop codes, activity and coupon data, and nested lists of attributes,
 * price tiers, tags and accessory lines. Each getter and setter only returns or stores its field,
 * with no checks or conversion, so the bean holds whatever the JSON parser or caller last set.
 * Several fields carry fastjson @JSONField names that differ from their Java names, and those
 * annotated names are the JSON keys. The class and its three nested types implement Serializable,
 * so a line and its nested objects can go through Java serialization together.
 */
package com.valvato.app.gearbest.model.cart.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.valvato.app.gearbest.model.base.bean.ActivityBean;
import com.valvato.app.gearbest.model.base.bean.GoodsAttrBean;
import com.valvato.app.gearbest.model.home.bean.Coupon;

import java.io.Serializable;
import java.util.List;

/**
 * 加购的商品
 */
public class CartGoodsBean implements Serializable {

    /**
     * An int rather than a boolean; no value range is enforced here, and it is 0 until set.
     */
    private int activityChanged;

    /**
     * Starts at 1 instead of the int default 0, so a line parsed from JSON without this key, or
     * built with new, keeps 1.
     */
    private int isCanShip = 1;
    private double amount;
    private int buyLimit;
    private int canGive;
    /**
     * fastjson reads and writes this field under the JSON key goodImg, not goodsImg; the same
     * renaming applies to goodsPrice (goodPrice), goodsSn (goodSn), goodsType (goodType),
     * goodsSnQty (goodSnQty) and goodsTitle (goodTitle).
     */
    @JSONField(name = "goodImg")
    private String goodsImg;
    @JSONField(name = "goodPrice")
    private double goodsPrice;
    @JSONField(name = "goodSn")
    private String goodsSn;
    @JSONField(name = "goodType")
    private int goodsType;
    /**
     * Money values in this bean are binary doubles, so sums over several lines can pick up
     * rounding error, as 0.1 + 0.2 gives 0.30000000000000004; round before display or equality
     * checks.
     */
    private double linePrice;
    private double realityWeight;
    private double shopPrice;
    private int stockNum;
    /**
     * Null until set; the getter hands back this same list object, so changes a caller makes to it
     * show up in the bean.
     */
    private List<GoodsAttrBean> attr;
    /**
     * Holds PriceListBean entries, each with a price, a quantity, two label ids and three
     * deduction amounts; null until set.
     */
    private List<PriceListBean> priceList;
    @JSONField(name = "goodSnQty")
    private int goodsSnQty;
    /**
     * isSelected and selectedStatus are separate ints with independent setters; setting one never
     * changes the other.
     */
    private int isSelected;
    private String itemId;
    /**
     * A boolean with an is-prefixed getter, so by JavaBeans naming the bean property, and the key
     * fastjson writes by default, is showMaskContainer.
     */
    private boolean showMaskContainer;
    /**
     * Null unless the JSON carries this object or setSkuAdvanceDetail is called, so readers of its
     * public fields must check for null first.
     */
    private SkuAdvanceDetailBean skuAdvanceDetail;
    @JSONField(name = "goodTitle")
    private String goodsTitle;
    private String goodsStatus;
    private double diffAddPrice;
    /**
     * price, shopPrice, linePrice, goodsPrice, diffAddPrice and addPrice are independent doubles;
     * nothing in this class derives one from another, so each must be filled by the parser or
     * caller.
     */
    private double price;
    private String categoryName;
    private String activityId;
    private int allowBuy;
    private List<ActivityBean> canJoinActivityList;
    private String imgText;
    /**
     * Stored as an int like the other is-prefixed flags; its getter is getIsCod, so the bean
     * property keeps the name isCod.
     */
    private int isCod;
    private int meetAmount;
    private String linkUrl;
    private int remainderCount;
    private String text;
    private String shopCode;
    private String webGoodsSn;
    /**
     * warehouseCode and warehouseName are set separately, so nothing here keeps the name matching
     * the code.
     */
    private String warehouseCode;
    private String warehouseName;
    private int singleCount;
    private int saleMark;
    private String instalmentTips;
    private int instalment;
    /**
     * Typed as this same class, so each accessory line can carry its own accessoryList and nesting
     * has no fixed depth; Java serialization walks the whole tree.
     */
    private List<CartGoodsBean> accessoryList; // 配件
    private int property; // 商品属性
    private List<TagsListBean> tags;
    /**
     * A String here, while CartRecommendBean declares priceType as an int, so the same key arrives
     * as different Java types in the two beans.
     */
    private String priceType;
    /**
     * Writing this bean with Java serialization also writes a non-null coupon, so Coupon must be
     * Serializable or NotSerializableException is thrown.
     */
    private Coupon coupon;
    private double addPrice;
    private int selectedStatus;

    public int getActivityChanged() {
        return activityChanged;
    }

    public void setActivityChanged(int activityChanged) {
        this.activityChanged = activityChanged;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public int getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(int isSelected) {
        this.isSelected = isSelected;
    }

    public int getSelectedStatus() {
        return selectedStatus;
    }

    public void setSelectedStatus(int selectedStatus) {
        this.selectedStatus = selectedStatus;
    }

    public double getDiffAddPrice() {
        return diffAddPrice;
    }

    public void setDiffAddPrice(double diffAddPrice) {
        this.diffAddPrice = diffAddPrice;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getShopPrice() {
        return shopPrice;
    }

    public void setShopPrice(double shopPrice) {
        this.shopPrice = shopPrice;
    }

    public int getIsCanShip() {
        return isCanShip;
    }

    public void setIsCanShip(int isCanShip) {
        this.isCanShip = isCanShip;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public int getBuyLimit() {
        return buyLimit;
    }

    public void setBuyLimit(int buyLimit) {
        this.buyLimit = buyLimit;
    }

    public int getCanGive() {
        return canGive;
    }

    public void setCanGive(int canGive) {
        this.canGive = canGive;
    }

    public String getGoodsImg() {
        return goodsImg;
    }

    public void setGoodsImg(String goodsImg) {
        this.goodsImg = goodsImg;
    }

    public double getGoodsPrice() {
        return goodsPrice;
    }

    public void setGoodsPrice(double goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    public String getGoodsSn() {
        return goodsSn;
    }

    public void setGoodsSn(String goodsSn) {
        this.goodsSn = goodsSn;
    }

    public int getGoodsType() {
        return goodsType;
    }

    public void setGoodsType(int goodsType) {
        this.goodsType = goodsType;
    }

    public double getLinePrice() {
        return linePrice;
    }

    public void setLinePrice(double linePrice) {
        this.linePrice = linePrice;
    }

    public double getRealityWeight() {
        return realityWeight;
    }

    public void setRealityWeight(double realityWeight) {
        this.realityWeight = realityWeight;
    }

    public int getStockNum() {
        return stockNum;
    }

    public void setStockNum(int stockNum) {
        this.stockNum = stockNum;
    }

    public List<GoodsAttrBean> getAttr() {
        return attr;
    }

    public void setAttr(List<GoodsAttrBean> attr) {
        this.attr = attr;
    }

    public List<PriceListBean> getPriceList() {
        return priceList;
    }

    public void setPriceList(List<PriceListBean> priceList) {
        this.priceList = priceList;
    }

    public int getGoodsSnQty() {
        return goodsSnQty;
    }

    public void setGoodsSnQty(int goodsSnQty) {
        this.goodsSnQty = goodsSnQty;
    }

    public boolean isShowMaskContainer() {
        return showMaskContainer;
    }

    public void setShowMaskContainer(boolean showMaskContainer) {
        this.showMaskContainer = showMaskContainer;
    }

    public String getGoodsTitle() {
        return goodsTitle;
    }

    public void setGoodsTitle(String goodsTitle) {
        this.goodsTitle = goodsTitle;
    }

    public String getGoodsStatus() {
        return goodsStatus;
    }

    public void setGoodsStatus(String goodsStatus) {
        this.goodsStatus = goodsStatus;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public int getAllowBuy() {
        return allowBuy;
    }

    public void setAllowBuy(int allowBuy) {
        this.allowBuy = allowBuy;
    }

    public String getImgText() {
        return imgText;
    }

    public void setImgText(String imgText) {
        this.imgText = imgText;
    }

    public int getIsCod() {
        return isCod;
    }

    public void setIsCod(int isCod) {
        this.isCod = isCod;
    }

    public int getMeetAmount() {
        return meetAmount;
    }

    public void setMeetAmount(int meetAmount) {
        this.meetAmount = meetAmount;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public int getRemainderCount() {
        return remainderCount;
    }

    public void setRemainderCount(int remainderCount) {
        this.remainderCount = remainderCount;
    }

    public String getShopCode() {
        return shopCode;
    }

    public void setShopCode(String shopCode) {
        this.shopCode = shopCode;
    }

    public String getWebGoodsSn() {
        return webGoodsSn;
    }

    public void setWebGoodsSn(String webGoodsSn) {
        this.webGoodsSn = webGoodsSn;
    }

    public List<ActivityBean> getCanJoinActivityList() {
        return canJoinActivityList;
    }

    public void setCanJoinActivityList(List<ActivityBean> canJoinActivityList) {
        this.canJoinActivityList = canJoinActivityList;
    }

    public String getWarehouseCode() {
        return warehouseCode;
    }

    public void setWarehouseCode(String warehouseCode) {
        this.warehouseCode = warehouseCode;
    }

    public String getWarehouseName() {
        return warehouseName;
    }

    public void setWarehouseName(String warehouseName) {
        this.warehouseName = warehouseName;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getSingleCount() {
        return singleCount;
    }

    public void setSingleCount(int singleCount) {
        this.singleCount = singleCount;
    }

    public int getSaleMark() {
        return saleMark;
    }

    public void setSaleMark(int saleMark) {
        this.saleMark = saleMark;
    }

    public String getInstalmentTips() {
        return instalmentTips;
    }

    public void setInstalmentTips(String instalmentTips) {
        this.instalmentTips = instalmentTips;
    }

    public int getInstalment() {
        return instalment;
    }

    public void setInstalment(int instalment) {
        this.instalment = instalment;
    }

    /**
     * Returns the stored list itself, which may be null; each element is a full CartGoodsBean with
     * its own accessors.
     */
    public List<CartGoodsBean> getAccessoryList() {
        return accessoryList;
    }

    public void setAccessoryList(List<CartGoodsBean> accessoryList) {
        this.accessoryList = accessoryList;
    }

    public int getProperty() {
        return property;
    }

    public void setProperty(int property) {
        this.property = property;
    }

    public String getPriceType() {
        return priceType;
    }

    public void setPriceType(String priceType) {
        this.priceType = priceType;
    }

    public double getAddPrice() {
        return addPrice;
    }

    public void setAddPrice(double addPrice) {
        this.addPrice = addPrice;
    }

    public Coupon getCoupon() {
        return coupon;
    }

    public void setCoupon(Coupon coupon) {
        this.coupon = coupon;
    }

    public SkuAdvanceDetailBean getSkuAdvanceDetail() {
        return skuAdvanceDetail;
    }

    public void setSkuAdvanceDetail(SkuAdvanceDetailBean skuAdvanceDetail) {
        this.skuAdvanceDetail = skuAdvanceDetail;
    }

    /**
     * Public fields with no accessors; fastjson and Java serialization read them directly.
     * Implements Serializable, so a non-null value is written with the enclosing CartGoodsBean.
     */
    public static class SkuAdvanceDetailBean implements Serializable {
        /**
         * Each amount is 0.0 when the JSON omits it, since Java zero-fills unset double fields.
         */
        public double advanceAmount;
        public double deductionAmount;
        public double finalAmount;
        public double swellDiscontAmount;
    }

    /**
     * Implements Serializable, so a non-empty priceList is written with CartGoodsBean under Java
     * serialization.
     */
    public static class PriceListBean implements Serializable {

        private double price;
        private int qty;
        private String sysLabelId;
        private String userLabelId;
        private double activityDeductAmount;
        private double couponDeductAmount;
        /**
         * The three deduction amounts are stored independently; nothing here sums them or
         * subtracts them from price.
         */
        private double integralDeductAmount;

        public double getActivityDeductAmount() {
            return activityDeductAmount;
        }

        public void setActivityDeductAmount(double activityDeductAmount) {
            this.activityDeductAmount = activityDeductAmount;
        }

        public double getCouponDeductAmount() {
            return couponDeductAmount;
        }

        public void setCouponDeductAmount(double couponDeductAmount) {
            this.couponDeductAmount = couponDeductAmount;
        }

        public double getIntegralDeductAmount() {
            return integralDeductAmount;
        }

        public void setIntegralDeductAmount(double integralDeductAmount) {
            this.integralDeductAmount = integralDeductAmount;
        }

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public int getQty() {
            return qty;
        }

        public void setQty(int qty) {
            this.qty = qty;
        }

        public String getSysLabelId() {
            return sysLabelId;
        }

        public void setSysLabelId(String sysLabelId) {
            this.sysLabelId = sysLabelId;
        }

        public String getUserLabelId() {
            return userLabelId;
        }

        public void setUserLabelId(String userLabelId) {
            this.userLabelId = userLabelId;
        }
    }

    /**
     * Implements Serializable, so a non-empty tags list is written with CartGoodsBean under Java
     * serialization.
     */
    public static class TagsListBean implements Serializable {

        /**
         * Plain strings with no format check; color is kept exactly as given, whatever its
         * notation.
         */
        private String color;
        private String name;
        private String other;

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getOther() {
            return other;
        }

        public void setOther(String other) {
            this.other = other;
        }
    }
}
