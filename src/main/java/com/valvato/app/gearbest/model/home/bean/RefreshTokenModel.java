/*
 * Wraps a token refresh response as public fields: an int status, a msg string and a
 * TokenDataModel holding the apiToken string.
 */
package com.valvato.app.gearbest.model.home.bean;

import java.io.Serializable;

public class RefreshTokenModel implements Serializable {

    public int status;
    public String msg;
    public TokenDataModel data;


    public static class TokenDataModel implements Serializable {
        public String apiToken;
    }
}
