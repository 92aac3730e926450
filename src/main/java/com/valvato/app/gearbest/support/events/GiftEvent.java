/*
 * Pairs a msg tag, such as RECEIVE_GIFT, with a showLoadingView flag; the only constructor
 * requires both.
 */
package com.valvato.app.gearbest.support.events;

public class GiftEvent {
    public static final String RECEIVE_GIFT = "receive_gift";
    public String msg;
    public boolean showLoadingView;

    public GiftEvent(String msg, boolean showLoadingView){
        this.msg = msg;
        this.showLoadingView = showLoadingView;
    }
}
