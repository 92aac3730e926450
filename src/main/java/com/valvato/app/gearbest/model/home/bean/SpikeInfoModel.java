/*
 * Holds a timed price offer, the price, begin and end times as longs and an int time state,
 * extending BaseModel with a getter and setter for each field.
 */
package com.valvato.app.gearbest.model.home.bean;

import com.valvato.app.gearbest.model.base.bean.BaseModel;

public class SpikeInfoModel  extends BaseModel{

    /**
     * These fields carry no access modifier, so other classes in this package can read and write
     * them without going through the accessors.
     */
    double price;
    long begin_time;
    int time_state;
    long end_time;

    public long getBegin_time() {
        return begin_time;
    }

    public long getEnd_time() {
        return end_time;
    }

    public double getPrice() {
        return price;
    }

    public int getTime_state() {
        return time_state;
    }

    public void setBegin_time(long begin_time) {
        this.begin_time = begin_time;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setTime_state(int time_state) {
        this.time_state = time_state;
    }
}
