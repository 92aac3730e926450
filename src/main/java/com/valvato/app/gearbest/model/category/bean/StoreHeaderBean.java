/*
 * Serializable data holder for a store page header: store identity, banner and slogans, rating,
 * favorite state, plus lists of categories, display windows, tabs and groups, and one coupon.
 * Values move in and out only through getters and setters, with no derived state between fields.
 * Tab, Cat, Window and Coupon are non-static inner classes, so each instance holds a reference to
 * an enclosing StoreHeaderBean and cannot be created without one. Only groupModelList starts
 * non-null; the other lists and coupon stay null until set.
 */
package com.valvato.app.gearbest.model.category.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class StoreHeaderBean implements Serializable {
    private String store_id;
    private String bannerAndroid;
    private String slogan1;
    private String slogan2;
    private String shopType;
    private String store_name;
    private String scoreStr;
    /**
     * Held separately from scoreStr; neither setter updates the other, so callers must keep the
     * two in step themselves.
     */
    private float score;
    private boolean isFavorite;
    /**
     * A second favorite flag, independent of isFavorite; each has its own setter and nothing here
     * copies one into the other.
     */
    private boolean realFavStatus;
    private int favoriteCount;

    /**
     * Id and name pair for one tab entry, read through the enclosing bean's tabs list.
     */
    public class Tab {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * Name and id pair for one category entry in the cats list.
     */
    public class Cat {
        private String catName;
        private String catId;

        public String getCatId() {
            return catId;
        }

        public String getCatName() {
            return catName;
        }

        public void setCatId(String catId) {
            this.catId = catId;
        }

        public void setCatName(String catName) {
            this.catName = catName;
        }
    }

    /**
     * One display window with its own goods list of StoreGoodsBean entries; isShow is an int flag,
     * not a boolean.
     */
    public class Window {
        private int isShow;
        private String windowId;
        private String windowName;
        private ArrayList<StoreGoodsBean> goodsList;

        public ArrayList<StoreGoodsBean> getGoodsList() {
            return goodsList;
        }

        public String getWindowId() {
            return windowId;
        }

        public String getWindowName() {
            return windowName;
        }

        /**
         * Returns the raw int flag despite the boolean-style name; callers must compare it to a
         * number themselves.
         */
        public int isShow() {
            return isShow;
        }

        public void setGoodsList(ArrayList<StoreGoodsBean> goodsList) {
            this.goodsList = goodsList;
        }

        public void setShow(int show) {
            isShow = show;
        }

        public void setWindowId(String windowId) {
            this.windowId = windowId;
        }

        public void setWindowName(String windowName) {
            this.windowName = windowName;
        }
    }

    /**
     * Coupon details for the store header: count, formatted description and saving text, receive
     * status, template code and a use link.
     */
    public class Coupon {
        private int couponCount;
        private String formatDesc;
        private String formatSave;
        private int receiveStatus;
        private String templateCode;
        private String useLink;

        public int getCouponCount() {
            return couponCount;
        }

        public String getFormatDesc() {
            return formatDesc;
        }

        public String getFormatSave() {
            return formatSave;
        }

        public int getReceiveStatus() {
            return receiveStatus;
        }

        public String getTemplateCode() {
            return templateCode;
        }

        public String getUseLink() {
            return useLink;
        }

        public void setCouponCount(int couponCount) {
            this.couponCount = couponCount;
        }

        public void setFormatDesc(String formatDesc) {
            this.formatDesc = formatDesc;
        }

        public void setFormatSave(String formatSave) {
            this.formatSave = formatSave;
        }

        public void setReceiveStatus(int receiveStatus) {
            this.receiveStatus = receiveStatus;
        }

        public void setTemplateCode(String templateCode) {
            this.templateCode = templateCode;
        }

        public void setUseLink(String useLink) {
            this.useLink = useLink;
        }
    }

    private ArrayList<Cat> cats;
    private Coupon coupon;
    private ArrayList<Window> windows;
    private ArrayList<Tab> tabs;
    /**
     * Starts as an empty list so getGroupModelList is non-null on a fresh bean; setGroupModelList
     * can still replace it with null.
     */
    private List<StoreGroupModel> groupModelList = new ArrayList<>();

    public String getBannerAndroid() {
        return bannerAndroid;
    }

    public ArrayList<Cat> getCats() {
        return cats;
    }

    public Coupon getCoupon() {
        return coupon;
    }

    public int getFavoriteCount() {
        return favoriteCount;
    }

    public List<StoreGroupModel> getGroupModelList() {
        return groupModelList;
    }

    public float getScore() {
        return score;
    }

    public String getScoreStr() {
        return scoreStr;
    }

    public String getShopType() {
        return shopType;
    }

    public String getSlogan1() {
        return slogan1;
    }

    public String getSlogan2() {
        return slogan2;
    }

    public String getStore_id() {
        return store_id;
    }

    public String getStore_name() {
        return store_name;
    }

    public ArrayList<Tab> getTabs() {
        return tabs;
    }

    public ArrayList<Window> getWindows() {
        return windows;
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    public boolean isRealFavStatus() {
        return realFavStatus;
    }

    public void setBannerAndroid(String bannerAndroid) {
        this.bannerAndroid = bannerAndroid;
    }

    public void setCats(ArrayList<Cat> cats) {
        this.cats = cats;
    }

    public void setCoupon(Coupon coupon) {
        this.coupon = coupon;
    }

    public void setFavorite(boolean favorite) {
        isFavorite = favorite;
    }

    public void setFavoriteCount(int favoriteCount) {
        this.favoriteCount = favoriteCount;
    }

    /**
     * Returns this so the call can be chained; it stores the given list reference itself, so later
     * changes by the caller show up here.
     */
    public StoreHeaderBean setGroupModelList(List<StoreGroupModel> groupModelList) {
        this.groupModelList = groupModelList;
        return this;
    }

    public void setRealFavStatus(boolean realFavStatus) {
        this.realFavStatus = realFavStatus;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public void setScoreStr(String scoreStr) {
        this.scoreStr = scoreStr;
    }

    public void setShopType(String shopType) {
        this.shopType = shopType;
    }

    public void setSlogan1(String slogan1) {
        this.slogan1 = slogan1;
    }

    public void setSlogan2(String slogan2) {
        this.slogan2 = slogan2;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }

    public void setTabs(ArrayList<Tab> tabs) {
        this.tabs = tabs;
    }

    public void setWindows(ArrayList<Window> windows) {
        this.windows = windows;
    }
}
