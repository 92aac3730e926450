/*
 * Holds one FingerprintConfig and builds a new ThreeDs2Fingerprinter from it on each call, so
 * every provider runs its own SDK initialization and transaction.
 */
package com.valvato.hqpay.service;

public class ConfiguredFingerprintFactory implements FingerprintProviderFactory {
    public FingerprintConfig config;

    public ConfiguredFingerprintFactory(FingerprintConfig config) {
        this.config = config;
    }

    @Override
    public FingerprintProvider createProvider() {
        return new ThreeDs2Fingerprinter(config);
    }
}
