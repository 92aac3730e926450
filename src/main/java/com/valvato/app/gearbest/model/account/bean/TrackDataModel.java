/*
 * Serializable pair of currency information and a list of OrderTrackModel packages.
 */
package com.valvato.app.gearbest.model.account.bean;

import com.valvato.app.gearbest.model.cart.bean.OrderCurrencyInfoModel;
import com.valvato.app.gearbest.model.cart.bean.OrderTrackModel;

import java.io.Serializable;
import java.util.List;

public class TrackDataModel implements Serializable {
    public OrderCurrencyInfoModel currencyInfo;
    public List<OrderTrackModel> packageList;
}
