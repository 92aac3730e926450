/*
 * IOException that carries an error message plus a flag saying whether the message should be shown
 * to the user; the flag stays false unless set by the two-argument constructor or setShowUser.
 */
package com.valvato.app.gearbest.support.widget.recyclerview;

import java.io.IOException;

/**
 * 接口异常
 */

public class ApiException extends IOException {

    public static final String EXCEPTION_GSON = "Gson to object exception";
    public static final String EXCEPTION_ERROR = "error";

    private boolean showUser = false; // decide if show user or not
    public ApiException(String errorMsg){
        super(errorMsg);
    }

    public boolean isShowUser(){
        return showUser;
    }

    public void setShowUser(boolean bShow){
        showUser = bShow;
    }


    public ApiException(String errorMsg, boolean showUser){
        super(errorMsg);
        this.showUser = showUser;
    }

}
