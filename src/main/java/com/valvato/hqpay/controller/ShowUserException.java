/*
 * An IOException that carries a flag saying whether its message should be shown to the user; the
 * flag stays false unless set through the two-argument constructor or the setter.
 */
package com.valvato.hqpay.controller;

import java.io.IOException;

public class ShowUserException extends IOException {
    public static final String EXCEPTION_GSON = "Gson to object exception";
    public static final String EXCEPTION_ERROR = "error";
    private boolean showUser = false;

    public boolean isShowUser() {
        return showUser;
    }

    public void setShowUser(boolean showUser) {
        this.showUser = showUser;
    }

    public ShowUserException(String message) {
        super(message);
        showUser = false;
    }
    public ShowUserException(String message, boolean show) {
        super(message);
        showUser = show;
    }
}
