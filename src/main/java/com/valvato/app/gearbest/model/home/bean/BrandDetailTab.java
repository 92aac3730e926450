package com.valvato.app.gearbest.model.home.bean;

import com.valvato.app.gearbest.model.category.bean.CategoryTypeModel;
import com.valvato.app.gearbest.model.category.bean.TemplateModel;

import java.io.Serializable;
import java.util.List;

/**
 * orderList is public without accessors, unlike refine.
 */
public class BrandDetailTab implements Serializable {
    private TemplateModel refine;
    public List<CategoryTypeModel> orderList;
    public TemplateModel getRefine() {
        return refine;
    }

    public void setRefine(TemplateModel refine) {
        this.refine = refine;
    }
}
