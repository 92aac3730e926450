/*
 * Empty supertype that getDeviceFingerprint returns and FingerprintData extends.
 */
package com.valvato.hqpay.fingerprint;

public abstract class BaseFingerprintData {
}
