/*
 * Carries one product's data as mostly String fields with plain accessors, so prices, counts and
 * flags stay text until a caller parses them. A few accessors normalise values: avg_rate and
 * saveperce become "0" when blank, on set and on get. getShop_price substitutes "0.00" without
 * storing it, and getCategory_name rewrites escaped slashes in place. getAvg_rateFloat and
 * getIntSaveperce parse those strings and return 0 on any parse failure instead of throwing.
 * toString reads the raw fields, so it can show values that the normalising getters would hide.
 */
package com.valvato.app.gearbest.model.home.bean;

import android.text.TextUtils;

import com.valvato.app.gearbest.util.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 商品数据Model
 */
public class Goods implements Serializable {

    private String attention_num;
    private String goods_number; //商品剩余数量
    private String cat_id;
    private String goods_name;
    private String goods_title;
    private String goods_sn;
    private String goods_id;
    private String goodsWid;
    private String original_img;//小图
    private String goods_img;
    /**
     * Prices are held as text. Only shop_price has a default on read, and market_price is returned
     * exactly as stored.
     */
    private String shop_price;
    private String market_price;
    /**
     * One of the few int fields, so it reads 0 until set, while an unset String field reads null.
     */
    private int promoteDiscount;
    private String is_on_sale;//是否上架
    /**
     * Starts as an empty ArrayList so getOs_warehouse is non-null until setOs_warehouse is given
     * null. Because the class is Serializable, the list's elements are written with it and must
     * themselves be serializable for that to succeed.
     */
    private List<WidModel> os_warehouse = new ArrayList<>();
    /**
     * Read three ways: getSaveperce as normalised text, getIntSaveperce as a parsed int, and
     * toString as the raw value.
     */
    private String saveperce; //节省抵扣
    private String cat_name;
    private String pictures;
    /**
     * is_collect and is_favorite are separate String flags with their own accessors; nothing here
     * keeps them in step.
     */
    private String is_collect;
    private String goodsUrlTitle;
    private String isFreeShipping; //是否FreeShipping
    private String sub_title;
    private String goodsColor;
    private String goodsSize;
    private String is_presale;// 是否预售
    private String goodsCategoryType;
    private String goods_attr;
    private String presale_date_from;
    private String presale_date_to;
    private String order_data;
    private String goods_arrival;
    private String inquiry;
    private String flashSale;
    private String goodsFAQ;
    private String pre_price;
    /**
     * Text rating that the getters and setter force to "0" when blank, and that getAvg_rateFloat
     * parses as a float.
     */
    private String avg_rate;
    /**
     * A String kept apart from the int promoteDiscount; neither is derived from the other here.
     */
    private String promote_zhekou;
    private String is_favorite;
    private String goods_thumb;
    private String type;
    private String youtube;
    private String parentName, parentShortName;
    private String category_name;
    private String isAloneSale; //是否单品
    /**
     * Defaults to "0" rather than null, so an object whose parent was never set still returns "0";
     * only an explicit setParentId(null) removes it.
     */
    private String parentId = "0";
    private String shortName;
    private String fittingsPrice; // 配件加钱的原价
    private String storeId;
    private String storeImg;
    private String storeName;
    private String storeStar;
    private int currentPage; // 当前第几页
    private String goodsVideoPath;


    public String getAttention_num() {
        return attention_num;
    }

    /**
     * When avg_rate is blank or null, "0" is written back into the field before it is returned. A
     * plain getter call therefore changes the state that toString prints later.
     */
    public String getAvg_rate() {
        if (StringUtils.isBlankOrNull(avg_rate)){
            avg_rate = "0";
        }
        return avg_rate;
    }

    /**
     * Applies the same blank-to-"0" rewrite, then parses. For example, "4.5" gives 4.5f, and null
     * is stored as "0" and gives 0.0f.
     */
    public float getAvg_rateFloat(){
        if (StringUtils.isBlankOrNull(avg_rate)){
            avg_rate = "0";
        }
        try {
            // Float.valueOf trims surrounding whitespace, so " 4.5 " also parses. Text such as
            // "abc" throws NumberFormatException, which is caught and logged.
            return Float.valueOf(avg_rate);
        }catch (Exception e){
            e.printStackTrace();

        }
        // Reached only when parsing failed, so callers cannot tell a bad rating from a real rating
        // of zero.
        return 0;
    }

    public String getCat_id() {
        return cat_id;
    }

    public String getCat_name() {
        return cat_name;
    }

    /**
     * Replaces every literal backslash-slash pair with a single slash and stores the result, so
     * "A\/B" becomes "A/B". Repeated calls change nothing more, and a null name is returned as
     * null.
     */
    public String getCategory_name() {
        if (category_name != null) {
            category_name = category_name.replace("\\/", "/");
        }
        return category_name;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public String getFittingsPrice() {
        return fittingsPrice;
    }

    public String getFlashSale() {
        return flashSale;
    }

    public String getGoodsCategoryType() {
        return goodsCategoryType;
    }

    public String getGoodsColor() {
        return goodsColor;
    }

    public String getGoodsFAQ() {
        return goodsFAQ;
    }

    public String getGoodsSize() {
        return goodsSize;
    }

    /**
     * This accessor pair is named getGoodsTitle/setGoodsTitle rather than after the field
     * goods_title, unlike most accessors in this class.
     */
    public String getGoodsTitle() {
        return goods_title;
    }

    public String getGoodsUrlTitle() {
        return goodsUrlTitle;
    }

    public String getGoodsVideoPath() {
        return goodsVideoPath;
    }

    public String getGoodsWid() {
        return goodsWid;
    }

    public String getGoods_arrival() {
        return goods_arrival;
    }

    public String getGoods_attr() {
        return goods_attr;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public String getGoods_img() {
        return goods_img;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getGoods_number() {
        return goods_number;
    }

    public String getGoods_sn() {
        return goods_sn;
    }

    public String getGoods_thumb() {
        return goods_thumb;
    }

    public String getInquiry() {
        return inquiry;
    }

    /**
     * Parses saveperce without changing the field. Blank or null gives 0, "15" gives 15, and
     * "15.5" throws inside Integer.valueOf, which is logged and turned into 0.
     */
    public int getIntSaveperce(){
        if (StringUtils.isBlankOrNull(saveperce)){
            return 0;
        }else {
            try {
                // Unlike Float.valueOf above, Integer.valueOf does not trim, so " 15" also falls
                // back to 0.
                return Integer.valueOf(saveperce);
            }catch (Exception e){
                e.printStackTrace();
            }
            return 0;
        }
    }

    public String getIsAloneSale() {
        return isAloneSale;
    }

    public String getIsFreeShipping() {
        return isFreeShipping;
    }

    public String getIs_collect() {
        return is_collect;
    }

    public String getIs_favorite() {
        return is_favorite;
    }

    public String getIs_on_sale() {
        return is_on_sale;
    }

    public String getIs_presale() {
        return is_presale;
    }

    public String getMarket_price() {
        return market_price;
    }

    public String getOrder_data() {
        return order_data;
    }

    public String getOriginal_img() {
        return original_img;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller that adds to it changes this
     * object's list.
     */
    public List<WidModel> getOs_warehouse() {
        return os_warehouse;
    }

    public String getParentId() {
        return parentId;
    }

    public String getParentName() {
        return parentName;
    }

    public String getParentShortName() {
        return parentShortName;
    }

    public String getPictures() {
        return pictures;
    }

    public String getPre_price() {
        return pre_price;
    }

    public String getPresale_date_from() {
        return presale_date_from;
    }

    public String getPresale_date_to() {
        return presale_date_to;
    }

    public int getPromoteDiscount() {
        return promoteDiscount;
    }

    public String getPromote_zhekou() {
        return promote_zhekou;
    }

    /**
     * Like getAvg_rate, it writes "0" into saveperce when the field is blank or null, so the field
     * is non-blank after this call.
     */
    public String getSaveperce() {
        if (StringUtils.isBlankOrNull(saveperce)){
            saveperce = "0";
        }
        return saveperce;
    }

    /**
     * TextUtils.isEmpty is true only for null or "", so a whitespace-only price is returned
     * unchanged. The "0.00" default is not stored, so toString still shows the raw value.
     */
    public String getShop_price() {
        if (TextUtils.isEmpty(shop_price)){
            return "0.00";

        }
        return shop_price;
    }

    public String getShortName() {
        return shortName;
    }

    public String getStoreId() {
        return storeId;
    }

    public String getStoreImg() {
        return storeImg;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getStoreStar() {
        return storeStar;
    }

    public String getSub_title() {
        return sub_title;
    }

    public String getType() {
        return type;
    }

    public String getYoutube() {
        return youtube;
    }

    public void setAttention_num(String attention_num) {
        this.attention_num = attention_num;
    }

    /**
     * Blank or null input stores "0" instead. After any call to this setter, avg_rate is therefore
     * non-blank.
     */
    public void setAvg_rate(String avg_rate) {
        if (StringUtils.isBlankOrNull(avg_rate)){
            this.avg_rate = "0";
        }else {
            this.avg_rate = avg_rate;
        }
    }

    public void setCat_id(String cat_id) {
        this.cat_id = cat_id;
    }

    public void setCat_name(String cat_name) {
        this.cat_name = cat_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public void setFittingsPrice(String fittingsPrice) {
        this.fittingsPrice = fittingsPrice;
    }

    public void setFlashSale(String flashSale) {
        this.flashSale = flashSale;
    }

    public void setGoodsCategoryType(String goodsCategoryType) {
        this.goodsCategoryType = goodsCategoryType;
    }

    public void setGoodsColor(String goodsColor) {
        this.goodsColor = goodsColor;
    }

    public void setGoodsFAQ(String goodsFAQ) {
        this.goodsFAQ = goodsFAQ;
    }

    public void setGoodsSize(String goodsSize) {
        this.goodsSize = goodsSize;
    }

    public void setGoodsTitle(String goods_title) {
        this.goods_title = goods_title;
    }

    public void setGoodsUrlTitle(String goodsUrlTitle) {
        this.goodsUrlTitle = goodsUrlTitle;
    }

    public void setGoodsVideoPath(String goodsVideoPath) {
        this.goodsVideoPath = goodsVideoPath;
    }

    public void setGoodsWid(String goodsWid) {
        this.goodsWid = goodsWid;
    }

    public void setGoods_arrival(String goods_arrival) {
        this.goods_arrival = goods_arrival;
    }

    public void setGoods_attr(String goods_attr) {
        this.goods_attr = goods_attr;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public void setGoods_img(String goods_img) {
        this.goods_img = goods_img;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public void setGoods_number(String goods_number) {
        this.goods_number = goods_number;
    }

    public void setGoods_sn(String goods_sn) {
        this.goods_sn = goods_sn;
    }

    public void setGoods_thumb(String goods_thumb) {
        this.goods_thumb = goods_thumb;
    }

    public void setInquiry(String inquiry) {
        this.inquiry = inquiry;
    }

    public void setIsAloneSale(String isAloneSale) {
        this.isAloneSale = isAloneSale;
    }

    public void setIsFreeShipping(String isFreeShipping) {
        this.isFreeShipping = isFreeShipping;
    }

    public void setIs_collect(String is_collect) {
        this.is_collect = is_collect;
    }

    public void setIs_favorite(String is_favorite) {
        this.is_favorite = is_favorite;
    }

    public void setIs_on_sale(String is_on_sale) {
        this.is_on_sale = is_on_sale;
    }

    public void setIs_presale(String is_presale) {
        this.is_presale = is_presale;
    }

    public void setMarket_price(String market_price) {
        this.market_price = market_price;
    }

    public void setOrder_data(String order_data) {
        this.order_data = order_data;
    }

    public void setOriginal_img(String original_img) {
        this.original_img = original_img;
    }

    /**
     * Stores the given reference as it is, so passing null replaces the empty default list with
     * null.
     */
    public void setOs_warehouse(List<WidModel> os_warehouse) {
        this.os_warehouse = os_warehouse;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public void setParentShortName(String parentShortName) {
        this.parentShortName = parentShortName;
    }

    public void setPictures(String pictures) {
        this.pictures = pictures;
    }

    public void setPre_price(String pre_price) {
        this.pre_price = pre_price;
    }

    public void setPresale_date_from(String presale_date_from) {
        this.presale_date_from = presale_date_from;
    }

    public void setPresale_date_to(String presale_date_to) {
        this.presale_date_to = presale_date_to;
    }

    public void setPromoteDiscount(int promoteDiscount) {
        this.promoteDiscount = promoteDiscount;
    }

    public void setPromote_zhekou(String promote_zhekou) {
        this.promote_zhekou = promote_zhekou;
    }

    /**
     * Applies the same normalisation as setAvg_rate: blank or null becomes "0", and anything else
     * is stored unchanged.
     */
    public void setSaveperce(String saveperce) {
        if (StringUtils.isBlankOrNull(saveperce)){
            this.saveperce = "0";
        }else {
            this.saveperce = saveperce;
        }

    }

    /**
     * Stores any value, including null or "". The "0.00" fallback is applied only when reading
     * through getShop_price.
     */
    public void setShop_price(String shop_price) {
        this.shop_price = shop_price;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public void setStoreImg(String storeImg) {
        this.storeImg = storeImg;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public void setStoreStar(String storeStar) {
        this.storeStar = storeStar;
    }

    public void setSub_title(String sub_title) {
        this.sub_title = sub_title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setYoutube(String youtube) {
        this.youtube = youtube;
    }

    /**
     * Built from the raw fields, not the getters, so it can show null where getShop_price would
     * return "0.00". It omits os_warehouse, goodsFAQ, category_name, the four store fields and
     * goodsVideoPath.
     */
    @Override
    public String toString() {
        return "Goods{" +
                "attention_num='" + attention_num + '\'' +
                ", goods_number='" + goods_number + '\'' +
                ", cat_id='" + cat_id + '\'' +
                ", goods_name='" + goods_name + '\'' +
                ", goods_title='" + goods_title + '\'' +
                ", goods_sn='" + goods_sn + '\'' +
                ", goods_id='" + goods_id + '\'' +
                ", goodsWid='" + goodsWid + '\'' +
                ", original_img='" + original_img + '\'' +
                ", goods_img='" + goods_img + '\'' +
                ", shop_price='" + shop_price + '\'' +
                ", market_price='" + market_price + '\'' +
                ", promoteDiscount=" + promoteDiscount +
                ", is_on_sale='" + is_on_sale + '\'' +
                ", saveperce='" + saveperce + '\'' +
                ", cat_name='" + cat_name + '\'' +
                ", pictures='" + pictures + '\'' +
                ", is_collect='" + is_collect + '\'' +
                ", goodsUrlTitle='" + goodsUrlTitle + '\'' +
                ", isFreeShipping='" + isFreeShipping + '\'' +
                ", sub_title='" + sub_title + '\'' +
                ", goodsColor='" + goodsColor + '\'' +
                ", goodsSize='" + goodsSize + '\'' +
                ", is_presale='" + is_presale + '\'' +
                ", goodsCategoryType='" + goodsCategoryType + '\'' +
                ", goods_attr='" + goods_attr + '\'' +
                ", presale_date_from='" + presale_date_from + '\'' +
                ", presale_date_to='" + presale_date_to + '\'' +
                ", order_data='" + order_data + '\'' +
                ", goods_arrival='" + goods_arrival + '\'' +
                ", inquiry='" + inquiry + '\'' +
                ", flashSale='" + flashSale + '\'' +
                ", pre_price='" + pre_price + '\'' +
                ", avg_rate='" + avg_rate + '\'' +
                ", promote_zhekou='" + promote_zhekou + '\'' +
                ", is_favorite='" + is_favorite + '\'' +
                ", goods_thumb='" + goods_thumb + '\'' +
                ", type='" + type + '\'' +
                ", youtube='" + youtube + '\'' +
                ", parentName='" + parentName + '\'' +
                ", parentShortName='" + parentShortName + '\'' +
                ", isAloneSale='" + isAloneSale + '\'' +
                ", parentId='" + parentId + '\'' +
                ", shortName='" + shortName + '\'' +
                ", fittingsPrice='" + fittingsPrice + '\'' +
                ", currentPage=" + currentPage +
                "'}";
    }
}
