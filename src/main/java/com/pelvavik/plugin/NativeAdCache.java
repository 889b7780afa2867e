/*
 * Records a loading entry under the code id and starts a loader that reports back into that entry.
 */
package com.pelvavik.plugin;

public class NativeAdCache extends AdCacheBase {
    @Override
    public void load(AdConfig config) {
        CachedAd entry = new CachedAd();
        entry.state = 1;
        entry.cacheTime = System.currentTimeMillis();
        // A second load for the same code id replaces the earlier entry.
        entries.put(config.codeId, entry);
        new NativeAdLoader(SdkState.getAppContext(), config, entry).load();
    }
}
