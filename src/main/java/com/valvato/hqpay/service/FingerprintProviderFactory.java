/*
 * Builds raw-typed FingerprintProvider instances; the implementations differ in whether they
 * supply a FingerprintConfig.
 */
package com.valvato.hqpay.service;

public interface FingerprintProviderFactory {
    FingerprintProvider createProvider();
}
