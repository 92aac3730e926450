/*
 * Wraps a response with a resultCode, a message and a list of Category entries that starts empty.
 */
package com.valvato.app.gearbest.model.category.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * des：获取二级、三级栏目
 */

public class CategoryChildModel implements Serializable {
    public int resultCode;
    public String msg;
    public List<Category> data = new ArrayList<>();
}
