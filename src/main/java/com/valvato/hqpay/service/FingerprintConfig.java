/*
 * Carries the fields that ThreeDs2Fingerprinter and ChallengeHandler read; context must be an
 * Activity for a challenge to start.
 */
package com.valvato.hqpay.service;

import android.content.Context;

public class FingerprintConfig extends BaseFingerprintConfig {
    public String merchantKey;

    public String environmentName;

    public String messageVersion;

    public String channelCode;

    public String parentOrderSn;

    public Context context;
}
