package com.valvato.app.gearbest.model.home.bean;

import java.io.Serializable;

/**
 * Response envelope; data may be null when status reports a failure.
 */
public class CheckInDataModel implements Serializable {

    public CheckInModel data;
    public String msg;
    public int status;

}
