/*
 * Wraps a category response: status, message and one CategoryModel payload, null until set.
 */
package com.valvato.app.gearbest.model.category.bean;

import java.io.Serializable;

/**
 * des：category 主数据
 */

public class CategoryDataModel implements Serializable {
    public int status;
    public String msg;
    public CategoryModel data;
}
