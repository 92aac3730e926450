/*
 * Serializable tag description with an image, text, colour strings, an int type and an app URL.
 * Each field is public and also has a plain getter and setter, so values can change either way and
 * no setter validates its input.
 */
package com.valvato.app.gearbest.model.home.bean;

import java.io.Serializable;

public class ActTag implements Serializable {

    public String img;
    public String text;
    /**
     * type defaults to 0 when never set; the strings default to null.
     */
    public int type;
    public String color;
    public String bgColor;
    public String border_color;
    public String app_url;

    public String getApp_url() {
        return app_url;
    }

    public void setApp_url(String app_url) {
        this.app_url = app_url;
    }

    public String getBgColor() {
        return bgColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public String getBorder_color() {
        return border_color;
    }

    public void setBorder_color(String border_color) {
        this.border_color = border_color;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
