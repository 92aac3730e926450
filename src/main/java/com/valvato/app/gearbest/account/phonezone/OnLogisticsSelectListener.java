/*
 * Callback that receives the CheckOutLogisticsInfoModel chosen as the logistics option.
 */
package com.valvato.app.gearbest.account.phonezone;

import com.valvato.app.gearbest.model.cart.bean.CheckOutLogisticsInfoModel;

public interface OnLogisticsSelectListener {
    void onLogisticsSelected(CheckOutLogisticsInfoModel logisticsInfo);
}
