/*
 * Turns a 3DS2 Transaction's authentication request parameters into a FingerprintData by copying
 * each value field for field.
 */
package com.valvato.hqpay.fingerprint;

import com.adyen.threeds2.AuthenticationRequestParameters;
import com.adyen.threeds2.Transaction;

public class FingerprintDataExtractor {
    /**
     * Reads the parameters once and returns them typed as BaseFingerprintData, so callers must
     * cast to FingerprintData to read the values.
     */
    public BaseFingerprintData extract(Transaction transaction) {
        AuthenticationRequestParameters parameters =
                transaction.getAuthenticationRequestParameters();

        FingerprintData fingerprintData = new FingerprintData();
        fingerprintData.sdkAppId = parameters.getSDKAppID();
        fingerprintData.deviceData = parameters.getDeviceData();
        fingerprintData.sdkEphemeralPublicKey = parameters.getSDKEphemeralPublicKey();
        fingerprintData.sdkReferenceNumber = parameters.getSDKReferenceNumber();
        fingerprintData.transactionId = parameters.getSDKTransactionID();

        return fingerprintData;
    }
}
