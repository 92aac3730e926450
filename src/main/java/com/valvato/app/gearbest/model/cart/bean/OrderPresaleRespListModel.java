/*
 * Serializable presale record holding a checkout type, a pay status, and int start and end times.
 */
package com.valvato.app.gearbest.model.cart.bean;

import java.io.Serializable;

public class OrderPresaleRespListModel implements Serializable {
   public int checkoutType;
   public int payStatus;
   public int startTime;
   public int endTime;
}
