// Stand-in for the Worldpay client-side encryption SDK: the card data failed validation; the codes
// say which fields (see WPCardData).
package com.worldpay.cse.exception;

import java.util.Set;

public class WPCSEInvalidCardData extends WPCSEException {
    private final Set<Integer> errorCodes;

    public WPCSEInvalidCardData(Set<Integer> errorCodes) {
        super("Invalid card data: " + errorCodes);
        this.errorCodes = errorCodes;
    }

    public Set<Integer> getErrorCodes() {
        return errorCodes;
    }
}
