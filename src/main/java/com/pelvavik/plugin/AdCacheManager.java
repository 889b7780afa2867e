/*
 * Holds one shared, synchronized, insertion-ordered map of ads keyed by their request's code id.
 * Adding an ad whose code id is already present replaces the earlier ad.
 */
package com.pelvavik.plugin;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Loaded ads that were not shown, by code id.
 */
public class AdCacheManager {
    public static final AdCacheManager instance = new AdCacheManager();
    public final Map<String, BaseAd> cache = Collections.synchronizedMap(new LinkedHashMap<String, BaseAd>());

    public String keyOf(AdRequest request) {
        return request.codeId;
    }

    public void add(BaseAd ad) {
        cache.put(keyOf(ad.request), ad);
    }
}
