/*
 * Describes one goods line on the checkout page with public fields named after the JSON keys
 * directly (goodImg, goodSn, goodTitle), so no @JSONField renaming is needed, unlike
 * CartGoodsBean.
 */
package com.valvato.app.gearbest.model.cart.bean;

import com.valvato.app.gearbest.model.base.bean.GoodsAttrBean;

import java.io.Serializable;
import java.util.List;

public class CheckOutGoodsListModel implements Serializable {
    public double amount;
    /**
     * A boolean here, whereas CartGoodsBean stores activityChanged as an int.
     */
    public boolean activityChanged;
    public double linePrice;
    public int categoryId;
    public String goodImg;
    public List<GoodsAttrBean> attr;
    public String goodSn;
    public double goodPrice;
    public String text;
    public String goodTitle;
    public int goodType;
    public String activityId;
    public double price;
    public double shopPrice;
    public double realityWeight;
    public String tipMessage;
    public String priceType; //剁手价类型
    /**
     * The three deduction amounts are separate doubles; nothing here sums them or subtracts them
     * from price.
     */
    public double activityDeductAmount;
    public double couponDeductAmount;
    public double integralDeductAmount;
    public int qty;
    public SkuAdvanceDetailBean skuAdvanceDetail;

    /**
     * Same fields as CartGoodsBean.SkuAdvanceDetailBean, but a separate type, so values must be
     * copied field by field.
     */
    public static class SkuAdvanceDetailBean implements Serializable {
        /**
         * Each defaults to 0.0 when the payload omits it.
         */
        public double advanceAmount;
        public double deductionAmount;
        public double finalAmount;
        public double swellDiscontAmount;
    }
}
