package com.valvato.app.gearbest.model.category.bean;

import java.io.Serializable;

/**
 * description：商城页面搜索条件
 */
public class StoreFilter implements Serializable {
}
