/*
 * Models a hot-sale listing response, in which an int status and a msg string wrap a DataBean
 * holding two lists: banner-or-keyword slots and goods. Each slot carries its own list of
 * value/jump_url pairs plus number, position_index and type strings. Each goods entry carries
 * prices, ratings, counts, tags and links for one product. The nested classes are static, so each
 * can be created and parsed without an outer instance. Nothing here validates or converts values:
 * callers read status and msg to judge the response, then walk data.
 */
package com.valvato.app.gearbest.model.home.bean;

import java.io.Serializable;
import java.util.List;

public class HotSaleProductListModel implements Serializable {

    /**
     * An absent status stays at the int default 0, which reads the same as an explicit 0.
     */
    private int status;
    private String msg;
    /**
     * Null until set, so a response without data leaves it null. Callers test it before reading
     * either list.
     */
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Both lists are null until set, and nothing here replaces a missing list with an empty
         * one.
         */
        private List<BannerOrKeywordBean> banner_or_keyword;
        private List<GoodsListBean> goods_list;

        public List<BannerOrKeywordBean> getBanner_or_keyword() {
            return banner_or_keyword;
        }

        public void setBanner_or_keyword(List<BannerOrKeywordBean> banner_or_keyword) {
            this.banner_or_keyword = banner_or_keyword;
        }

        public List<GoodsListBean> getGoods_list() {
            return goods_list;
        }

        public void setGoods_list(List<GoodsListBean> goods_list) {
            this.goods_list = goods_list;
        }

        /**
         * One slot in the listing that is not a goods entry. number, position_index and type are
         * all strings, so any numeric use needs parsing by the caller. For example,
         * Integer.parseInt(position_index) throws NumberFormatException on a null or non-numeric
         * value.
         */
        public static class BannerOrKeywordBean {
            private List<ListBean> list;
            private String number;
            private String position_index;
            private String type;

            public List<ListBean> getList() {
                return list;
            }

            public void setList(List<ListBean> list) {
                this.list = list;
            }

            public String getNumber() {
                return number;
            }

            public void setNumber(String number) {
                this.number = number;
            }

            public String getPosition_index() {
                return position_index;
            }

            public void setPosition_index(String position_index) {
                this.position_index = position_index;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            /**
             * A single entry inside a slot: a value string and the jump_url tied to it, both
             * passed through untouched.
             */
            public static class ListBean {
                private String value;
                private String jump_url;

                public String getValue() {
                    return value;
                }

                public void setValue(String value) {
                    this.value = value;
                }

                public String getJump_url() {
                    return jump_url;
                }

                public void setJump_url(String jump_url) {
                    this.jump_url = jump_url;
                }
            }
        }

        /**
         * One product entry. Int fields such as discount, reviewCount, catId, top3Index and
         * hasLabel default to 0 when not set, and the double fields to 0.0. displayPrice and
         * shopPrice are doubles, so sums carry binary floating-point rounding: 0.1 + 0.2 gives
         * 0.30000000000000004.
         */
        public static class GoodsListBean {
            private int goodsStatus;
            private int favoriteCount;
            private int discount;
            /**
             * goodsWebSku, wareCode and goodsSn are kept as strings, so a value like 007 keeps
             * leading zeros that an int would drop.
             */
            private String goodsWebSku;
            /**
             * agvRate is a double and agvStar an int, so a rating such as 4.6 keeps its fraction
             * in agvRate, while agvStar holds whole numbers only.
             */
            private double agvRate;
            private int catId;
            private double displayPrice;
            /**
             * The getter isFavorate and setter setFavorate give this boolean the bean property
             * name favorate, not isFavorate, under JavaBeans naming. Bean-based tools see it under
             * that name.
             */
            private boolean isFavorate;
            private String wareCode;
            private double shopPrice;
            private int top3Index;
            private String goodsTitle;
            private String activityTag;
            private int reviewCount;
            private String urlTitle;
            private String actid;
            private String thumbExtendUrl;
            /**
             * firstUpTime is an unparsed string, so any date comparison needs the caller to parse
             * it first.
             */
            private String firstUpTime;
            private String goodsSn;
            private String subTitle;
            private int hasLabel;
            /**
             * youtube, goodsImage, originalUrl and thumbExtendUrl are stored exactly as given,
             * with no URL checks.
             */
            private String youtube;
            private String labelIds;
            private String priceType;
            private int agvStar;
            private String goodsImage;
            private String originalUrl;
            /**
             * activeTags holds a single ActivityTag object, while activityTag is a plain string.
             * They are separate fields, and setting one does not change the other.
             */
            private ActivityTag activeTags;
            /**
             * serverTags is typed, but coupons is List<?>. Its element type is unspecified, so
             * elements stay whatever the parser produced, and callers check types before casting.
             */
            private List<GoodsServerMarks> serverTags;
            private List<?> coupons;
            private String shopCode;
            private String installmentId;
            private String brandName;


            public String getActid() {
                return actid;
            }

            public ActivityTag getActiveTags() {
                return activeTags;
            }

            public String getActivityTag() {
                return activityTag;
            }

            public double getAgvRate() {
                return agvRate;
            }

            public int getAgvStar() {
                return agvStar;
            }

            public String getBrandName() {
                return brandName;
            }

            public int getCatId() {
                return catId;
            }

            public List<?> getCoupons() {
                return coupons;
            }

            public int getDiscount() {
                return discount;
            }

            public double getDisplayPrice() {
                return displayPrice;
            }

            public int getFavoriteCount() {
                return favoriteCount;
            }

            public String getFirstUpTime() {
                return firstUpTime;
            }

            public String getGoodsImage() {
                return goodsImage;
            }

            public String getGoodsSn() {
                return goodsSn;
            }

            public int getGoodsStatus() {
                return goodsStatus;
            }

            public String getGoodsTitle() {
                return goodsTitle;
            }

            public String getGoodsWebSku() {
                return goodsWebSku;
            }

            public int getHasLabel() {
                return hasLabel;
            }

            public String getInstallmentId() {
                return installmentId;
            }

            public String getLabelIds() {
                return labelIds;
            }

            public String getOriginalUrl() {
                return originalUrl;
            }

            public String getPriceType() {
                return priceType;
            }

            public int getReviewCount() {
                return reviewCount;
            }

            public List<GoodsServerMarks> getServerTags() {
                return serverTags;
            }

            public String getShopCode() {
                return shopCode;
            }

            public double getShopPrice() {
                return shopPrice;
            }

            public String getSubTitle() {
                return subTitle;
            }

            public String getThumbExtendUrl() {
                return thumbExtendUrl;
            }

            public int getTop3Index() {
                return top3Index;
            }

            public String getUrlTitle() {
                return urlTitle;
            }

            public String getWareCode() {
                return wareCode;
            }

            public String getYoutube() {
                return youtube;
            }

            public boolean isFavorate() {
                return isFavorate;
            }

            public void setActid(String actid) {
                this.actid = actid;
            }

            public void setActiveTags(ActivityTag activeTags) {
                this.activeTags = activeTags;
            }

            public void setActivityTag(String activityTag) {
                this.activityTag = activityTag;
            }

            public void setAgvRate(double agvRate) {
                this.agvRate = agvRate;
            }

            public void setAgvStar(int agvStar) {
                this.agvStar = agvStar;
            }

            public void setBrandName(String brandName) {
                this.brandName = brandName;
            }

            public void setCatId(int catId) {
                this.catId = catId;
            }

            public void setCoupons(List<?> coupons) {
                this.coupons = coupons;
            }

            public void setDiscount(int discount) {
                this.discount = discount;
            }

            public void setDisplayPrice(double displayPrice) {
                this.displayPrice = displayPrice;
            }

            /**
             * Assigns isFavorate, matching the is-prefixed getter so both resolve to the same bean
             * property.
             */
            public void setFavorate(boolean favorate) {
                isFavorate = favorate;
            }

            public void setFavoriteCount(int favoriteCount) {
                this.favoriteCount = favoriteCount;
            }

            public void setFirstUpTime(String firstUpTime) {
                this.firstUpTime = firstUpTime;
            }

            public void setGoodsImage(String goodsImage) {
                this.goodsImage = goodsImage;
            }

            public void setGoodsSn(String goodsSn) {
                this.goodsSn = goodsSn;
            }

            public void setGoodsStatus(int goodsStatus) {
                this.goodsStatus = goodsStatus;
            }

            public void setGoodsTitle(String goodsTitle) {
                this.goodsTitle = goodsTitle;
            }

            public void setGoodsWebSku(String goodsWebSku) {
                this.goodsWebSku = goodsWebSku;
            }

            public void setHasLabel(int hasLabel) {
                this.hasLabel = hasLabel;
            }

            public void setInstallmentId(String installmentId) {
                this.installmentId = installmentId;
            }

            public void setLabelIds(String labelIds) {
                this.labelIds = labelIds;
            }

            public void setOriginalUrl(String originalUrl) {
                this.originalUrl = originalUrl;
            }

            public void setPriceType(String priceType) {
                this.priceType = priceType;
            }

            public void setReviewCount(int reviewCount) {
                this.reviewCount = reviewCount;
            }

            public void setServerTags(List<GoodsServerMarks> serverTags) {
                this.serverTags = serverTags;
            }

            public void setShopCode(String shopCode) {
                this.shopCode = shopCode;
            }

            public void setShopPrice(double shopPrice) {
                this.shopPrice = shopPrice;
            }

            public void setSubTitle(String subTitle) {
                this.subTitle = subTitle;
            }

            public void setThumbExtendUrl(String thumbExtendUrl) {
                this.thumbExtendUrl = thumbExtendUrl;
            }

            public void setTop3Index(int top3Index) {
                this.top3Index = top3Index;
            }

            public void setUrlTitle(String urlTitle) {
                this.urlTitle = urlTitle;
            }

            public void setWareCode(String wareCode) {
                this.wareCode = wareCode;
            }

            public void setYoutube(String youtube) {
                this.youtube = youtube;
            }
        }
    }
}
