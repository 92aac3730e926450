/*
 * Serializable footer-tab record holding active and default variants of both a file and an icon
 * string plus an int index, each behind a plain getter and setter.
 */
package com.valvato.app.gearbest.model.home.bean;

import java.io.Serializable;

public class BeanHomeFooterTab implements Serializable {
    /**
     * Each visual comes as an active/default pair, one pair for the file and one for the icon.
     */
    private String fileActive;
    private String fileDefault;
    private String iconActive;
    private String iconDefault;
    /**
     * index defaults to 0 when never set.
     */
    private int index;

    public String getFileActive() {
        return fileActive;
    }

    public String getFileDefault() {
        return fileDefault;
    }

    public String getIconActive() {
        return iconActive;
    }

    public String getIconDefault() {
        return iconDefault;
    }

    public int getIndex() {
        return index;
    }

    public void setFileActive(String fileActive) {
        this.fileActive = fileActive;
    }

    public void setFileDefault(String fileDefault) {
        this.fileDefault = fileDefault;
    }

    public void setIconActive(String iconActive) {
        this.iconActive = iconActive;
    }

    public void setIconDefault(String iconDefault) {
        this.iconDefault = iconDefault;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
