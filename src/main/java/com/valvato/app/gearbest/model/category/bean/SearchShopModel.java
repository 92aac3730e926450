/*
 * Holds the shop shown with search results: name, code, a float grade and a banner picture.
 */
package com.valvato.app.gearbest.model.category.bean;

import java.io.Serializable;

public class SearchShopModel implements Serializable{
    public String shopName;
    public String shopCode;
    public float grade;
    public String bannerPic;
}
