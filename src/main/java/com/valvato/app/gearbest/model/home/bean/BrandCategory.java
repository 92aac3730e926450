/*
 * Groups a list of BrandCategoryItem entries under one string key.
 */
package com.valvato.app.gearbest.model.home.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class BrandCategory implements Serializable {
    private String word;
    private ArrayList<BrandCategoryItem> brands;

    /**
     * Returns the stored list itself, so changes made through it alter this object. It is null
     * until setItems runs.
     */
    public ArrayList<BrandCategoryItem> getItems() {
        return brands;
    }

    public String getLetter() {
        return word;
    }

    public void setItems(ArrayList<BrandCategoryItem> brands) {
        this.brands = brands;
    }

    public void setLetter(String word) {
        this.word = word;
    }
}
