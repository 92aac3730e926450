/*
 * Holds one review: the author's avatar and nickname, pros and cons text, a double rate, a date,
 * images, a video string and three reply fields. Each private field has a getter and setter that
 * store and return it unchanged in this serializable bean.
 */
package com.valvato.app.gearbest.model.home.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class GoodsReview implements Serializable {
    private String avatar;
    private String cons;

    public String getAvatar() {
        return avatar;
    }

    public String getCons() {
        return cons;
    }

    public String getDate() {
        return date;
    }

    /**
     * Returns the stored list itself, which is null until setImgs is called, so check before
     * iterating.
     */
    public ArrayList<GoodsReviewImg> getImgs() {
        return imgs;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPros() {
        return pros;
    }

    /**
     * Defaults to 0.0 when never set, so an unset review looks the same here as a zero rating.
     */
    public double getRate() {
        return rate;
    }

    public String getReplyContent() {
        return replyContent;
    }

    public String getReplyDate() {
        return replyDate;
    }

    public String getReplyNick() {
        return replyNick;
    }

    public String getVideo() {
        return video;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCons(String cons) {
        this.cons = cons;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setImgs(ArrayList<GoodsReviewImg> imgs) {
        this.imgs = imgs;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPros(String pros) {
        this.pros = pros;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }

    public void setReplyContent(String replyContent) {
        this.replyContent = replyContent;
    }

    public void setReplyDate(String replyDate) {
        this.replyDate = replyDate;
    }

    public void setReplyNick(String replyNick) {
        this.replyNick = replyNick;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    private String date;
    private ArrayList<GoodsReviewImg> imgs;
    private String nickname;
    private String pros;
    private double rate;
    /**
     * replyContent, replyDate and replyNick are set independently; nothing requires all three or
     * ties them together.
     */
    private String replyContent;
    private String replyDate;
    private String replyNick;
    private String video;
}
