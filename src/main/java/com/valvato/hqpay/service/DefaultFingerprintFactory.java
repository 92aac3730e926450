/*
 * Creates a ThreeDs2Fingerprinter through its no-argument constructor, so no config is set and no
 * SDK initialization runs.
 */
package com.valvato.hqpay.service;

public class DefaultFingerprintFactory implements FingerprintProviderFactory {

    @Override
    public FingerprintProvider createProvider() {
        return new ThreeDs2Fingerprinter();
    }
}
