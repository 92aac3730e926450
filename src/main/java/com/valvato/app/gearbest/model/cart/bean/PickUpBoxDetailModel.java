/*
 * Describes one pickup locker entry, extending BaseModel, with its code, service name, street
 * address, coordinates, remarks and city; the coordinates are kept as strings.
 */
package com.valvato.app.gearbest.model.cart.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.valvato.app.gearbest.model.base.bean.BaseModel;

/**
 * 取件柜详情列表数据实体
 */

public class PickUpBoxDetailModel extends BaseModel {
    /**
     * Binds the JSON key id to this int field for fastjson, naming it explicitly.
     */
    @JSONField(name = "id")
    public int id;
    public String cabinet_code; //柜编码
    public String cabinet_service_name; //驿站名称
    public String cabinet_house_number; //门牌号
    public String cabinet_street; //地址
    public String cabinet_longitude; //经度
    public String cabinet_latitude; //纬度
    public String cabinet_remarks; //备注
    public String cabinet_city_code; //邮政编码
    public String cabinet_city_name; //城市名称
}
