/*
 * Product record passed between Android components as a Parcelable. It holds string fields for
 * names, prices, images, presale and accessory data, plus two int fields and a warehouse list.
 * Most accessors pass values straight through, but a few substitute defaults so display code
 * always gets a usable value: shop_price reads as "0.00" when empty, and saveperce and avg_rate
 * are stored or rewritten as "0". The Parcel constructor and writeToParcel must stay in step field
 * for field. CREATOR is the entry point Android uses to rebuild an instance from a Parcel.
 */
package com.valvato.app.gearbest.mode;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.valvato.app.gearbest.util.UrlBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementing Parcelable lets an instance be put into a Bundle or Intent and rebuilt on the other
 * side through CREATOR, using the field order fixed in writeToParcel.
 */
public class Goods implements Parcelable {
    private String                attention_num;        //喜欢数量，括号里的数字
    private String                goods_number; //商品数量
    private String                cat_id;      //类别id
    private String                goods_name; //商品名称
    private String                goods_title; //商品标题
    private String                goods_sn; //商品编码
    private String                goods_id; //商品id
    private String                goodsWid; //SKU ID
    private String                original_img; //商品图片（原图）
    private String                goods_img; //商品图片（压缩后）
    private String                shop_price; //商品价钱
    private String                market_price; //商品市价
    /**
     * An int rather than a string, so it defaults to 0 and travels through the parcel with
     * writeInt and readInt.
     */
    private int                   promoteDiscount; // 商品折扣
    private String                is_on_sale;
    private String                saveperce; //省钱百分比
    private String                cat_name; //类别名称
    private String                pictures;   //商品图片
    private String                is_collect; //是否喜欢
    private String                goodsUrlTitle;          // 用于拼接商品详情url的标题
    private String                isFreeShipping;         // 是否免运费
    private String                sub_title;              // 副标题
    private String                goodsColor;             // 商品颜色
    private String                goodsSize;              // 商品尺寸
    private String                is_presale;             // 商品状态是否是预售中
    private String                goodsCategoryType;      // 商品所在的类别
    private String                goods_attr;             // e.g.: 11#:295#;13#:368#
    private String                presale_date_from;      // 发货日期
    private String                presale_date_to;        // 发货日期
    private String                order_data;      // 下单时间
    private String                goods_arrival;      // 到货时间
    private String                inquiry;      // 预约到货状态
    private String                flashSale;      // 是否在闪购
    private String                pre_price;      // 原价
    private String                avg_rate;  // 平均评分,例如 3.5分
    private String                promote_zhekou;  // 打折商品
    private String                is_favorite;  //当前商品是否被该用户收藏  0:未收藏,1:已收藏
    private String                goods_thumb;   //商品缩略图
    private String                type; //商品类型
    private String                url_title;//商品相关连接处理
    private String                youtube;
    private String                parentName; // 父商品名称
    private String                parentShortName;// 父商品短名称
    private String                isAloneSale;// 判断是单卖还是带配件,1单卖 0带配件
    /**
     * Starts as "0" for an object built with the no-arg constructor. The Parcel constructor
     * replaces it with whatever string was written, which can be null if a caller set it to null.
     */
    private String                parentId="0"; // 父商品的id（ID）,非配件的话为0
    private String                shortName; // 商品短名称
    private String                fittingsPrice; // 配件单独价格

    public String getIsAloneSale() {
        return isAloneSale;
    }

    public void setIsAloneSale(String isAloneSale) {
        this.isAloneSale = isAloneSale;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public String getParentShortName() {
        return parentShortName;
    }

    public void setParentShortName(String parentShortName) {
        this.parentShortName = parentShortName;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show through this
     * object. Passing null replaces the empty default list with null.
     */
    public void setOs_warehouse(List<WidModel> os_warehouse) {
        this.os_warehouse = os_warehouse;
    }

    /**
     * Returns the live list, not a copy, so a caller that adds to it changes this object.
     */
    public List<WidModel> getOs_warehouse() {

        return os_warehouse;
    }

    public String getGoods_thumb() {
        return goods_thumb;
    }

    public void setGoods_thumb(String goods_thumb) {
        this.goods_thumb = goods_thumb;
    }

    public String getGoods_title() {
        return goods_title;
    }

    public void setGoods_title(String goods_title) {
        this.goods_title = goods_title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl_title() {
        return url_title;
    }

    public void setUrl_title(String url_title) {
        this.url_title = url_title;
    }

    public String getYoutube() {
        return youtube;
    }

    public void setYoutube(String youtube) {
        this.youtube = youtube;
    }

    /**
     * Starts as an empty list, so getOs_warehouse returns a list before any setter runs. Its
     * position after the methods does not matter, because Java runs every field initializer before
     * a constructor body. The list is not written by writeToParcel, so an instance rebuilt through
     * CREATOR starts again with this empty list.
     */
    private List<WidModel> os_warehouse = new ArrayList<>();

    /**
     * Leaves every field at its initializer: parentId is "0", os_warehouse is an empty list,
     * promoteDiscount and currentPage are 0, and all other strings are null.
     */
    public Goods() {
    }

    /**
     * A second accessor pair for goods_title. It reads and writes the same field as getGoods_title
     * and setGoods_title, so the two pairs are interchangeable.
     */
    public String getGoodsTitle() {
        return goods_title;
    }

    public void setGoodsTitle(String goods_title) {
        this.goods_title = goods_title;
    }

    public String getGoods_number() {
        return goods_number;
    }

    public void setGoods_number(String goods_number) {
        this.goods_number = goods_number;
    }

    public String getCat_id() {
        return cat_id;
    }

    public void setCat_id(String cat_id) {
        this.cat_id = cat_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getGoods_sn() {
        return goods_sn;
    }

    public void setGoods_sn(String goods_sn) {
        this.goods_sn = goods_sn;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getGoodsWid() {
        return goodsWid;
    }

    public void setGoodsWid(String goodsWid) {
        this.goodsWid = goodsWid;
    }

    public String getOriginal_img() {
        return original_img;
    }

    public void setOriginal_img(String original_img) {
        this.original_img = original_img;
    }

    public String getGoods_img() {
        return goods_img;
    }

    public void setGoods_img(String goods_img) {
        this.goods_img = goods_img;
    }

    public String getShop_price() {
        // Substitutes "0.00" when TextUtils.isEmpty reports the field null or zero-length, without
        // changing the field. toString and the parcel therefore still carry the raw value.
        return TextUtils.isEmpty(shop_price) ? "0.00" : shop_price;
    }

    public void setShop_price(String shop_price) {
        this.shop_price = shop_price;
    }

    public String getMarket_price() {
        return market_price;
    }

    public void setMarket_price(String market_price) {
        this.market_price = market_price;
    }

    public String getSaveperce() {
        // Rewrites the field itself to "0" when UrlBuilder.isEmpty reports it empty, so after the
        // first call the stored value and toString show "0" too. getShop_price, by contrast,
        // leaves its field untouched.
        if (UrlBuilder.isEmpty(saveperce)) {
            saveperce = "0";
        }
        return saveperce;
    }

    /**
     * Parses saveperce as a whole number and falls back to 0. For example, "15" gives 15, an empty
     * value skips parsing and leaves 0, and "12.5" throws NumberFormatException inside the try,
     * which is printed and also leaves 0. Unlike getSaveperce, it never writes back to the field.
     */
    public int getIntSaveperce() {
        int re=0;
        if(!UrlBuilder.isEmpty(saveperce)){
            try{
              re = Integer.valueOf(saveperce);
            }catch (Exception e)
            {e.printStackTrace();}
        }
        return re;
    }

    public void setSaveperce(String saveperce) {
        // Normalizes empty input to "0", so later reads through getSaveperce or getIntSaveperce
        // see "0". The Parcel constructor bypasses this setter and assigns the raw string.
        if (UrlBuilder.isEmpty(saveperce)) {
            this.saveperce = "0";
        } else {
            this.saveperce = saveperce;
        }
    }

    public String getCat_name() {
        return cat_name;
    }

    public void setCat_name(String cat_name) {
        this.cat_name = cat_name;
    }

    public String getPictures() {
        return pictures;
    }

    public void setPictures(String pictures) {
        this.pictures = pictures;
    }

    public String getAttention_num() {
        return attention_num;
    }

    public void setAttention_num(String attention_num) {
        this.attention_num = attention_num;
    }

    public String getIs_on_sale() {
        return is_on_sale;
    }

    public void setIs_on_sale(String is_on_sale) {
        this.is_on_sale = is_on_sale;
    }

    public String getIs_collect() {
        return is_collect;
    }

    public void setIs_collect(String is_collect) {
        this.is_collect = is_collect;
    }

    public int getPromoteDiscount() {
        return promoteDiscount;
    }

    public void setPromoteDiscount(int promoteDiscount) {
        this.promoteDiscount = promoteDiscount;
    }

    public String getGoodsUrlTitle() {
        return goodsUrlTitle;
    }

    public void setGoodsUrlTitle(String goodsUrlTitle) {
        this.goodsUrlTitle = goodsUrlTitle;
    }

    public String getIsFreeShipping() {
        return isFreeShipping;
    }

    public void setIsFreeShipping(String isFreeShipping) {
        this.isFreeShipping = isFreeShipping;
    }

    public String getSub_title() {
        return sub_title;
    }

    public void setSub_title(String sub_title) {
        this.sub_title = sub_title;
    }

    public String getIs_presale() {
        return is_presale;
    }

    public void setIs_presale(String is_presale) {
        this.is_presale = is_presale;
    }

    public String getGoodsCategoryType() {
        return goodsCategoryType;
    }

    public void setGoodsCategoryType(String goodsCategoryType) {
        this.goodsCategoryType = goodsCategoryType;
    }

    public String getGoods_attr() {
        return goods_attr;
    }

    public void setGoods_attr(String goods_attr) {
        this.goods_attr = goods_attr;
    }

    public String getPresale_date_from() {
        return presale_date_from;
    }

    public void setPresale_date_from(String presale_date_from) {
        this.presale_date_from = presale_date_from;
    }

    public String getPresale_date_to() {
        return presale_date_to;
    }

    public void setPresale_date_to(String presale_date_to) {
        this.presale_date_to = presale_date_to;
    }

    public String getOrder_data() {
        return order_data;
    }

    public void setOrder_data(String order_data) {
        this.order_data = order_data;
    }

    public String getGoods_arrival() {
        return goods_arrival;
    }

    public void setGoods_arrival(String goods_arrival) {
        this.goods_arrival = goods_arrival;
    }

    public String getInquiry() {
        return inquiry;
    }

    public void setInquiry(String inquiry) {
        this.inquiry = inquiry;
    }

    public String getFlashSale() {
        return flashSale;
    }

    public void setFlashSale(String flashSale) {
        this.flashSale = flashSale;
    }

    public String getPre_price() {
        return pre_price;
    }

    public void setPre_price(String pre_price) {
        this.pre_price = pre_price;
    }

    public String getAvg_rate() {
        // Same lazy rewrite as getSaveperce: an empty rating becomes "0" in the field itself, and
        // that value then appears in toString and the parcel.
        if (UrlBuilder.isEmpty(avg_rate)) {
            avg_rate = "0";
        }
        return avg_rate;
    }

    /**
     * Returns the rating as a float; for example, "3.5" gives 3.5f. An empty value is first
     * rewritten to "0" in the field and parses to 0, and text that Float.valueOf rejects is
     * caught, printed and yields 0.
     */
    public float getAvg_rateFloat() {
        if (UrlBuilder.isEmpty(avg_rate)) {
            avg_rate = "0";
        }
        float re = 0;
        try {
            re = Float.valueOf(avg_rate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return re;
    }

    public void setAvg_rate(String avg_rate) {
        // Empty input is stored as "0", so getAvg_rateFloat parses a number rather than an empty
        // value.
        if (UrlBuilder.isEmpty(avg_rate)) {
            this.avg_rate = "0";
        } else {
            this.avg_rate = avg_rate;
        }
    }

    public String getGoodsColor() {
        return goodsColor;
    }

    public void setGoodsColor(String goodsColor) {
        this.goodsColor = goodsColor;
    }

    public String getGoodsSize() {
        return goodsSize;
    }

    public void setGoodsSize(String goodsSize) {
        this.goodsSize = goodsSize;
    }

    public String getPromote_zhekou() {
        return promote_zhekou;
    }

    public void setPromote_zhekou(String promote_zhekou) {
        this.promote_zhekou = promote_zhekou;
    }

    public String getIs_favorite() {
        return is_favorite;
    }

    public void setIs_favorite(String is_favorite) {
        this.is_favorite = is_favorite;
    }

    /**
     * Defaults to 0 and is written as the final value of the parcel, after all the strings.
     */
    private int currentPage;

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public String getFittingsPrice() {
        return fittingsPrice;
    }

    public void setFittingsPrice(String fittingsPrice) {
        this.fittingsPrice = fittingsPrice;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    @Override
    public String toString() {
        // Lists the raw field values, not the getter defaults, so an unset price prints as null
        // rather than "0.00". os_warehouse is not included.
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
                ", url_title='" + url_title + '\'' +
                ", youtube='" + youtube + '\'' +
                ", parentName='" + parentName + '\'' +
                ", parentShortName='" + parentShortName + '\'' +
                ", isAloneSale='" + isAloneSale + '\'' +
                ", parentId='" + parentId + '\'' +
                ", shortName='" + shortName + '\'' +
                ", fittingsPrice='" + fittingsPrice + '\'' +
                ", currentPage=" + currentPage +
                '}';
    }

    /**
     * Reads in the same order writeToParcel writes. attention_num comes 17th here, not first as in
     * the field list. Adding a field means adding it in the same position in both places.
     */
    protected Goods(Parcel in) {
        // Reading starts directly with goods_number. Each read must match the type and position of
        // its write, because a Parcel stores values in sequence without names.
        goods_number = in.readString();
        cat_id = in.readString();
        goods_name = in.readString();
        goods_title = in.readString();
        goods_sn = in.readString();
        goods_id = in.readString();
        goodsWid = in.readString();
        original_img = in.readString();
        goods_img = in.readString();
        shop_price = in.readString();
        market_price = in.readString();
        // promoteDiscount is the only int among the string reads. Reading it with readString, or
        // moving it, would shift every later field onto the wrong value.
        promoteDiscount = in.readInt();
        is_on_sale = in.readString();
        saveperce = in.readString();
        cat_name = in.readString();
        pictures = in.readString();
        attention_num = in.readString();
        is_collect = in.readString();
        goodsUrlTitle = in.readString();
        isFreeShipping = in.readString();
        sub_title = in.readString();
        goodsColor = in.readString();
        goodsSize = in.readString();
        is_presale = in.readString();
        goodsCategoryType = in.readString();
        goods_attr = in.readString();
        presale_date_from = in.readString();
        presale_date_to = in.readString();
        order_data = in.readString();
        goods_arrival = in.readString();
        inquiry = in.readString();
        flashSale = in.readString();
        pre_price = in.readString();
        // avg_rate and saveperce are assigned raw here, skipping the setters' "0" normalization,
        // so empty values stay empty until their getters run.
        avg_rate = in.readString();
        promote_zhekou = in.readString();
        is_favorite = in.readString();
        goods_thumb = in.readString();
        type = in.readString();
        url_title = in.readString();
        youtube = in.readString();
        parentName = in.readString();
        parentShortName = in.readString();
        isAloneSale = in.readString();
        parentId = in.readString();
        shortName = in.readString();
        fittingsPrice = in.readString();
        // currentPage is the final value. os_warehouse is not read, so it keeps the empty list
        // from its initializer.
        currentPage = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(goods_number);
        dest.writeString(cat_id);
        dest.writeString(goods_name);
        dest.writeString(goods_title);
        dest.writeString(goods_sn);
        dest.writeString(goods_id);
        dest.writeString(goodsWid);
        dest.writeString(original_img);
        dest.writeString(goods_img);
        dest.writeString(shop_price);
        dest.writeString(market_price);
        dest.writeInt(promoteDiscount);
        dest.writeString(is_on_sale);
        dest.writeString(saveperce);
        dest.writeString(cat_name);
        dest.writeString(pictures);
        dest.writeString(attention_num);
        dest.writeString(is_collect);
        dest.writeString(goodsUrlTitle);
        dest.writeString(isFreeShipping);
        dest.writeString(sub_title);
        dest.writeString(goodsColor);
        dest.writeString(goodsSize);
        dest.writeString(is_presale);
        dest.writeString(goodsCategoryType);
        dest.writeString(goods_attr);
        dest.writeString(presale_date_from);
        dest.writeString(presale_date_to);
        dest.writeString(order_data);
        dest.writeString(goods_arrival);
        dest.writeString(inquiry);
        dest.writeString(flashSale);
        dest.writeString(pre_price);
        dest.writeString(avg_rate);
        dest.writeString(promote_zhekou);
        dest.writeString(is_favorite);
        dest.writeString(goods_thumb);
        dest.writeString(type);
        dest.writeString(url_title);
        dest.writeString(youtube);
        dest.writeString(parentName);
        dest.writeString(parentShortName);
        dest.writeString(isAloneSale);
        dest.writeString(parentId);
        dest.writeString(shortName);
        dest.writeString(fittingsPrice);
        dest.writeInt(currentPage);
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the parcel holds no file descriptors or other special objects.
        return 0;
    }

    /**
     * Android looks up this static field by name to turn a Parcel back into a Goods;
     * createFromParcel delegates to the protected Parcel constructor.
     */
    public static final Creator<Goods> CREATOR = new Creator<Goods>() {
        @Override
        public Goods createFromParcel(Parcel in) {
            return new Goods(in);
        }

        @Override
        public Goods[] newArray(int size) {
            // Allocates an array whose entries are all null, which Android fills when it unparcels
            // an array of Goods.
            return new Goods[size];
        }
    };


}
