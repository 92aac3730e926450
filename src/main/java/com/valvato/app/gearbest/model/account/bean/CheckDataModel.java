/*
 * Serializable response wrapper pairing a status code and message with one CheckModel payload.
 */
package com.valvato.app.gearbest.model.account.bean;

import java.io.Serializable;

public class CheckDataModel implements Serializable {
    public int status;
    public String msg;
    public CheckModel data;
}
