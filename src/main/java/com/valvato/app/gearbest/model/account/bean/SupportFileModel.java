/*
 * Holds one help-centre article as id, category id, title and link strings, built empty or through
 * the four-argument constructor.
 */
package com.valvato.app.gearbest.model.account.bean;

import com.valvato.app.gearbest.model.base.bean.BaseModel;

/**
 * 帮助支持中心,title及文件
 */

public class SupportFileModel extends BaseModel {

    public String id;
    public String catId;
    public String title;
    public String link;

    /**
     * Leaves all four fields null for callers that fill them afterwards.
     */
    public SupportFileModel() {
    }

    /**
     * Stores every argument, catId included.
     */
    public SupportFileModel(String id, String catId, String title, String link) {
        this.id = id;
        this.catId = catId;
        this.title = title;
        this.link = link;
    }
}
