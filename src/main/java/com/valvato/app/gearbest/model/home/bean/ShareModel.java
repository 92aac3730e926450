/*
 * Gathers the values a share action needs: dialog and share titles, share text and image, the
 * share type and URL, tracking data, topic, activity and user identifiers, and two fields that
 * override service values. Every field is a private String whose getter and setter store and
 * return it unchanged. toString renders the fields as one line for logging.
 */
package com.valvato.app.gearbest.model.home.bean;

import java.io.Serializable;

/**
 * 功能描述:分享
 */
public class ShareModel implements Serializable {

    /**
     * dialog_title :
     * special_id :
     * share_doc :
     * share_image :
     * nav_share_type :
     * share_title :
     * activity_id :
     */

    private String dialog_title;
    /**
     * Every field starts null and nothing here fills a default, so readers must handle null for
     * any value the sender left out.
     */
    private String special_id;
    private String share_doc;
    private String share_image;
    private String nav_share_type;
    private String share_title;
    private String activity_id;
    private String shareSpecialType;//分享专题类型
    private String userId;//分享用户id
    private String shareType;//分享类型
    private String shareURL;//分享URL
    private String shareTrack;//分享埋点
    /**
     * This field and spreadScreenName are not written by toString, so log lines built from it will
     * not show them.
     */
    private String spreadAction;// 分享覆盖的service字段
    private String spreadScreenName;//分享覆盖的service字段

    /**
     * Accessors below run in alphabetical order rather than field order; each one only reads or
     * assigns its single field.
     */
    public String getActivity_id() {
        return activity_id;
    }

    public String getDialog_title() {
        return dialog_title;
    }

    public String getNav_share_type() {
        return nav_share_type;
    }

    public String getShareSpecialType() {
        return shareSpecialType;
    }

    public String getShareTrack() {
        return shareTrack;
    }

    public String getShareType() {
        return shareType;
    }

    public String getShareURL() {
        return shareURL;
    }

    public String getShare_doc() {
        return share_doc;
    }

    public String getShare_image() {
        return share_image;
    }

    public String getShare_title() {
        return share_title;
    }

    public String getSpecial_id() {
        return special_id;
    }

    public String getSpreadAction() {
        return spreadAction;
    }

    public String getSpreadScreenName() {
        return spreadScreenName;
    }

    public String getUserId() {
        return userId;
    }

    public void setActivity_id(String activity_id) {
        this.activity_id = activity_id;
    }

    public void setDialog_title(String dialog_title) {
        this.dialog_title = dialog_title;
    }

    public void setNav_share_type(String nav_share_type) {
        this.nav_share_type = nav_share_type;
    }

    public void setShareSpecialType(String shareSpecialType) {
        this.shareSpecialType = shareSpecialType;
    }

    public void setShareTrack(String shareTrack) {
        this.shareTrack = shareTrack;
    }

    public void setShareType(String shareType) {
        this.shareType = shareType;
    }

    public void setShareURL(String shareURL) {
        this.shareURL = shareURL;
    }

    public void setShare_doc(String share_doc) {
        this.share_doc = share_doc;
    }

    public void setShare_image(String share_image) {
        this.share_image = share_image;
    }

    public void setShare_title(String share_title) {
        this.share_title = share_title;
    }

    public void setSpecial_id(String special_id) {
        this.special_id = special_id;
    }

    public void setSpreadAction(String spreadAction) {
        this.spreadAction = spreadAction;
    }

    public void setSpreadScreenName(String spreadScreenName) {
        this.spreadScreenName = spreadScreenName;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Each value is wrapped in single quotes, and a null field appears as the text null because
     * string concatenation converts null that way.
     */
    @Override
    public String toString() {
        return "ShareModel{" +
                "dialog_title='" + dialog_title + '\'' +
                ", special_id='" + special_id + '\'' +
                ", share_doc='" + share_doc + '\'' +
                ", share_image='" + share_image + '\'' +
                ", nav_share_type='" + nav_share_type + '\'' +
                ", share_title='" + share_title + '\'' +
                ", activity_id='" + activity_id + '\'' +
                ", shareSpecialType='" + shareSpecialType + '\'' +
                ", userId='" + userId + '\'' +
                ", shareType='" + shareType + '\'' +
                ", shareURL='" + shareURL + '\'' +
                ", shareTrack='" + shareTrack + '\'' +
                '}';
    }
}
