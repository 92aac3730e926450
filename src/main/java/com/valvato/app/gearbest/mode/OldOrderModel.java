/*
 * Groups one order's header, goods, risk parameters, payment method and billing address;
 * payment_list holds a single PayPalModel, not a list.
 */
package com.valvato.app.gearbest.mode;

import java.util.ArrayList;
import java.util.List;

public class OldOrderModel extends BaseModel{
    public OrderItemModel order;
    public List<GoodsModel> goods_list= new ArrayList<>();
    public OrderRiskParams risk_params;
    public PayPalModel payment_list;
    public AddressModel bill_user_info;


}
