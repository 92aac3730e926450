package com.valvato.app.gearbest.model.home.bean;

import android.graphics.Bitmap;

import com.valvato.app.gearbest.model.base.bean.BaseModel;

/**
 * Drawing data for one circle; a no-argument instance keeps zero position and size and checked
 * "0".
 */
public class CircleModel extends BaseModel {

    public float x = 0;
    public float y = 0;
    public float radius = 0;
    public int color;
    public int text;
    public Bitmap bitmap;
    public String checked = "0";

    /**
     * color is not set here and stays 0 until assigned.
     */
    public CircleModel(float x, float y, float radius, int text, Bitmap bitmap, String checked) {
        this.x = x;
        this.y = y;
        this.radius = radius;
        this.text = text;
        this.bitmap = bitmap;
        this.checked = checked;

    }
    public CircleModel() {

    }

}
