/*
 * Groups help-centre articles under one id and name; the constructor stores the given list itself,
 * without copying it.
 */
package com.valvato.app.gearbest.model.account.bean;

import com.valvato.app.gearbest.model.base.bean.BaseModel;

import java.util.List;

/**
 * 帮助支持中心,表示文件组名称
 */

public class SupportGroupModel extends BaseModel {

    public String id;
    public String name;
    public List<SupportFileModel> articles;

    public SupportGroupModel(String id, String name, List<SupportFileModel> articles) {
        this.id = id;
        this.name = name;
        this.articles = articles;
    }
}
