/*
 * Serializable group of three text fields: prize share text, description and tips.
 */
package com.valvato.app.gearbest.model.cart.bean;

import java.io.Serializable;

public class GiftPriceDescModel implements Serializable {

    public String prizeShareText;
    public String prizeDesc;
    public String prizeTips;
}
