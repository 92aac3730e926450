/*
 * Minimal response that carries only a numeric status and a message.
 */
package com.valvato.app.gearbest.model.message.bean;

import java.io.Serializable;

public class BaseSuccessResponse implements Serializable {

    public int status;

    public String msg;
}
