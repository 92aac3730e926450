package com.valvato.app.gearbest.model.account.bean;

import java.io.Serializable;

/**
 * Title row shown above the recommended goods in the user center list.
 */
public class UserCenterGoodsListTitle implements Serializable {
    public String title;

    public UserCenterGoodsListTitle(String title) {
        this.title = title;
    }
}
