package com.valvato.app.gearbest.model.home.bean;

import java.io.Serializable;

/**
 * Carries only the tips text from a check-in response.
 */
public class CheckInModel implements Serializable {

    public String tips;

}
