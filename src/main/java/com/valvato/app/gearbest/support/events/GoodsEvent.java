/*
 * Carries a goods-page msg tag and an optional list position.
 */
package com.valvato.app.gearbest.support.events;

public class GoodsEvent {
    public static final String PRE_SALE_START = "pre_sale_start";
    public static final String OPEN_REVIEW = "open_review";
    public static final String LEAD_TIPS = "lead_tips";
    public static final String WHOLE_TIME_END = "whole_time_end";
    public static final String TIME_END = "time_end";
    public String msg;
    /**
     * Stays -1 when the one-argument constructor is used, so -1 reads as "no position given".
     */
    public int position = -1;

    public GoodsEvent(String msg){
        this.msg = msg;
    }

    public GoodsEvent(String msg, int position){
        this.msg = msg;
        this.position = position;
    }
}
