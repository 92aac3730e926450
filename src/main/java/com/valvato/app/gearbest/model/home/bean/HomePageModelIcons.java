/*
 * Holds a pair of icon strings read from the JSON keys default and check.
 */
package com.valvato.app.gearbest.model.home.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class HomePageModelIcons implements Serializable {
    /**
     * The key default is a Java keyword and cannot be a field name, so the annotation maps it onto
     * default_icon. The key check is mapped onto check_icon the same way.
     */
    @JSONField(name = "default")
    private String default_icon;
    @JSONField(name = "check")
    private String check_icon;

    public String getCheck_icon() {
        return check_icon;
    }

    public String getDefault_icon() {
        return default_icon;
    }

    public void setCheck_icon(String check_icon) {
        this.check_icon = check_icon;
    }

    public void setDefault_icon(String default_icon) {
        this.default_icon = default_icon;
    }
}
