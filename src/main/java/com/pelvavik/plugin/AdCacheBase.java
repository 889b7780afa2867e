/*
 * Keeps one CacheEntry per code id in a concurrent map, which subclasses fill when load is called.
 */
package com.pelvavik.plugin;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Ads loaded ahead, by code id.
 */
public abstract class AdCacheBase {
    public final Map<String, CacheEntry> entries = new ConcurrentHashMap<>();

    public abstract void load(AdConfig config);
}
