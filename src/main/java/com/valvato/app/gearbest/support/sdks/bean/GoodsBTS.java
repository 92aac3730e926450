/*
 * Serializable, fixed snapshot of one product's tracking fields and the time it was recorded.
 * Values can only be set through the constructor, and every getter turns a null field into an
 * empty string.
 */
package com.valvato.app.gearbest.support.sdks.bean;

import java.io.Serializable;

public class GoodsBTS implements Serializable {
    private String af_content_id;
    private String af_price;
    private String af_country_code;
    private String af_inner_mediasource;
    private String af_filter;
    /**
     * Kept with the other values but has no getter in this class.
     */
    private long insert_time;

    public GoodsBTS(String af_content_id, String af_price, String af_country_code, String af_inner_mediasource, String af_filter, long insert_time) {
        this.af_content_id = af_content_id;
        this.af_price = af_price;
        this.af_country_code = af_country_code;
        this.af_inner_mediasource = af_inner_mediasource;
        this.af_filter = af_filter;
        this.insert_time = insert_time;
    }


    public String getAf_content_id() {
        return af_content_id == null ? "" : af_content_id;
    }

    public String getAf_country_code() {
        return af_country_code == null ? "" : af_country_code;
    }

    public String getAf_inner_mediasource() {
        return af_inner_mediasource == null ? "" : af_inner_mediasource;
    }

    public String getAf_price() {
        return af_price == null ? "" : af_price;
    }

    public String getAf_filter() {
        return af_filter == null ? "" : af_filter;
    }

}
