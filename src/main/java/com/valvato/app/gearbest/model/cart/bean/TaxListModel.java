/*
 * Holds one tax entry per goods group, with name and taxPrice as strings and hasRule as an int
 * flag.
 */
package com.valvato.app.gearbest.model.cart.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class TaxListModel implements Serializable {
    /**
     * goodsGroupId : 42f1c20b114003d1bf0745ed5e558021
     * name : 10%
     * taxPrice : 1.2
     * hasRule : 0
     */

    public String goodsGroupId;
    /**
     * Maps the JSON key name to this field explicitly for fastjson.
     */
    @JSONField(name = "name")
    public String name;
    public String taxPrice;
    public int hasRule;

}
