package com.valvato.app.gearbest.model.home.bean;

/**
 * Free-shipping row of the goods promotion dialog; content may hold HTML.
 */
public class PromotionFreeShipping {
    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
