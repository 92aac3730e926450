/*
 * Holds the fields common to every message board row: goods data, source type and value, the raw
 * time and its formatted text, and a showTime flag. Only the detail-model constructor copies
 * values in from a server item.
 */
package com.valvato.app.gearbest.model.message.bean;

import java.text.SimpleDateFormat;
import java.util.Date;

public class BaseMessageBoardBean {

    /**
     * One formatter is shared by all instances.
     */
    private static SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");

    public String goodsUrl;
    public String goodsImage;
    public String goodsTitle;

    public int sourceType;
    public String sourceTypeValue;
    public long time;
    public String strTime;

    /**
     * No constructor here sets this; it stays false until assigned, which makes the adapter hide
     * the time line.
     */
    public boolean showTime;

    public BaseMessageBoardBean() {
    }

    public BaseMessageBoardBean(MessageBoardDetailModel.MessageDetail detail) {
        this.goodsUrl = detail.goods_url;
        this.goodsImage = detail.goods_image;
        this.goodsTitle = detail.goods_title;
        this.sourceType = detail.source_type;
        this.sourceTypeValue = detail.source_type_value;
        this.time = detail.create_time;
        // create_time is in seconds; multiplying by 1000 gives the milliseconds Date expects. The
        // result is formatted day-month-year with a 24-hour clock, in the default time zone.
        Date date = new Date(time * 1000);
        this.strTime = simpleDateFormat.format(date);
    }

    public BaseMessageBoardBean(MessageArbitrationDetailModel.MessageDetail detail) {
        // Leaves all fields at their defaults
    }
}
