/*
 * Groups shipping data: two country lists, a method list, a GoodsTaxTipsModel and a list of
 * GoodsDetailWareHouse. Each setter stores its argument by reference, and each getter returns it
 * as stored.
 */
package com.valvato.app.gearbest.model.home.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class GoodsShipping implements Serializable {
    public ArrayList<GoodsShippingCountry> getShippingCountries() {
        return shippingCountries;
    }

    public ArrayList<GoodsShippingCountry> getShippingHotCountries() {
        return shippingHotCountries;
    }

    public ArrayList<GoodsShippingMethod> getShippingMethods() {
        return shippingMethods;
    }

    public GoodsTaxTipsModel getTaxData() {
        return taxData;
    }

    public ArrayList<GoodsDetailWareHouse> getWareHouses() {
        return wareHouses;
    }

    public void setShippingCountries(ArrayList<GoodsShippingCountry> shippingCountries) {
        this.shippingCountries = shippingCountries;
    }

    public void setShippingHotCountries(ArrayList<GoodsShippingCountry> shippingHotCountries) {
        this.shippingHotCountries = shippingHotCountries;
    }

    public void setShippingMethods(ArrayList<GoodsShippingMethod> shippingMethods) {
        this.shippingMethods = shippingMethods;
    }

    public void setTaxData(GoodsTaxTipsModel taxData) {
        this.taxData = taxData;
    }

    public void setWareHouses(ArrayList<GoodsDetailWareHouse> wareHouses) {
        this.wareHouses = wareHouses;
    }

    /**
     * shippingCountries and shippingHotCountries share the GoodsShippingCountry type, so passing a
     * list to the wrong setter compiles without error.
     */
    private ArrayList<GoodsShippingCountry> shippingCountries;
    private ArrayList<GoodsShippingCountry> shippingHotCountries;
    private ArrayList<GoodsShippingMethod> shippingMethods;
    /**
     * Stays null if never set, so callers of getTaxData should check before use.
     */
    private GoodsTaxTipsModel taxData;
    private ArrayList<GoodsDetailWareHouse> wareHouses;
}
