/*
 * Wraps a GadegetModel payload with an int status and a message string.
 */
package com.valvato.app.gearbest.model.home.bean;

import java.io.Serializable;

public class DealsBaseModel implements Serializable {

    public GadegetModel data;
    public int status;
    public String msg;

}
