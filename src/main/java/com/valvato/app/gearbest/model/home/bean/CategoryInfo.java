package com.valvato.app.gearbest.model.home.bean;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * A category tab of the home feed. Two entries are the same category when their ids match.
 */
public class CategoryInfo implements Serializable {

    private String categoryId;
    private String categoryName;

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CategoryInfo && TextUtils.equals(categoryId, ((CategoryInfo) o).categoryId);
    }

    @Override
    public int hashCode() {
        return categoryId == null ? 0 : categoryId.hashCode();
    }
}
