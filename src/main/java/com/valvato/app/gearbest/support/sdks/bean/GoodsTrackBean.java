/*
 * Carries one tracked product record as strings, and every getter shown turns a null field into an
 * empty string. equals and hashCode both read through those getters and cover the same six fields:
 * content id, price, country code, inner media source, filter and insert time. Channel, user id
 * and session id take no part in either, so two records that differ only in those fields count as
 * equal.
 */
package com.valvato.app.gearbest.support.sdks.bean;

public class GoodsTrackBean {
    private String price;
    private String channel;
    private String country_code;
    private String inner_mediasource;
    private String filter;
    private String content_id;
    private String user_id;
    private String session_id;
    private String insert_time;

    public String getInner_mediasource() {
        return inner_mediasource == null ? "" : inner_mediasource;
    }

    public String getUser_id() {
        return user_id == null ? "" : user_id;
    }

    public String getPrice() {
        return price == null ? "" : price;
    }

    public String getCountry_code() {
        return country_code == null ? "" : country_code;
    }

    public String getChannel() {
        return channel == null ? "" : channel;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        // Compares exact classes, so an instance of a subclass never equals a plain
        // GoodsTrackBean.
        if (obj == null || GoodsTrackBean.class != obj.getClass())
            return false;
        GoodsTrackBean model = (GoodsTrackBean) obj;
        // Because the getters turn null into "", a bean whose price is null equals one whose price
        // is "" if the other five fields match.
        return getContent_id().equals(model.getContent_id()) && getPrice().equals(model.getPrice()) && getCountry_code().equals(model.getCountry_code())
                && getInner_mediasource().equals(model.getInner_mediasource()) && getFilter().equals(model.getFilter())
                && getInsert_time().equals(model.getInsert_time());
    }

    public String getContent_id() {
        return content_id == null ? "" : content_id;
    }

    public String getFilter() {
        return filter == null ? "" : filter;
    }

    public String getSession_id() {
        return session_id == null ? "" : session_id;
    }

    @Override
    public int hashCode() {
        // Uses the same fields in the same order as equals, which keeps beans that are equal at
        // the same hash; adding a field to one method without the other breaks hash-based sets and
        // maps.
        int result = getContent_id().hashCode();
        result = 31 * result + getPrice().hashCode();
        result = 31 * result + getCountry_code().hashCode();
        result = 31 * result + getInner_mediasource().hashCode();
        result = 31 * result + getFilter().hashCode();
        result = 31 * result + getInsert_time().hashCode();
        return result;
    }

    public String getInsert_time() {
        return insert_time == null ? "" : insert_time;
    }
}
