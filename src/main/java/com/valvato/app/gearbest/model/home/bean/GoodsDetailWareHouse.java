package com.valvato.app.gearbest.model.home.bean;

import java.io.Serializable;

/**
 * A warehouse the goods ship from; selected is 1 for the server's preselected warehouse.
 */
public class GoodsDetailWareHouse implements Serializable {
    private String code;
    private String name;
    private int selected;
    private String whLogo;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }

    public void setWhLogo(String whLogo) {
        this.whLogo = whLogo;
    }
}
