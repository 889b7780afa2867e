/*
 * Tracks a cached load's state, written by loader callbacks, and its start time.
 */
package com.pelvavik.plugin;

/**
 * state: 1 loading, 2 loaded, 3 failed, 5 expired.
 */
public class CacheEntry {
    public volatile int state;
    public long cacheTime;
}
