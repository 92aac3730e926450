/*
 * Holds one service-mark filter with a title and a value, starting unselected.
 */
package com.valvato.app.gearbest.model.category.bean;

import com.valvato.app.gearbest.model.base.bean.BaseModel;

public class ServerMarks extends BaseModel {
    public String serverMarkTitle;
    public String serverMarkValue;
    public String selected = "0";//是否选中，0-未选中，1-选中
}
