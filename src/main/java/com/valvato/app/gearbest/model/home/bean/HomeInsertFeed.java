/*
 * Adds feed content fields to HomeInsertBean, so each feed item keeps the inherited index and
 * added flag and sorts with other HomeInsertBean items by index. Its private fields hold strings
 * for avatar, nickname, images, links, tab and title, plus two ints. Each field has a plain getter
 * and setter.
 */
package com.valvato.app.gearbest.model.home.bean;

import java.io.Serializable;

/**
 * HomeInsertBean already implements Serializable, so the inherited index and added fields are
 * serialized along with these.
 */
public class HomeInsertFeed extends HomeInsertBean implements Serializable {
    private String avatar;
    private String background_image;
    /**
     * feed_id, feed_url and short_url are independent strings; setting one does not derive the
     * others.
     */
    private String feed_id;
    private String feed_url;
    private String image;
    private String nickname;
    private String short_url;
    private String tab;
    private String title;
    /**
     * type and article_type are plain ints that default to 0; this class gives them no meaning and
     * checks no range.
     */
    private int type;
    private int article_type;

    public int getArticle_type() {
        return article_type;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getBackground_image() {
        return background_image;
    }

    public String getFeed_id() {
        return feed_id;
    }

    public String getFeed_url() {
        return feed_url;
    }

    public String getImage() {
        return image;
    }

    public String getNickname() {
        return nickname;
    }

    public String getShort_url() {
        return short_url;
    }

    public String getTab() {
        return tab;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public void setArticle_type(int article_type) {
        this.article_type = article_type;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBackground_image(String background_image) {
        this.background_image = background_image;
    }

    public void setFeed_id(String feed_id) {
        this.feed_id = feed_id;
    }

    public void setFeed_url(String feed_url) {
        this.feed_url = feed_url;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setShort_url(String short_url) {
        this.short_url = short_url;
    }

    public void setTab(String tab) {
        this.tab = tab;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }
}
