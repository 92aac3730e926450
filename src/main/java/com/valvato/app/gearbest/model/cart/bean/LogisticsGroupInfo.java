/*
 * Serializable logistics group id, which starts as an empty string, together with a priority that
 * starts at zero.
 */
package com.valvato.app.gearbest.model.cart.bean;

import java.io.Serializable;

public class LogisticsGroupInfo implements Serializable {

    public String groupId = "";
    public int recommendPriority = 0;

}
