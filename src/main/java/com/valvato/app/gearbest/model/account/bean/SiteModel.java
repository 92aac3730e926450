/*
 * Holds a site's pipelineCode, display name and country icon, filled either through the
 * three-argument constructor or field by field.
 */
package com.valvato.app.gearbest.model.account.bean;

import com.valvato.app.gearbest.model.base.bean.BaseModel;

public class SiteModel extends BaseModel {
    public String pipelineCode;
    public String name;
    public String countryIcon;

    public SiteModel(String pipelineCode, String name, String countryIcon) {
        this.pipelineCode = pipelineCode;
        this.name = name;
        this.countryIcon = countryIcon;
    }

    /**
     * Leaves every field null, so callers that use it must set the fields themselves.
     */
    public SiteModel() {
    }
}
