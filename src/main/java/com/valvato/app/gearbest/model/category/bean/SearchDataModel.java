/*
 * Wraps a search response: status, message and one SearchModel payload, null until set.
 */
package com.valvato.app.gearbest.model.category.bean;

import java.io.Serializable;

/**
 * des：search 主数据
 */

public class SearchDataModel implements Serializable {
    public int status;
    public String msg;
    public SearchModel data;
}
