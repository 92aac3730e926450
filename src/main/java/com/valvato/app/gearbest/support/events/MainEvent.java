/*
 * Carries a main-screen event. msg holds a string tag, and the chosen constructor adds an email,
 * an unread message count or payment statistics. Fields that are not set stay null, or 0 for the
 * count.
 */
package com.valvato.app.gearbest.support.events;

import com.valvato.app.gearbest.model.account.bean.StatisticalPaymentInfo;

public class MainEvent {
    /**
     * Has the same string value as MessageEvent.EVENT_MESSAGE_GET_UNREAD_COUNT, so comparing msg
     * with equals cannot tell which constant produced it.
     */
    public static final String EVENT_MESSAGE_GET_UNREAD_COUNT = "get_message_unread_count";
    public static final String EMAIL_SUBSCRIBE = "email_subscribe";
    public static final String VIDEO_FULL_SCREEN = "video_full_screen";
    public static final String VIDEO_SHARE = "video_share";
    public static final String POST_SHARE = "post_share";
    public static final String PAY_ORDER_SUCCESS = "pay_order_success";
    public static final String PAY_ORDER_FAIL = "pay_order_fail";
    public static final String PAY_ORDER_CANCELED = "pay_order_canceled";
    public static final String CHOOSE_HOME = "choose_home";
    public static final String CHOOSE_CART = "choose_cart";
    public static final String CHANGE_CURRENCY = "change_currency";
    public static final String CHANGE_PIPELINE = "change_pipeline";
    public static final String EMAIL_SUBSCRIBE_FROM_ACCOUNT_EU = "email_subscribe_from_account_eu";
    public static final String CHANGE_DEFAULT_ADDRESS = "change_default_address";
    public static final String REFRESH_ACCOUNT = "refresh_account";
    public String msg;
    public int messageUnreadCount;
    public String email;
    public StatisticalPaymentInfo paymentInfo;

    public MainEvent(String msg){
        this.msg = msg;
    }

    /**
     * The second String always lands in email, whatever the tag. A bare null second argument is
     * ambiguous with the StatisticalPaymentInfo overload and needs a cast.
     */
    public MainEvent(String msg, String email){
        this.msg = msg;
        this.email = email;
    }

    public MainEvent(String msg, int messageUnreadCount){
        this.msg = msg;
        this.messageUnreadCount = messageUnreadCount;
    }

    public MainEvent(String msg, StatisticalPaymentInfo paymentInfo){
        this.msg = msg;
        this.paymentInfo = paymentInfo;
    }
}
