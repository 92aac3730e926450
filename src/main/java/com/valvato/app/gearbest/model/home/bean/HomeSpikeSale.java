/*
 * Describes one timed sale: an id, begin and end times held as longs, a state string and the list
 * of HomeFlashGoods in it. hasData tells callers whether that list has any goods.
 */
package com.valvato.app.gearbest.model.home.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class HomeSpikeSale implements Serializable {
    private String id;//闪购ID
    /**
     * Both times stay 0 when absent from the input, and a caller cannot tell that apart from a
     * real 0.
     */
    private long begin_time;//闪购开始时间
    private long end_time;//闪购结束时间
    private String time_state;//闪购状态
    private ArrayList<HomeFlashGoods> goods_list;//闪购列表

    public long getBegin_time() {
        return begin_time;
    }

    public long getEnd_time() {
        return end_time;
    }

    public ArrayList<HomeFlashGoods> getGoods_list() {
        return goods_list;
    }

    public String getId() {
        return id;
    }

    public String getTime_state() {
        return time_state;
    }

    /**
     * False for both a null and an empty goods_list, so a sale with times set but no goods still
     * counts as having no data.
     */
    public boolean hasData() {
        return goods_list != null && goods_list.size() > 0;
    }

    public void setBegin_time(long begin_time) {
        this.begin_time = begin_time;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }

    public void setGoods_list(ArrayList<HomeFlashGoods> goods_list) {
        this.goods_list = goods_list;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTime_state(String time_state) {
        this.time_state = time_state;
    }
}
