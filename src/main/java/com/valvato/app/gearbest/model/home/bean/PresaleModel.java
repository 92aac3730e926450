/*
 * Groups pre-sale items with their WareModel categories.
 */
package com.valvato.app.gearbest.model.home.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PresaleModel implements Serializable {
    /**
     * Both lists start empty, so a freshly built model can be iterated without a null check.
     */
    public List<PresaleItemModel> presale = new ArrayList<>();
    public List<WareModel> presale_cat = new ArrayList<>();
}
