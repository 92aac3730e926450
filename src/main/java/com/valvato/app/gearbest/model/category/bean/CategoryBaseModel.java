/*
 * Wraps a category response: a status code, a message, and a list of Category nodes that starts
 * empty.
 */
package com.valvato.app.gearbest.model.category.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * des：类目返回数据基类
 */

public class CategoryBaseModel implements Serializable {
    public int status;
    public String msg;
    public List<Category> data = new ArrayList<>();

    public CategoryBaseModel() {
    }
}
