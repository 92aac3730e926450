/*
 * Serializable snapshot of an order's payment details: amounts, currency formatting, logo and card
 * image links, shipping and billing addresses, a Cybersource account, and any error code and
 * message. All fields are public; the class itself only gives effectiveDuration a default and adds
 * toString plus two nested holders.
 */
package com.valvato.hqpay.model;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class OrderInfoBean implements Serializable {

    public boolean is3D2;

    public String cancelLink;
    public String currencyCode;
    public int currencyPosition;
    /**
     * currencyRate and payAmount are BigDecimal while shippingFee is a double, so they follow
     * different arithmetic and printing rules.
     */
    public BigDecimal currencyRate;
    public CybersourceAccountBean cybersourceAccount;
    public int exponent;
    public String logo;
    public String logoLink;
    public OrderAddressInfoBean orderAddressInfo;
    public OrderAddressInfoBean billingAddressInfo;
    public String parentOrderSn;
    public BigDecimal payAmount;
    public double shippingFee;
    public String sign;
    public String siteCode;
    public String sysDate;
    public String userEmail;
    public BigDecimal payCurrencyAmount;
    public String thousandSign;
    public String decimalSign;
    /**
     * Starts at -1 rather than Java's default 0, so an unassigned value differs from an explicit
     * zero.
     */
    public int effectiveDuration = -1;
    public String bottomVisaCardUrl;
    public String visaCardUrl;
    public String masterCardUrl;
    public List<Object> orderGoodsInfoList;
    /**
     * A boxed Boolean, so it can be null as well as true or false; toString prints null when it is
     * unset.
     */
    public Boolean environmentFlag;
    public String errorCode;
    public String errorMessage;

    /**
     * Omits is3D2, billingAddressInfo, thousandSign, decimalSign, the three card image URLs,
     * errorCode and errorMessage. effectiveDuration is printed in quotes although it is an int,
     * and the nested beans print in Object's default form because they do not override toString.
     */
    @Override
    public String toString() {
        return "OrderInfoBean{" +
                "cancelLink='" + cancelLink + '\'' +
                ", currencyCode='" + currencyCode + '\'' +
                ", currencyPosition=" + currencyPosition +
                ", currencyRate=" + currencyRate +
                ", cybersourceAccount=" + cybersourceAccount +
                ", exponent=" + exponent +
                ", logo='" + logo + '\'' +
                ", logoLink='" + logoLink + '\'' +
                ", orderAddressInfo=" + orderAddressInfo +
                ", parentOrderSn='" + parentOrderSn + '\'' +
                ", payAmount=" + payAmount +
                ", payCurrencyAmount=" + payCurrencyAmount +
                ", shippingFee=" + shippingFee +
                ", sign='" + sign + '\'' +
                ", siteCode='" + siteCode + '\'' +
                ", sysDate='" + sysDate + '\'' +
                ", userEmail='" + userEmail + '\'' +
                ", effectiveDuration='" + effectiveDuration + '\'' +
                ", orderGoodsInfoList=" + orderGoodsInfoList +
                ", environmentFlag=" + environmentFlag +
                '}';
    }

    /**
     * Three plain string fields for the Cybersource account, serializable along with the outer
     * bean.
     */
    public static class CybersourceAccountBean implements Serializable {
        public String merchantId;
        public String orgId;
        public String sessionId;
    }

    /**
     * Address holder whose full constructor takes eleven values but not streetNumber, which stays
     * null unless assigned directly.
     */
    public static class OrderAddressInfoBean implements Serializable {
        public String addressLine1;
        public String addressLine2;
        public String streetNumber;
        public String city;
        public String countryCode;
        public String countryName;
        public String email;
        public String firstName;
        public String lastName;
        public String postalCode;
        public String state;
        public String telephone;


        public OrderAddressInfoBean() {
        }

        public OrderAddressInfoBean(String addressLine1, String addressLine2, String city, String countryCode, String countryName, String email, String firstName, String lastName, String postalCode, String state, String telephone) {
            this.addressLine1 = addressLine1;
            this.addressLine2 = addressLine2;
            this.city = city;
            this.countryCode = countryCode;
            this.countryName = countryName;
            this.email = email;
            this.firstName = firstName;
            this.lastName = lastName;
            this.postalCode = postalCode;
            this.state = state;
            this.telephone = telephone;
        }
    }
}
