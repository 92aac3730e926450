/*
 * Holds one goods detail record as a Serializable bean of plain fields with getters and setters,
 * plus three methods that derive values from those fields. getGoodsImg and switchedPictures both
 * read the pictures list of GoodsDeatailDataPicture entries. getGoodsImg returns the first image
 * URL. switchedPictures builds a parallel list of Picture objects, swaps in a 600x600 resized URL
 * when the useAutoResizeImg preference is 1, and attaches the first video ID to the first entry.
 * isDeposit combines labelId, status, the pre-sale counts and two time windows, all checked
 * against the current time in seconds. No field is set by a constructor and no setter validates
 * its input, so the derived methods must cope with unset nulls and zeros.
 */
package com.valvato.app.gearbest.model.home.bean;

import android.content.Context;
import android.text.TextUtils;

import com.valvato.app.gearbest.GearbestApplication;
import com.valvato.app.gearbest.util.GearbestUtil;
import com.valvato.app.gearbest.util.LogUtils;
import com.valvato.app.gearbest.support.storage.AppPrefs;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Every field starts at its Java default (null, 0 or false) until a setter or deserialization
 * fills it. Nothing checks that fields agree with one another; for example, endTime earlier than
 * startTime just makes isDeposit return false. GoodsDeatailDataPicture and GoodsDeatailDataStore,
 * the nested types shown with this class, also implement Serializable.
 */
public class GoodsDeatailData implements Serializable {
    private int isPlatform;
    private String goodsTitle;
    private int saleMark;
    /**
     * Inclusive upper bound of the startTime window checked by isDeposit. It is compared with the
     * current time in whole seconds, so it must be stored in seconds for that check to hold.
     */
    private long endTime;
    /**
     * Source list for getGoodsImg and switchedPictures; both tolerate null. Its order decides
     * which image getGoodsImg returns and which Picture receives the video ID.
     */
    private ArrayList<GoodsDeatailDataPicture> pictures;
    private int isShopPrice;
    private ActivityTag activeTags;
    private String goodSn;
    private boolean isFavorite;
    private String categoryPath;
    private ArrayList<AtmosphereBar> atmosphereBars;
    private double advanceAmount;
    private double swellDiscontAmount;
    private String categoryId;
    private String activityTag;
    private String activityTagUrl;
    private String properties;
    private String platformCategoryId;
    private String brandCode;
    private GoodsCoupon goodsCoupon;
    /**
     * Inclusive lower bound, in seconds, of the second window in isDeposit. If this and
     * advanceEndTime are both left at 0, the window is [0, 0], which no current time falls in, so
     * isDeposit returns false.
     */
    private long advanceStartTime;
    private long finalEndTime;
    private long arrivalEndTime;
    private String saleSizeLong;
    private double shopPrice;
    private ArrayList<GoodsDetailAttrItem> attrItems;
    private String webGoodSn;
    private String priceMd5;
    private String description;
    private String virWhCode;
    private String shopCode;
    private double priceFact;
    private InquiryInfo inquiryInfo;
    private String subTitle;
    /**
     * isDeposit passes only when this equals 2.
     */
    private int status;
    /**
     * isDeposit passes only when this equals 28; the default 0 fails that test.
     */
    private int labelId;
    private String goodsUrl;
    /**
     * Paired with saleQty in isDeposit: the pre-sale test passes when preSaleTotal minus saleQty
     * is greater than zero.
     */
    private int preSaleTotal;
    private int userBuyLimit;
    private int preSaleTotalReal;
    private boolean hide;
    private ArrayList<GoodsServerMarks> serverMarks;
    private double ppMax;
    private boolean nowUseEn;
    private String realWhCodeList;
    private String goodsTitleEn;
    private GoodsDeatailDataStore store;
    private String channelCode;
    private int saleMarkCDN;
    private String subTitleEn;
    private String saleSizeHigh;
    private ArrayList<GoodsDetailAttrResult> attrResults;
    private String shipTemplateId;
    private String dhl_price;
    private double pricePage;
    private String dhl_name;
    private List<PromotionGift> promotions;
    private double favPrice;
    private int subscribeCount;
    private SpikeInfoModel spikeInfo;
    private String categoryName;
    private int decline;
    private String volumeWeight;
    /**
     * Inclusive lower bound of the window that ends at endTime; isDeposit needs startTime <= now
     * <= endTime, with now in seconds.
     */
    private long startTime;
    private String descriptionEn;
    private double price;
    private long finalStartTime;
    private double ppMin;
    /**
     * When true, isDeposit treats the pre-sale condition as met without looking at preSaleTotal or
     * saleQty.
     */
    private boolean isNaNsaleQty;
    private String deliverTime;
    /**
     * Inclusive upper bound for advanceStartTime. isDeposit needs the current second to fall
     * inside this window and the startTime window at the same time.
     */
    private long advanceEndTime;
    /**
     * Subtracted from preSaleTotal in isDeposit; a value equal to or above preSaleTotal fails the
     * pre-sale test unless isNaNsaleQty is set.
     */
    private int saleQty;
    private ArrayList<GoodsPart> goodsParts;

    private int deliveryType;
    private String deliverTimes;
    private String saleSizeWide;
    private String saleWeight;
    private int stock;
    private ArrayList<GoodsDetailWareHouse> wareHouses;
    /**
     * Only the first entry is read. switchedPictures copies it onto the first Picture as its
     * YouTube video ID.
     */
    private ArrayList<String> videos;
    private int off;
    private int minWholeSaleNum;
    private String isVirtual;
    private int arrivalVirtualNum;
    private int isCod;
    private ArrayList<String> codCountries;
    private String advTxtBgColor;
    private ReviewInfo reviewInfo;
    private ArrayList<GoodsDetailDataRecommend> recommends;
    private String descriptionSizeGuide;
    private String codTip;
    private String goodsSpu;
    private boolean isNaNUserBuyLimit;
    private long arrivalStartTime;

    public int getIsPlatform() {
        return isPlatform;
    }

    public String getGoodsTitle() {
        return goodsTitle;
    }

    public int getSaleMark() {
        return saleMark;
    }

    public long getEndTime() {
        return endTime;
    }

    public ArrayList<GoodsDeatailDataPicture> getPictures() {
        return pictures;
    }

    public int getIsShopPrice() {
        return isShopPrice;
    }

    public String getGoodSn() {
        return goodSn;
    }

    public String getCategoryPath() {
        return categoryPath;
    }

    public ArrayList<AtmosphereBar> getAtmosphereBars() {
        return atmosphereBars;
    }

    public double getAdvanceAmount() {
        return advanceAmount;
    }

    public double getSwellDiscontAmount() {
        return swellDiscontAmount;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getActivityTag() {
        return activityTag;
    }

    public String getActivityTagUrl() {
        return activityTagUrl;
    }

    public String getProperties() {
        return properties;
    }

    public String getPlatformCategoryId() {
        return platformCategoryId;
    }

    public String getBrandCode() {
        return brandCode;
    }

    public GoodsCoupon getGoodsCoupon() {
        return goodsCoupon;
    }

    public long getAdvanceStartTime() {
        return advanceStartTime;
    }

    public long getFinalEndTime() {
        return finalEndTime;
    }

    public long getArrivalEndTime() {
        return arrivalEndTime;
    }

    public double getShopPrice() {
        return shopPrice;
    }

    public ArrayList<GoodsDetailAttrItem> getAttrItems() {
        return attrItems;
    }

    public String getWebGoodSn() {
        return webGoodSn;
    }

    public String getPriceMd5() {
        return priceMd5;
    }

    public String getDescription() {
        return description;
    }

    public String getVirWhCode() {
        return virWhCode;
    }

    public String getShopCode() {
        return shopCode;
    }

    public double getPriceFact() {
        return priceFact;
    }

    public InquiryInfo getInquiryInfo() {
        return inquiryInfo;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public int getStatus() {
        return status;
    }

    public int getLabelId() {
        return labelId;
    }

    public String getGoodsUrl() {
        return goodsUrl;
    }

    public int getPreSaleTotal() {
        return preSaleTotal;
    }

    public int getUserBuyLimit() {
        return userBuyLimit;
    }

    public int getPreSaleTotalReal() {
        return preSaleTotalReal;
    }

    public ArrayList<GoodsServerMarks> getServerMarks() {
        return serverMarks;
    }

    public double getPpMax() {
        return ppMax;
    }

    public boolean isNowUseEn() {
        return nowUseEn;
    }

    public String getRealWhCodeList() {
        return realWhCodeList;
    }

    public String getGoodsTitleEn() {
        return goodsTitleEn;
    }

    public GoodsDeatailDataStore getStore() {
        return store;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public int getSaleMarkCDN() {
        return saleMarkCDN;
    }

    public String getSubTitleEn() {
        return subTitleEn;
    }

    public String getSaleSizeHigh() {
        return saleSizeHigh;
    }

    public String getShipTemplateId() {
        return shipTemplateId;
    }

    public String getDhl_price() {
        return dhl_price;
    }

    public String getDhl_name() {
        return dhl_name;
    }

    public List<PromotionGift> getPromotions() {
        return promotions;
    }

    public double getFavPrice() {
        return favPrice;
    }

    public int getSubscribeCount() {
        return subscribeCount;
    }

    public SpikeInfoModel getSpikeInfo() {
        return spikeInfo;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public int getDecline() {
        return decline;
    }

    public String getVolumeWeight() {
        return volumeWeight;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getDescriptionEn() {
        return descriptionEn;
    }

    public double getPrice() {
        return price;
    }

    public long getFinalStartTime() {
        return finalStartTime;
    }

    public double getPpMin() {
        return ppMin;
    }

    public boolean isNaNsaleQty() {
        return isNaNsaleQty;
    }

    public String getDeliverTime() {
        return deliverTime;
    }

    public long getAdvanceEndTime() {
        return advanceEndTime;
    }

    public int getSaleQty() {
        return saleQty;
    }

    public ArrayList<GoodsPart> getGoodsParts() {
        return goodsParts;
    }

    public int getDeliveryType() {
        return deliveryType;
    }

    public String getDeliverTimes() {
        return deliverTimes;
    }

    public String getSaleSizeWide() {
        return saleSizeWide;
    }

    public String getSaleWeight() {
        return saleWeight;
    }

    public int getStock() {
        return stock;
    }

    public String getSaleSizeLong() {
        return saleSizeLong;
    }

    public String getGoodsSpu() {
        return goodsSpu;
    }

    public void setPictures(ArrayList<GoodsDeatailDataPicture> pictures) {
        this.pictures = pictures;
    }

    public void setStore(GoodsDeatailDataStore store) {
        this.store = store;
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    public void setFavorite(boolean favorite) {
        isFavorite = favorite;
    }

    public ArrayList<GoodsDetailDataRecommend> getRecommends() {
        return recommends;
    }

    public void setRecommends(ArrayList<GoodsDetailDataRecommend> recommends) {
        this.recommends = recommends;
    }

    /**
     * Returns the first picture's imgUrl, or an empty string when pictures is null or empty. A
     * null imgUrl on the first entry is still returned as null. Only index 0 is looked at, so
     * reordering pictures changes the result.
     */
    public String getGoodsImg() {

        if (pictures != null && pictures.size() > 0) {
            return pictures.get(0).getImgUrl();
        }
        return "";
    }

    public ArrayList<GoodsDetailAttrResult> getAttrResults() {
        return attrResults;
    }

    public void setAttrResults(ArrayList<GoodsDetailAttrResult> attrResults) {
        this.attrResults = attrResults;
    }

    public ArrayList<GoodsDetailWareHouse> getWareHouses() {
        return wareHouses;
    }

    public void setWareHouses(ArrayList<GoodsDetailWareHouse> wareHouses) {
        this.wareHouses = wareHouses;
    }

    public ArrayList<String> getVideos() {
        return videos;
    }

    public void setVideos(ArrayList<String> videos) {
        this.videos = videos;
    }

    /**
     * Stores nothing and rereads the clock on every call, so the same object can switch between
     * true and false as time passes. All five conditions below must hold for a true result.
     */
    public boolean isDeposit() {
        // Divided by 1000 to turn milliseconds into seconds, the unit that the four time fields
        // are compared in.
        long now = System.currentTimeMillis() / 1000;
        boolean depositLabel = (getLabelId() == 28);
        // Example: preSaleTotal 100 and saleQty 60 leave 40, so this holds. With saleQty 100 the
        // difference is 0 and it fails, because the test is strictly greater than zero.
        // isNaNsaleQty true passes regardless of the counts.
        boolean preSale = (isNaNsaleQty() || (getPreSaleTotal() - getSaleQty()) > 0);
        // Both ends are inclusive. With advanceStartTime 1000 and advanceEndTime 2000, now 1000
        // and now 2000 pass, while now 999 and now 2001 fail.
        boolean regular_sales_time = now >= getAdvanceStartTime() && now <= getAdvanceEndTime();
        // The same inclusive check on startTime and endTime. It is independent of the window
        // above, so now must lie in the overlap of the two windows.
        boolean preOnSale = now >= getStartTime() && now <= getEndTime();
        boolean depositState = getStatus() == 2;

        return depositLabel && preSale && regular_sales_time && preOnSale && depositState;
    }

    public double getPricePage() {
        return pricePage;
    }

    public void setPricePage(double pricePage) {
        this.pricePage = pricePage;
    }

    public boolean isHide() {
        return hide;
    }

    public void setHide(boolean hide) {
        this.hide = hide;
    }

    public int getOff() {
        return off;
    }

    public void setOff(int off) {
        this.off = off;
    }

    public int getMinWholeSaleNum() {
        return minWholeSaleNum;
    }

    public void setMinWholeSaleNum(int minWholeSaleNum) {
        this.minWholeSaleNum = minWholeSaleNum;
    }

    public String getIsVirtual() {
        return isVirtual;
    }

    public void setIsVirtual(String isVirtual) {
        this.isVirtual = isVirtual;
    }

    public int getArrivalVirtualNum() {
        return arrivalVirtualNum;
    }

    public void setArrivalVirtualNum(int arrivalVirtualNum) {
        this.arrivalVirtualNum = arrivalVirtualNum;
    }

    public int getIsCod() {
        return isCod;
    }

    public ArrayList<String> getCodCountries() {
        return codCountries;
    }

    public void setCodCountries(ArrayList<String> codCountries) {
        this.codCountries = codCountries;
    }

    public String getAdvTxtBgColor() {
        return advTxtBgColor;
    }

    public ReviewInfo getReviewInfo() {
        return reviewInfo;
    }

    public void setReviewInfo(ReviewInfo reviewInfo) {
        this.reviewInfo = reviewInfo;
    }

    public String getDescriptionSizeGuide() {
        return descriptionSizeGuide;
    }

    public void setDescriptionSizeGuide(String descriptionSizeGuide) {
        this.descriptionSizeGuide = descriptionSizeGuide;
    }

    public String getCodTip() {
        return codTip;
    }

    public boolean isNaNUserBuyLimit() {
        return isNaNUserBuyLimit;
    }

    public long getArrivalStartTime() {
        return arrivalStartTime;
    }

    public String getAdvTxt() {
        return advTxt;
    }

    public void setAdvTxt(String advTxt) {
        this.advTxt = advTxt;
    }

    public String getAdvTxtLink() {
        return advTxtLink;
    }

    public void setAdvTxtLink(String advTxtLink) {
        this.advTxtLink = advTxtLink;
    }

    public String getAdvTxtColor() {
        return advTxtColor;
    }

    public void setAdvTxtColor(String advTxtColor) {
        this.advTxtColor = advTxtColor;
    }

    public ActivityTag getActiveTags() {
        return activeTags;
    }

    public void setActiveTags(ActivityTag activeTags) {
        this.activeTags = activeTags;
    }

    /**
     * These fields sit below the accessors that use them. Java resolves fields by class scope, so
     * this placement has no effect on behaviour or on serialization.
     */
    private String advTxt;
    private String advTxtLink;
    private String advTxtColor;

    public void setIsPlatform(int isPlatform) {
        this.isPlatform = isPlatform;
    }

    public void setGoodsTitle(String goodsTitle) {
        this.goodsTitle = goodsTitle;
    }

    public void setSaleMark(int saleMark) {
        this.saleMark = saleMark;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setIsShopPrice(int isShopPrice) {
        this.isShopPrice = isShopPrice;
    }

    public void setGoodSn(String goodSn) {
        this.goodSn = goodSn;
    }

    public void setCategoryPath(String categoryPath) {
        this.categoryPath = categoryPath;
    }

    public void setAtmosphereBars(ArrayList<AtmosphereBar> atmosphereBars) {
        this.atmosphereBars = atmosphereBars;
    }

    public void setAdvanceAmount(double advanceAmount) {
        this.advanceAmount = advanceAmount;
    }

    public void setSwellDiscontAmount(double swellDiscontAmount) {
        this.swellDiscontAmount = swellDiscontAmount;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setActivityTag(String activityTag) {
        this.activityTag = activityTag;
    }

    public void setActivityTagUrl(String activityTagUrl) {
        this.activityTagUrl = activityTagUrl;
    }

    public void setProperties(String properties) {
        this.properties = properties;
    }

    public void setPlatformCategoryId(String platformCategoryId) {
        this.platformCategoryId = platformCategoryId;
    }

    public void setBrandCode(String brandCode) {
        this.brandCode = brandCode;
    }

    public void setGoodsCoupon(GoodsCoupon goodsCoupon) {
        this.goodsCoupon = goodsCoupon;
    }

    public void setAdvanceStartTime(long advanceStartTime) {
        this.advanceStartTime = advanceStartTime;
    }

    public void setFinalEndTime(long finalEndTime) {
        this.finalEndTime = finalEndTime;
    }

    public void setArrivalEndTime(long arrivalEndTime) {
        this.arrivalEndTime = arrivalEndTime;
    }

    public void setShopPrice(double shopPrice) {
        this.shopPrice = shopPrice;
    }

    public void setAttrItems(ArrayList<GoodsDetailAttrItem> attrItems) {
        this.attrItems = attrItems;
    }

    public void setWebGoodSn(String webGoodSn) {
        this.webGoodSn = webGoodSn;
    }

    public void setPriceMd5(String priceMd5) {
        this.priceMd5 = priceMd5;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setVirWhCode(String virWhCode) {
        this.virWhCode = virWhCode;
    }

    public void setShopCode(String shopCode) {
        this.shopCode = shopCode;
    }

    public void setPriceFact(double priceFact) {
        this.priceFact = priceFact;
    }

    public void setInquiryInfo(InquiryInfo inquiryInfo) {
        this.inquiryInfo = inquiryInfo;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    /**
     * Only the value 2 lets isDeposit's status test pass.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public void setLabelId(int labelId) {
        this.labelId = labelId;
    }

    public void setGoodsUrl(String goodsUrl) {
        this.goodsUrl = goodsUrl;
    }

    public void setPreSaleTotal(int preSaleTotal) {
        this.preSaleTotal = preSaleTotal;
    }

    public void setUserBuyLimit(int userBuyLimit) {
        this.userBuyLimit = userBuyLimit;
    }

    public void setPreSaleTotalReal(int preSaleTotalReal) {
        this.preSaleTotalReal = preSaleTotalReal;
    }

    public void setServerMarks(ArrayList<GoodsServerMarks> serverMarks) {
        this.serverMarks = serverMarks;
    }

    public void setPpMax(double ppMax) {
        this.ppMax = ppMax;
    }

    public void setNowUseEn(boolean nowUseEn) {
        this.nowUseEn = nowUseEn;
    }

    public void setRealWhCodeList(String realWhCodeList) {
        this.realWhCodeList = realWhCodeList;
    }

    public void setGoodsTitleEn(String goodsTitleEn) {
        this.goodsTitleEn = goodsTitleEn;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public void setSaleMarkCDN(int saleMarkCDN) {
        this.saleMarkCDN = saleMarkCDN;
    }

    public void setSubTitleEn(String subTitleEn) {
        this.subTitleEn = subTitleEn;
    }

    public void setSaleSizeHigh(String saleSizeHigh) {
        this.saleSizeHigh = saleSizeHigh;
    }

    public void setShipTemplateId(String shipTemplateId) {
        this.shipTemplateId = shipTemplateId;
    }

    public void setDhl_price(String dhl_price) {
        this.dhl_price = dhl_price;
    }

    public void setDhl_name(String dhl_name) {
        this.dhl_name = dhl_name;
    }

    public void setPromotions(List<PromotionGift> promotions) {
        this.promotions = promotions;
    }

    public void setFavPrice(double favPrice) {
        this.favPrice = favPrice;
    }

    public void setSubscribeCount(int subscribeCount) {
        this.subscribeCount = subscribeCount;
    }

    public void setSpikeInfo(SpikeInfoModel spikeInfo) {
        this.spikeInfo = spikeInfo;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setDecline(int decline) {
        this.decline = decline;
    }

    public void setVolumeWeight(String volumeWeight) {
        this.volumeWeight = volumeWeight;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setDescriptionEn(String descriptionEn) {
        this.descriptionEn = descriptionEn;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setFinalStartTime(long finalStartTime) {
        this.finalStartTime = finalStartTime;
    }

    public void setPpMin(double ppMin) {
        this.ppMin = ppMin;
    }

    /**
     * Writes the flag that lets isDeposit skip the preSaleTotal minus saleQty test.
     */
    public void setNaNsaleQty(boolean naNsaleQty) {
        isNaNsaleQty = naNsaleQty;
    }

    public void setDeliverTime(String deliverTime) {
        this.deliverTime = deliverTime;
    }

    public void setAdvanceEndTime(long advanceEndTime) {
        this.advanceEndTime = advanceEndTime;
    }

    public void setSaleQty(int saleQty) {
        this.saleQty = saleQty;
    }

    public void setGoodsParts(ArrayList<GoodsPart> goodsParts) {
        this.goodsParts = goodsParts;
    }

    public void setDeliveryType(int deliveryType) {
        this.deliveryType = deliveryType;
    }

    public void setDeliverTimes(String deliverTimes) {
        this.deliverTimes = deliverTimes;
    }

    public void setSaleSizeWide(String saleSizeWide) {
        this.saleSizeWide = saleSizeWide;
    }

    public void setSaleWeight(String saleWeight) {
        this.saleWeight = saleWeight;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public void setSaleSizeLong(String saleSizeLong) {
        this.saleSizeLong = saleSizeLong;
    }

    public void setGoodsSpu(String goodsSpu) {
        this.goodsSpu = goodsSpu;
    }

    public void setIsCod(int isCod) {
        this.isCod = isCod;
    }

    public void setAdvTxtBgColor(String advTxtBgColor) {
        this.advTxtBgColor = advTxtBgColor;
    }

    public void setCodTip(String codTip) {
        this.codTip = codTip;
    }

    public void setNaNUserBuyLimit(boolean naNUserBuyLimit) {
        isNaNUserBuyLimit = naNUserBuyLimit;
    }

    public void setArrivalStartTime(long arrivalStartTime) {
        this.arrivalStartTime = arrivalStartTime;
    }

    /**
     * 从服务器获取的都是cdn 的轮播图 url ,根据设置页的值动态设置url 并生成新的图片集合
     */
    public ArrayList<Picture> switchedPictures(Context context) {
        // A fresh list of fresh Picture objects is built on each call. It holds one Picture per
        // entry in pictures, in the same order, and changing it leaves pictures untouched.
        ArrayList<Picture> pictures = new ArrayList<>();
        // A null pictures field gives an empty list.
        ArrayList<GoodsDeatailDataPicture> oldPics = getPictures();
        if (oldPics == null) {
            return pictures;
        }
        // Stays null when videos is null or empty, and the first Picture then gets a null video
        // ID.
        String youtubeVideoId = null;
        if (getVideos() != null && getVideos().size() > 0) {
            youtubeVideoId = getVideos().get(0);
        }
        // Read once, before the loop, so every picture in one call uses the same setting. The
        // default 0 applies when the preference is absent, and only the value 1 turns resizing on;
        // any other value keeps the server URLs.
        int useAutoResizeImg = AppPrefs.getIntPref(GearbestApplication.getContext(), AppPrefs.useAutoResizeImg, 0);
        for (int i = 0; i < oldPics.size(); i++) {
            GoodsDeatailDataPicture goodsDeatailDataPicture = oldPics.get(i);
            Picture picture = new Picture();
            // The original URL is copied unchanged in both modes; only the display URL below can
            // be switched.
            picture.setImg_original(goodsDeatailDataPicture.getOriginalUrl());
            // Starts as the server's imgUrl. It is kept unless resizing is on and produces a
            // non-empty URL.
            String url = goodsDeatailDataPicture.getImgUrl();
            // Logged here and again after the switch under a second tag, so the two log lines show
            // whether resizing replaced the URL.
            LogUtils.logDebugWithTag("switchedPictures a", url);
            if (useAutoResizeImg == 1) {
                // Built from orgImg rather than imgUrl, asking for 600 by 600. For example, with
                // the preference at 1 and a non-empty result, that result becomes the display URL.
                // If GearbestUtil returns null or an empty string, TextUtils.isEmpty treats both
                // as empty and the imgUrl fallback stays.
                String autoRsizeUrl = GearbestUtil.getResizedImageUrl(goodsDeatailDataPicture.getOrgImg(), 600, 600);
                if (!TextUtils.isEmpty(autoRsizeUrl)) {
                    url = autoRsizeUrl;
                }
            }
            LogUtils.logDebugWithTag("switchedPictures b", url);
            picture.setImg_url(url);
            // Only the entry at index 0 receives the video ID; no video ID is set on the others.
            if (i == 0) {
                picture.setYoutubeVideoId(youtubeVideoId);
            }
            pictures.add(picture);
        }
        return pictures;
    }
}
