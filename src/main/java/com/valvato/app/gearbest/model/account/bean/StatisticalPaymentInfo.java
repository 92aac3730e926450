/*
 * Serializable snapshot of one payment step: goods and order serials, payment serial, payment and
 * page payment names, country code, goods amount as text, two int progress counters and an order
 * status string. The only constructor sets every field, and toString prints all ten of them for
 * logging.
 */
package com.valvato.app.gearbest.model.account.bean;

import java.io.Serializable;

public class StatisticalPaymentInfo implements Serializable {
    public String goodsSNS; //商品
    public String orderSN;//订单号
    public String paySN;
    public String paymentName;

    public String pagePaymentName ;

    public String countryCode; //国家代码
    public String mGoodsAmount;
    /**
     * The 0 initializers are always replaced, since the only constructor assigns both counters.
     */
    public int payProcess = 0;

    public int mPageNext = 0;
    public String orderStatusData;

    /**
     * The argument order differs from the field order: mGoodsAmount comes before countryCode, and
     * both are Strings, so swapping them still compiles and silently stores each value in the
     * other field.
     */
    public StatisticalPaymentInfo(String goodsSNS, String orderSN, String paySN, String paymentName,
                                  String pagePaymentName, String mGoodsAmount, String countryCode, int payProcess, int mPageNext, String orderStatusData) {
        this.goodsSNS = goodsSNS;
        this.orderSN = orderSN;
        this.paySN = paySN;
        this.paymentName = paymentName;
        this.pagePaymentName = pagePaymentName;
        this.mGoodsAmount = mGoodsAmount;
        this.countryCode = countryCode;
        this.payProcess = payProcess;
        this.mPageNext = mPageNext;
        this.orderStatusData = orderStatusData;
    }

    @Override
    public String toString() {
        return "StatisticalPaymentInfo{" +
                "goodsSNS='" + goodsSNS + '\'' +
                ", orderSN='" + orderSN + '\'' +
                ", paySN='" + paySN + '\'' +
                ", paymentName='" + paymentName + '\'' +
                ", pagePaymentName='" + pagePaymentName + '\'' +
                ", countryCode='" + countryCode + '\'' +
                ", mGoodsAmount='" + mGoodsAmount + '\'' +
                ", payProcess=" + payProcess +
                ", mPageNext=" + mPageNext +
                ", orderStatusData='" + orderStatusData + '\'' +
                '}';
    }
}
