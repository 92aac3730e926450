/*
 * Holds five af_ strings and a GoodsBTS object in a serializable bean. The five-argument
 * constructor fills the strings in one step and leaves goodsBTS null. The no-argument constructor
 * leaves every field null for the setters to fill.
 */
package com.valvato.app.gearbest.model.home.bean;

import com.valvato.app.gearbest.support.sdks.bean.GoodsBTS;

import java.io.Serializable;

public class GoodsFrom implements Serializable {
    private String af_page;
    private String af_page_code;
    private String af_page_position;
    private String af_rank;
    private String af_name;
    /**
     * Set only through setGoodsBTS; neither constructor touches it.
     */
    private GoodsBTS goodsBTS;
    public String getAf_name() {
        return af_name;
    }

    public String getAf_page() {
        return af_page;
    }

    public String getAf_page_code() {
        return af_page_code;
    }

    public String getAf_page_position() {
        return af_page_position;
    }

    public String getAf_rank() {
        return af_rank;
    }

    public GoodsBTS getGoodsBTS() {
        return goodsBTS;
    }

    public void setAf_name(String af_name) {
        this.af_name = af_name;
    }

    public void setAf_page(String af_page) {
        this.af_page = af_page;
    }

    public void setAf_page_code(String af_page_code) {
        this.af_page_code = af_page_code;
    }

    public void setAf_page_position(String af_page_position) {
        this.af_page_position = af_page_position;

    }

    public void setAf_rank(String af_rank) {
        this.af_rank = af_rank;
    }

    public void setGoodsBTS(GoodsBTS goodsBTS) {
        this.goodsBTS = goodsBTS;
    }

    /**
     * All five parameters are strings, so swapped arguments still compile; the order must match
     * af_page, af_page_code, af_page_position, af_rank, af_name.
     */
    public GoodsFrom(String af_page, String af_page_code, String af_page_position, String af_rank ,String af_name) {
        this.af_page = af_page;
        this.af_page_code = af_page_code;
        this.af_page_position = af_page_position;
        this.af_rank = af_rank;
        this.af_name = af_name;
    }

    /**
     * Java adds no default constructor once another is declared, so this one is what allows
     * creation without arguments.
     */
    public GoodsFrom() {

    }

}
