/*
 * Package-private empty supertype that FingerprintConfig extends.
 */
package com.valvato.hqpay.service;

abstract class BaseFingerprintConfig {
}
