/*
 * Declares no fields or methods, so an instance carries nothing beyond its type.
 */
package com.valvato.app.gearbest.support.events;

public class FlashSaleEvent {
}
