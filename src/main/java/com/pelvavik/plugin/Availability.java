/*
 * Declares a single check for whether something is currently available.
 */
package com.pelvavik.plugin;

public interface Availability {
    boolean isAvailable();
}
