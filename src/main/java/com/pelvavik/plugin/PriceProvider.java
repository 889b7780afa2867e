/*
 * Anything that has a price; BaseAd sorts and validates by it.
 */
package com.pelvavik.plugin;

public interface PriceProvider {
    double getPrice();
}
