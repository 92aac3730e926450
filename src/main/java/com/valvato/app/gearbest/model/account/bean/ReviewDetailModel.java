/*
 * Serializable detail of one review: average rating and add time as text, title, pros and cons,
 * reviewer nickname and image, a video path string and a list of ReviewImgModel pictures. Each
 * field is public and also has a plain getter and setter, so reads and writes through either route
 * reach the same field with no checks.
 */
package com.valvato.app.gearbest.model.account.bean;

import java.io.Serializable;
import java.util.List;

public class ReviewDetailModel implements Serializable {

    /**
     * Kept as a String, so callers must parse it before any numeric comparison or averaging.
     */
    public String rateAllAvg;
    public String title;
    public String pros;
    public String cons;
    public String addTime;
    public String nickName;
    public String userImg;
    public String videoPaths;
    /**
     * The list is stored and returned by reference, so changes made through getPics() change this
     * review, and it stays null if nothing sets it.
     */
    public List<ReviewImgModel> pics;

    public String getAddTime() {
        return addTime;
    }

    public String getCons() {
        return cons;
    }

    public String getNickName() {
        return nickName;
    }

    public List<ReviewImgModel> getPics() {
        return pics;
    }

    public String getPros() {
        return pros;
    }

    public String getRateAllAvg() {
        return rateAllAvg;
    }

    public String getTitle() {
        return title;
    }

    public String getUserImg() {
        return userImg;
    }

    public String getVideoPaths() {
        return videoPaths;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public void setCons(String cons) {
        this.cons = cons;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPics(List<ReviewImgModel> pics) {
        this.pics = pics;
    }

    public void setPros(String pros) {
        this.pros = pros;
    }

    public void setRateAllAvg(String rateAllAvg) {
        this.rateAllAvg = rateAllAvg;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUserImg(String userImg) {
        this.userImg = userImg;
    }

    public void setVideoPaths(String videoPaths) {
        this.videoPaths = videoPaths;
    }

}
