/*
 * Pairs an integer type code with a display name; holds no logic.
 */
package com.valvato.app.gearbest.model.cart.bean;

import java.io.Serializable;

/**
 * 定义订单筛选tab 实体
 */

public class OrderTabModel implements Serializable {
    public int type;
    public String name;
}
