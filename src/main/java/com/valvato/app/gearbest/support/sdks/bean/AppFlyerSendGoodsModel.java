/*
 * Holds the product-level fields of one tracked analytics event, on top of the action and content
 * id kept by the base model. Price, country code, inner, inner media source and filter are read
 * back as an empty string when unset, while the other getters return the raw value, which may be
 * null. Setting the inner media source also parses it as JSON and copies its "type" into the base
 * model's type field. Only setAf_national_code and setAf_lang return the model, so only those two
 * can be chained.
 */
package com.valvato.app.gearbest.support.sdks.bean;

import com.valvato.app.gearbest.GearbestApplication;
import com.valvato.app.gearbest.util.GearbestUtil;

import org.json.JSONObject;

public class AppFlyerSendGoodsModel extends AppFlyerSendBaseModel {
    private String af_price;
    private String af_currency;
    private String af_country_code;
    private String af_inID;
    private String af_inner;
    private String af_national_code;
    private String catId;

    private String af_search_type;
    private String af_filter;
    /**
     * Filled once per instance, when it is built, from the application's UTM data, so the
     * application context must already be available before any model is created.
     */
    private String af_channel = GearbestUtil.getUtmJson(GearbestApplication.getContext());
    private String af_lang;
    private String af_rank;
    private String af_userID ;

    public AppFlyerSendGoodsModel(String action) {
        super(action);
    }

    public String getAf_price() {
        return  af_price == null ? "" : af_price;
    }

    public void setAf_price(String af_price) {
        this.af_price = af_price;
    }

    public String getAf_currency() {
        return af_currency;
    }

    public void setAf_currency(String af_currency) {
        this.af_currency = af_currency;
    }

    public String getAf_country_code() {
        return af_country_code == null ? "" : af_country_code;
    }

    public void setAf_country_code(String af_country_code) {
        this.af_country_code = af_country_code;
    }

    public String getAf_inID() {
        return af_inID;
    }

    public void setAf_inID(String af_inID) {
        this.af_inID = af_inID;
    }

    public String getAf_inner() {
        return af_inner == null ? "" : af_inner;
    }

    public void setAf_inner(String af_inner) {
        this.af_inner = af_inner;
    }

    public String getAf_inner_mediasource() {
        return af_inner_mediasource == null ? "" : af_inner_mediasource;
    }

    public void setAf_inner_mediasource(String af_inner_mediasource) {
        this.af_inner_mediasource = af_inner_mediasource;
        // The type stays "" when parsing fails, so input such as a plain word gives an empty type
        // rather than leaving an earlier one in place.
        String type = "";
        try {
            JSONObject jsonObject = new JSONObject(af_inner_mediasource);
            // optString gives "" when the key is absent, so {"id":1} also yields an empty type.
            type = jsonObject.optString("type");
        } catch (Exception e) {

        }
        // The type always follows the most recent value given here; setting the base type directly
        // afterwards will make the two disagree.
        super.setAf_inner_mediasource_type(type);
    }

    private String af_inner_mediasource;

    public String getAf_national_code() {
        return af_national_code;
    }

    /**
     * Returns this so calls can be chained, for example new
     * AppFlyerSendGoodsModel(a).setAf_national_code(n).setAf_lang(l).
     */
    public AppFlyerSendGoodsModel setAf_national_code(String af_national_code) {
        this.af_national_code = af_national_code;
        return this;
    }

    public String getCatId() {
        return catId;
    }

    public void setCatId(String catId) {
        this.catId = catId;
    }

    public String getAf_search_type() {
        return af_search_type;
    }

    public void setAf_search_type(String af_search_type) {
        this.af_search_type = af_search_type;
    }

    public String getAf_filter() {
        return af_filter == null ? "" : af_filter;
    }

    public void setAf_filter(String af_filter) {
        this.af_filter = af_filter;
    }

    public String getAf_channel() {
        return af_channel;
    }

    public void setAf_channel(String af_channel) {
        this.af_channel = af_channel;
    }

    public String getAf_lang() {
        return af_lang;
    }

    public AppFlyerSendGoodsModel setAf_lang(String af_lang) {
        this.af_lang = af_lang;
        return this;
    }

    public String getAf_rank() {
        return af_rank;
    }

    public void setAf_rank(String af_rank) {
        this.af_rank = af_rank;
    }

    public String getAf_userID() {
        return af_userID;
    }

    public void setAf_userID(String af_userID) {
        this.af_userID = af_userID;
    }
}
