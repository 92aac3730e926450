/*
 * Carries a brand's code, name and logo as public fields, filled directly or through the
 * three-argument constructor.
 */
package com.valvato.app.gearbest.model.home.bean;

import java.io.Serializable;

public class BrandCategoryItem implements Serializable {
    public String brandCode;
    public String brandName;
    public String brandLogo;

    /**
     * Leaves all three fields null for later assignment.
     */
    public BrandCategoryItem() {
    }

    public BrandCategoryItem(String id, String name, String logo) {
        this.brandCode = id;
        this.brandName = name;
        this.brandLogo = logo;
    }
}
