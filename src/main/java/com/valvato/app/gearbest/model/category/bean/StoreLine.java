package com.valvato.app.gearbest.model.category.bean;

import java.io.Serializable;

/**
 * Title row above one window of goods on the store page.
 */
public class StoreLine implements Serializable {
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
