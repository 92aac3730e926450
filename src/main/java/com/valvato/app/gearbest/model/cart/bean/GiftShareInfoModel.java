/*
 * Serializable share payload of title, content, image and URL strings, all null until set.
 */
package com.valvato.app.gearbest.model.cart.bean;

import java.io.Serializable;

public class GiftShareInfoModel implements Serializable {

    public String shareTitle;
    public String shareContent;
    public String shareImage;
    public String shareUrl;

}
