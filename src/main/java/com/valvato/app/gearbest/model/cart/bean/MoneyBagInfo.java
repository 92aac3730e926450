/*
 * Serializable trio of an int type, a double dismantled amount and a deep link.
 */
package com.valvato.app.gearbest.model.cart.bean;

import java.io.Serializable;

public class MoneyBagInfo implements Serializable {
   public int type;

   public double dismantledAmount;

   public String deepLink;

}
