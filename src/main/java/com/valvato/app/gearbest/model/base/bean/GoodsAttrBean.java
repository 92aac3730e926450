package com.valvato.app.gearbest.model.base.bean;

import java.io.Serializable;

/**
 * One attribute of a goods item, such as its colour or size; value is the text shown.
 */
public class GoodsAttrBean implements Serializable {
    public String value;

    public String getValue() {
        return value;
    }
}
