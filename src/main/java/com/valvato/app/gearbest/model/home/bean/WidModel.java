package com.valvato.app.gearbest.model.home.bean;

import com.valvato.app.gearbest.model.base.bean.BaseModel;

/**
 * 功能描述: 仓库信息
 */
public class WidModel extends BaseModel{
    /**
     * 仓库id
     */
    public String wid = "";
}
