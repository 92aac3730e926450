/*
 * Serializable goods entry attached to a post, with selling and display prices held as doubles,
 * plus code, category, image and title strings.
 */
package com.valvato.app.gearbest.model.community.bean;

import java.io.Serializable;

public class Goods implements Serializable {
    public double shopPrice; //售价
    public double displayPrice; //展示价
    public String goodSn;
    public String shopCode;
    public String categoryId;
    public String brandCode;
    public String goodsSpu;
    public String imgUrl;
    public String goodTitle;
    public String urlTitle;
    public String webGoodSn;
    public String virWhCode;
}
