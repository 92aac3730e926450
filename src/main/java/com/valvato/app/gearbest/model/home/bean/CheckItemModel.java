package com.valvato.app.gearbest.model.home.bean;

import java.io.Serializable;

/**
 * Flags are string values defaulting to "0"; day has no default.
 */
public class CheckItemModel implements Serializable {

    public String is_sign = "0";
    public String day;
    public String is_gift = "0";
    public String is_give = "0";

}
