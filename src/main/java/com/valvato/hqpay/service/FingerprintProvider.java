/*
 * Declares the provider contract: fetch a device fingerprint, authenticate with an E request,
 * redirect to 3DS1 with a T payload, then release.
 */
package com.valvato.hqpay.service;

import android.content.Context;

import com.valvato.hqpay.fingerprint.BaseFingerprintData;

public interface FingerprintProvider<T,E> {
    BaseFingerprintData getDeviceFingerprint();

    void authenticate(E request);

    void redirectThreeDs1(Context context, T payload);

    void release();
}
