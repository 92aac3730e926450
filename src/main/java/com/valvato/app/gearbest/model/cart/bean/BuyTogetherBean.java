/*
 * Carries one page of a buy-together activity response: the activity summary, its threshold rules,
 * the goods on the page with paging counts, category and order options, and redeem tips. The outer
 * class exposes everything through getters and setters, while the nested CartActivityInfo uses
 * public fields and RuleListBean uses accessors. The setters store whatever list is passed in and
 * the getters hand back that same list, so a caller that edits a returned list edits the bean.
 */
package com.valvato.app.gearbest.model.cart.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.valvato.app.gearbest.model.category.bean.CategoryTypeModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BuyTogetherBean implements Serializable{


    private CartActivityInfo cartActivityInfo;
    private String activityTips;
    /**
     * These paging values are copied from the response as they are; nothing here checks that
     * curPage falls within totalPage.
     */
    private int curPage;
    private int pageSize;
    private int totalCount;
    private int totalPage;

    /**
     * The JSON key is goodList, not goodsList; without this mapping the goods array would not
     * bind, and getGoodsList would return null because this field starts unset.
     */
    @JSONField(name = "goodList")
    private ArrayList<BuyTogetherGoods> goodsList;
    /**
     * ruleList, category and order start as empty lists, so a response missing them still yields
     * an empty list rather than null; a setter called with null replaces that.
     */
    private List<RuleListBean> ruleList = new ArrayList<>();

    private List<CategoryTypeModel> category = new ArrayList<>();
    private List<CategoryTypeModel> order = new ArrayList<>();
    /**
     * Unlike the lists above, redeemTipsList starts null and stays null when the response omits
     * it.
     */
    private ArrayList<String> redeemTipsList;

    private int activityType;

    public List<RuleListBean> getRuleList() {
        return ruleList;
    }

    public String getActivityTips() {
        return activityTips;
    }

    public int getActivityType() {
        return activityType;
    }

    public CartActivityInfo getCartActivityInfo() {
        return cartActivityInfo;
    }

    public List<CategoryTypeModel> getCategory() {
        return category;
    }

    public int getCurPage() {
        return curPage;
    }

    /**
     * Returns the stored list itself, or null if the response had no goodList key.
     */
    public ArrayList<BuyTogetherGoods> getGoodsList() {
        return goodsList;
    }

    public List<CategoryTypeModel> getOrder() {
        return order;
    }

    public int getPageSize() {
        return pageSize;
    }

    public ArrayList<String> getRedeemTipsList() {
        return redeemTipsList;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setActivityTips(String activityTips) {
        this.activityTips = activityTips;
    }

    public void setActivityType(int activityType) {
        this.activityType = activityType;
    }

    public void setCartActivityInfo(CartActivityInfo cartActivityInfo) {
        this.cartActivityInfo = cartActivityInfo;
    }

    public void setCategory(List<CategoryTypeModel> category) {
        this.category = category;
    }

    public void setCurPage(int curPage) {
        this.curPage = curPage;
    }

    public void setGoodsList(ArrayList<BuyTogetherGoods> goodsList) {
        this.goodsList = goodsList;
    }

    public void setOrder(List<CategoryTypeModel> order) {
        this.order = order;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setRedeemTipsList(ArrayList<String> redeemTipsList) {
        this.redeemTipsList = redeemTipsList;
    }

    public void setRuleList(List<RuleListBean> ruleList) {
        this.ruleList = ruleList;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }


    /**
     * The amount fields arrive as strings and are kept that way, so any arithmetic must parse them
     * first; actMergeNumber is the only numeric field here and defaults to 0.
     */
    public static class CartActivityInfo {
        public String actMergeActualAmount;
        public String actMergeAmount;
        public int actMergeNumber;
        public String activityDeductAmount;
    }


    /**
     * One rule entry of the activity, read through its accessors; meetAmount is a double and
     * meetQty an int, while enjoyPromotionQty and preferentialValue stay strings, so comparing
     * against them needs a parse.
     */
    public static class RuleListBean {

        private int count;
        private String currency;
        /**
         * The getter is isEffectPriority, so bean-style binding sees the property as
         * effectPriority.
         */
        private boolean effectPriority;
        private String enjoyPromotionQty;
        private double meetAmount;
        private int meetQty;
        private int preferentialType;
        private String preferentialValue;
        private int priority;
        private int singleCount;

        public int getCount() {
            return count;
        }

        public String getCurrency() {
            return currency;
        }

        public String getEnjoyPromotionQty() {
            return enjoyPromotionQty;
        }

        public double getMeetAmount() {
            return meetAmount;
        }

        public int getMeetQty() {
            return meetQty;
        }

        public int getPreferentialType() {
            return preferentialType;
        }

        public String getPreferentialValue() {
            return preferentialValue;
        }

        public int getPriority() {
            return priority;
        }

        public int getSingleCount() {
            return singleCount;
        }

        public boolean isEffectPriority() {
            return effectPriority;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setCurrency(String currency) {
            this.currency = currency;
        }

        public void setEffectPriority(boolean effectPriority) {
            this.effectPriority = effectPriority;
        }

        public void setEnjoyPromotionQty(String enjoyPromotionQty) {
            this.enjoyPromotionQty = enjoyPromotionQty;
        }

        public void setMeetAmount(double meetAmount) {
            this.meetAmount = meetAmount;
        }

        public void setMeetQty(int meetQty) {
            this.meetQty = meetQty;
        }

        public void setPreferentialType(int preferentialType) {
            this.preferentialType = preferentialType;
        }

        public void setPreferentialValue(String preferentialValue) {
            this.preferentialValue = preferentialValue;
        }

        public void setPriority(int priority) {
            this.priority = priority;
        }

        public void setSingleCount(int singleCount) {
            this.singleCount = singleCount;
        }
    }

}
