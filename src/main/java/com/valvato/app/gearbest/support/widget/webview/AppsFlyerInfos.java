/*
 * Serializable value holder for banner tracking attributes such as page, channel, rank, type,
 * display name, inner media source, ID and locale code. Values come in through the constructor and
 * are read through getters, and only page and af_inner_mediasource can be changed afterwards.
 */
package com.valvato.app.gearbest.support.widget.webview;

import android.text.TextUtils;

import java.io.Serializable;

public class AppsFlyerInfos implements Serializable {

    private String channel;
    private String banner_rank;
    private String banner_type;
    private String page;
    private String banner_name;
    private String af_inner_mediasource;
    private String type;
    private String ID;

    public String getAf_inner_mediasource() {
        return af_inner_mediasource;
    }

    public void setAf_inner_mediasource(String af_inner_mediasource) {
        this.af_inner_mediasource = af_inner_mediasource;
    }

    private String lc;


    /**
     * Most arguments are stored as passed, nulls included; only the locale code and the display
     * name are normalised below, and modeName is never stored on its own.
     */
    public AppsFlyerInfos(String page, String channel, String banner_rank, String banner_type, String bannerName, String modeName, String ID, String localeCode,String type) {
        this.page = page;
        this.channel = channel;
        this.banner_rank = banner_rank;
        this.banner_type = banner_type;
        // A null locale code becomes an empty string, so getLc never returns null.
        this.lc = (localeCode == null ? "" : localeCode) ;
        // A non-empty modeName wins over bannerName: modeName "Flash" gives "Flash", while
        // modeName null with bannerName "Sale" gives "Sale".
        this.banner_name = (TextUtils.isEmpty(modeName) ? bannerName : modeName);
        this.ID = ID;
        this.type = type;
    }


    public String getBanner_rank() {
        return banner_rank;
    }

    public String getChannel() {
        return channel;
    }

    public String getBanner_type() {
        return banner_type;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getBanner_name() {
        return banner_name;
    }

    public String getID() {
        return ID;
    }

    public String getType() {
        return type;
    }

    public String getLc() {
        return lc;
    }
}
