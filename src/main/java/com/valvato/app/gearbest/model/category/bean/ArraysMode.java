package com.valvato.app.gearbest.model.category.bean;

/**
 * One choice of a type list: the text shown and the value sent.
 */
public class ArraysMode {
    private String text;
    private String param;

    public ArraysMode(String text, String param) {
        this.text = text;
        this.param = param;
    }

    public String getText() {
        return text;
    }

    public String getParam() {
        return param;
    }
}
