/*
 * Serializable shop record of code, grade, user id, name, star and creation date strings, plus a
 * showContron flag that starts false.
 */
package com.valvato.app.gearbest.model.account.bean;

import java.io.Serializable;

public class StoreInfoModel implements Serializable {

    public String shopCode;
    public String grade;
    public String userId;
    public String shopName;
    public String star;
    public String createDate;
    public boolean showContron= false;
}
