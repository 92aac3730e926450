/*
 * Holds a shop's type, URL, name and code, plus int cooperationType and isShow values.
 */
package com.valvato.app.gearbest.model.cart.bean;

import java.io.Serializable;

public class ShopInfoModel implements Serializable {
    public String shopType;
    public String shopUrl;
    public String shopName;
    public String shopCode;
    public int cooperationType;
    public int isShow;
}
