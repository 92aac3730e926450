/*
 * Holds a pair of strings, value and showName, with plain accessors and no checks. Both are null
 * until set.
 */
package com.valvato.app.gearbest.model.home.bean;

import java.io.Serializable;

public class ExploreTab implements Serializable {
    private String value;
    private String showName;

    public String getShowName() {
        return showName;
    }

    public String getValue() {
        return value;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
