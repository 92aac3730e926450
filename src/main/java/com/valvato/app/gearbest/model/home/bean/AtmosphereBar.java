/*
 * Serializable record for an atmosphere bar: a pipeline code, an image, an int type and a start
 * and end time, each with a plain getter and setter.
 */
package com.valvato.app.gearbest.model.home.bean;

import java.io.Serializable;

public class AtmosphereBar implements Serializable {

    //气氛条 接口
    private String pipeline_code;
    private String image;
    private int type;
    /**
     * The times are raw long values; nothing here checks their unit or that start comes before
     * end.
     */
    private long start_time;
    private long end_time;

    public long getEnd_time() {
        return end_time;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getPipeline_code() {
        return pipeline_code;
    }

    public void setPipeline_code(String pipeline_code) {
        this.pipeline_code = pipeline_code;
    }

    public long getStart_time() {
        return start_time;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
