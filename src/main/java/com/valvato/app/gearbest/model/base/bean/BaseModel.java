/*
 * Carries the shared response status and message fields that subclasses such as CurrencyModel
 * inherit.
 */
package com.valvato.app.gearbest.model.base.bean;

import java.io.Serializable;

public class BaseModel implements Serializable {
    public int status;
    public String msg;
    public int _resultcode;
    public String _msg;

}
