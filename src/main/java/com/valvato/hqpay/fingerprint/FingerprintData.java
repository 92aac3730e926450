/*
 * Holds the five SDK authentication values that FingerprintDataExtractor copies out of a 3DS2
 * transaction.
 */
package com.valvato.hqpay.fingerprint;

public class FingerprintData extends BaseFingerprintData {
    public String deviceData;
    public String sdkAppId;
    public String sdkEphemeralPublicKey;
    public String sdkReferenceNumber;
    public String transactionId;
}
