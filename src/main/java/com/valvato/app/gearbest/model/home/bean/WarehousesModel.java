/*
 * Describes a warehouse by id, English name, open state, goods count and flag, all stored as
 * strings with getters and setters. A convenience constructor takes the count as an int. Instances
 * sort by wid through compareTo.
 */
package com.valvato.app.gearbest.model.home.bean;

import com.valvato.app.gearbest.model.base.bean.BaseModel;

import java.io.Serializable;

public class WarehousesModel extends BaseModel implements Comparable<WarehousesModel>, Serializable {


    /**
     * wid :
     * name_en :
     * is_open :
     * goods_num :
     * flag :
     */

    public String wid;
    public String name_en;
    public String is_open;
    public String goods_num;
    public String flag;

    public String getFlag() {
        return flag;
    }

    public String getGoods_num() {
        return goods_num;
    }

    public String getIs_open() {
        return is_open;
    }

    public String getName_en() {
        return name_en;
    }

    public String getWid() {
        return wid;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setGoods_num(String goods_num) {
        this.goods_num = goods_num;
    }

    public void setIs_open(String is_open) {
        this.is_open = is_open;
    }

    public void setName_en(String name_en) {
        this.name_en = name_en;
    }

    public void setWid(String wid) {
        this.wid = wid;
    }

    @Override
    public String toString() {
        return "WarehousesModel{" +
                "wid='" + wid + '\'' +
                ", name_en='" + name_en + '\'' +
                ", is_open='" + is_open + '\'' +
                ", goods_num='" + goods_num + '\'' +
                ", flag='" + flag + '\'' +
                '}';
    }

    /**
     * Use this constructor when the goods count is already an int.
     */
    public WarehousesModel(String wid, String name_en, int goods_num, String flag) {
        this.wid = wid;
        this.name_en = name_en;
        // String.valueOf turns the int count into text, so 25 is stored as "25".
        this.goods_num = String.valueOf(goods_num);
        this.flag = flag;
    }

    public WarehousesModel() {
    }

    /**
     * Orders by wid as text, not as a number: "10" sorts before "9" because '1' precedes '9'. A
     * null argument is compared as the empty string, so any non-empty wid sorts after it.
     */
    @Override
    public int compareTo(WarehousesModel o) {
        return wid.compareTo(o == null ? "" : o.wid);
    }
}
