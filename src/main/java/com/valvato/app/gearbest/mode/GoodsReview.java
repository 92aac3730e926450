/*
 * Holds one product review as plain strings: reviewer name and avatar, date, pros and cons text,
 * picture and video values, and five separate ratings. It has no behavior beyond accessors and
 * toString. The ratings are kept as text, so any numeric use needs parsing by the caller.
 */
package com.valvato.app.gearbest.mode;

public class GoodsReview {
    private String nickname;
    private String avatar;
    private String date;
    private String pros;
    private String cons;
    private String pics;
    private String video;
    private String rate_overall;
    private String rate_price;
    private String rate_quality;
    private String rate_usefulness;
    private String rate_easyuse;

    /**
     * Leaves all twelve fields null, so values must be filled in through the setters.
     */
    public GoodsReview() {
    }

    /**
     * Arguments are assigned in declaration order, so callers must pass the ratings as overall,
     * price, quality, usefulness, then ease of use. All parameters are strings, so a swapped pair
     * still compiles.
     */
    public GoodsReview(String nickname, String avatar, String date, String pros, String cons, String pics, String video, String rate_overall, String rate_price, String rate_quality, String rate_usefulness, String rate_easyuse) {
        this.nickname = nickname;
        this.avatar = avatar;
        this.date = date;
        this.pros = pros;
        this.cons = cons;
        this.pics = pics;
        this.video = video;
        this.rate_overall = rate_overall;
        this.rate_price = rate_price;
        this.rate_quality = rate_quality;
        this.rate_usefulness = rate_usefulness;
        this.rate_easyuse = rate_easyuse;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getPros() {
        return pros;
    }

    public void setPros(String pros) {
        this.pros = pros;
    }

    public String getCons() {
        return cons;
    }

    public void setCons(String cons) {
        this.cons = cons;
    }

    public String getPics() {
        return pics;
    }

    public void setPics(String pics) {
        this.pics = pics;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    /**
     * The rating accessors use camel-case names, such as getRateQuality for rate_quality, while
     * the other accessors match their field names exactly.
     */
    public String getRateQuality() {
        return rate_quality;
    }

    public void setRateQuality(String rate_quality) {
        this.rate_quality = rate_quality;
    }

    public String getRateOverall() {
        return rate_overall;
    }

    public void setRateOverall(String rate_overall) {
        this.rate_overall = rate_overall;
    }

    public String getRatePrice() {
        return rate_price;
    }

    public void setRatePrice(String rate_price) {
        this.rate_price = rate_price;
    }

    public String getRateUsefulness() {
        return rate_usefulness;
    }

    public void setRateUsefulness(String rate_usefulness) {
        this.rate_usefulness = rate_usefulness;
    }

    public String getRateEasyuse() {
        return rate_easyuse;
    }

    public void setRateEasyuse(String rate_easyuse) {
        this.rate_easyuse = rate_easyuse;
    }

    @Override
    public String toString() {
        // Prints every field except video, with string values quoted and unset values shown as
        // null.
        return "GoodsReview{" +
                "nickname='" + nickname + '\'' +
                ", avatar='" + avatar + '\'' +
                ", date='" + date + '\'' +
                ", pros='" + pros + '\'' +
                ", cons='" + cons + '\'' +
                ", pics='" + pics + '\'' +
                ", rate_overall='" + rate_overall + '\'' +
                ", rate_price='" + rate_price + '\'' +
                ", rate_quality='" + rate_quality + '\'' +
                ", rate_usefulness='" + rate_usefulness + '\'' +
                ", rate_easyuse='" + rate_easyuse + '\'' +
                '}';
    }
}
