/*
 * Holds the checkout totals as public fields: goods, discount, shipping and settle amounts,
 * integral limits and deductions, coupon state and messages, insurance, payment discount and
 * advance-payment details.
 */
package com.valvato.app.gearbest.model.cart.bean;

import java.io.Serializable;

public class CheckOutTotalModel implements Serializable {
    public double goodsAmount;
    public double discountAmount;
    public double shippingAmount;
    public double settleAmount;
    public int addressId;
    public String token;
    public int vaporCheck;
    /**
     * intergral and the min, max, give and available integral values are ints; the deduction
     * amounts are doubles.
     */
    public int intergral;
    public double integralDeductAmount;
    public int codTag;
    public int minIntegral;
    public int maxIntegral;
    public int giveIntegral;
    public String couponCode;
    public String couponMessage;
    public int couponState;
    public String couponMessageNew;
    public long couponMessageNewSTime;
    public long couponMessageNewETime;
    public boolean couponExists;
    public int hasLimitGoods;
    public double inssuranceAmount;
    /**
     * Null until the payload supplies it.
     */
    public String[] floorFields;   // 楼层字段
    public double maxIntegralDeductAmount;   //积分最多能抵扣的金额
    public int availableDeductIntegral;
    public double payDiscountDeductAmount;
    public DiscountInfoBean discountInfo;
    public double activityDeductAmount;
    public SwellInfoBean advanceSwellInfo;

    /**
     * SwellInfoBean and DiscountInfoBean are static nested classes, so they can be created without
     * a CheckOutTotalModel instance.
     */
    public static class SwellInfoBean {
        public double advanceAmount;
        public double swellDiscontAmount;
        public double finalAmount;
        public double backPaymentAmount;
        public long advanceStartTime;
        public long advanceEndTime;
        public long finalStartTime;
        public long finalEndTime;
    }

    /**
     * Both values default to 0.0 when the payload omits them.
     */
    public static class DiscountInfoBean {
        public double payDiscount;
        public double needPayAmount;
    }
}
