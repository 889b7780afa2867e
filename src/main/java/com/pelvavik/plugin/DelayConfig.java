/*
 * Mutable delay in milliseconds, a plain field with no bounds check.
 */
package com.pelvavik.plugin;

/**
 * How long to wait before cached ads are handed to the listener.
 */
public class DelayConfig {
    public long delayMs;
}
