package com.valvato.app.gearbest.model.home.bean;

import java.io.Serializable;

/**
 * Banner card to insert into the home goods list at its index; type picks its colour theme.
 */
public class HomeInsertBanner extends HomeInsertBean implements Serializable {
    private String id;
    private int type;
    private String title;
    private String description;
    private String image;
    private String deeplink;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getDeeplink() {
        return deeplink;
    }

    public void setDeeplink(String deeplink) {
        this.deeplink = deeplink;
    }
}
