// Stand-in for the Worldpay client-side encryption SDK: encryption failed.
package com.worldpay.cse.exception;

public class WPCSEException extends Exception {
    public WPCSEException(String message) {
        super(message);
    }

    public WPCSEException(String message, Throwable cause) {
        super(message, cause);
    }
}
