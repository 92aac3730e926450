/*
 * Describes one address form field: its value, sort position, tip, regex and an int validity flag.
 */
package com.valvato.app.gearbest.model.cart.bean;

import java.io.Serializable;

public class ReEditAddressModel implements Serializable {
    public int sort;
    public String value;
    public String field;
    public String tips;
    public String regex;
    public int isValid;
}
