/*
 * Holds the checkout payload: the address, groups of shops and goods with their logistics, the
 * order totals and two COD shipping counts.
 */
package com.valvato.app.gearbest.model.cart.bean;

import java.io.Serializable;
import java.util.List;

public class CheckOutDataModel implements Serializable{
    public AddressInfoModel addressInfo;
    public List<CheckOutGroupListModel> groupList;
    public CheckOutTotalModel total;
    public int codShippingLimit;
    public int codShippingNum;
}
