/*
 * Holds a tag title, a url and three color strings as public BaseModel fields.
 */
package com.valvato.app.gearbest.model.home.bean;

import com.valvato.app.gearbest.model.base.bean.BaseModel;

public class GoodsServerMarks extends BaseModel {
    public String backgroundColor;
    public String boardColor;
    public String tagTitle;
    public String titleColor;
    public String url;
}
