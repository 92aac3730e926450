/*
 * Holds one product attribute: an id, a display value and a separate actual value.
 */
package com.valvato.app.gearbest.mode;

public class GoodsAttrModel extends BaseModel {
    public String attr_id; // Id

    public String attr_value; // 显示值

    public String spec; // 实际值
}
