/*
 * Carries an order or checkout event. type holds an int code such as the constants below, and each
 * constructor fills a different group of fields: a coupon, a position, a point price, coupon-code
 * input, a price breakdown, shipping selection indices or a list of orders.
 */
package com.valvato.app.gearbest.support.events;

import com.valvato.app.gearbest.model.account.bean.CouponItemModel;

import java.util.ArrayList;

public class OrderEvent {
    public static final int ORDER_REFRESH = 0x992;
    public static final int SHOW_SHIPPING_DETAIL = 0x991;
    public static final int EDIT_ADDRESS = 0x994;
    public static final int USE_COUPON = 0x995;
    public static final int ALL_PRICE = 0x997;

    public static final int COUPON_CANCEL = 0x1000;
    public static final int COUPON_EDIT = 0x1002;
    public static final int DISPATCH_ORDER = 0x1004;
    public static final int SUBMIT_SHIPPING_METHOD = 0x1003;
    public static final int CANCEL_ORDER = 0x1005;
    public static final int RECEIVED_ORDER = 0x1005;

    public static final int ISSUE_SUCCESS = 0x1006;
    public static final int CHOOSE_PICK_UP_BOX = 0x1007;

    public static final int SET_WALLET_PASSWORD_SUCCESS = 0x998;

    public static final int SHOW_COUPON = 0x999;

    /**
     * Defaults: orderPosition, methodPostion and typePostion start at -1, costPrice at "0.0" and
     * position at 0; check and isInputCouponCode start false and other references null.
     */
    public int type;
    public int position;
    public int orderPosition = -1;
    public int methodPostion = -1;
    public int typePostion = -1;
    public CouponItemModel couponItemModel;
    public String firstLogisticsCode;
    public String costPrice = "0.0";
    public String pointPrice;
    public String insurancePrice;
    public String subPrice;
    public boolean check;
    public String pcode;
    public String checkout_tag;
    public boolean isInputCouponCode;
    /**
     * No constructor sets payment, so it stays null unless it is assigned directly.
     */
    public String payment;
    public ArrayList<String> orderList;

    public OrderEvent(int type){
        this.type = type;
    }

    public OrderEvent(int type, CouponItemModel couponItemModel){
        this.type = type;
        this.couponItemModel = couponItemModel;
    }

    public OrderEvent(int type, int position){
        this.type = type;
        this.position = position;
    }

    /**
     * This constructor and the next both store their String in pointPrice; the next one also sets
     * check.
     */
    public OrderEvent(int type, String pointPrice){
        this.type = type;
        this.pointPrice = pointPrice;
    }

    public OrderEvent(int type, String pointPrice, boolean check){
        this.type = type;
        this.pointPrice = pointPrice;
        this.check = check;
    }

    public OrderEvent(int type, String pcode, String checkout_tag, boolean isInputCouponCode){
        this.type = type;
        this.pcode = pcode;
        this.checkout_tag = checkout_tag;
        this.isInputCouponCode = isInputCouponCode;
    }

    /**
     * Argument order is costPrice, insurancePrice, subPrice, pointPrice. All four are strings, so
     * a swapped pair still compiles. For example, OrderEvent(t, "10.0", "1.0", "9.0", "2.0") sets
     * costPrice to "10.0" and pointPrice to "2.0".
     */
    public OrderEvent(int type, String costPrice, String insurancePrice, String subPrice, String pointPrice){
        this.type = type;
        this.costPrice = costPrice;
        this.insurancePrice = insurancePrice;
        this.subPrice = subPrice;
        this.pointPrice = pointPrice;
    }

    /**
     * Sets the three indices that other constructors leave at -1, and takes firstLogisticsCode as
     * the last argument.
     */
    public OrderEvent(int type, int orderPosition, int methodPostion, int typePostion, String firstLogisticsCode){
        this.type = type;
        this.orderPosition = orderPosition;
        this.methodPostion = methodPostion;
        this.typePostion = typePostion;
        this.firstLogisticsCode = firstLogisticsCode;
    }

    /**
     * A literal null second argument collides with the String and CouponItemModel overloads and
     * needs a cast. The list is kept by reference.
     */
    public OrderEvent(int type, ArrayList<String> orderList){
        this.type = type;
        this.orderList = orderList;
    }
}
