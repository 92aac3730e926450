/*
 * Pairs a small and a big picture path, both set through the constructor.
 */
package com.valvato.app.gearbest.model.account.bean;

public class UploadImage {
    public UploadImage(String small_pic, String big_pic) {
        this.small_pic = small_pic;
        this.big_pic = big_pic;
    }
    public String small_pic;
    public String big_pic;
}
