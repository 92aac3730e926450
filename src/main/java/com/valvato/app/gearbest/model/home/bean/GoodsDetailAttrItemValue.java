/*
 * Holds one attribute value with a selected flag and an int prime in a serializable bean; setters
 * store input as given.
 */
package com.valvato.app.gearbest.model.home.bean;

import java.io.Serializable;

public class GoodsDetailAttrItemValue implements Serializable {

    public int getPrime() {
        return prime;
    }

    public String getValue() {
        return value;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setPrime(int prime) {
        this.prime = prime;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setValue(String value) {
        this.value = value;
    }

    private int prime;
    /**
     * Starts false, as Java sets boolean fields, until setSelected is called.
     */
    private boolean selected;
    private String value;
}
