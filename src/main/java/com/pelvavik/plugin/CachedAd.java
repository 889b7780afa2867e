/*
 * A cache entry that is itself the loader's listener. A load result stores the ads and sets state
 * 2, and an error sets state 3.
 */
package com.pelvavik.plugin;

import com.pelvavik.fusionsdk.ads.nativ.NativeAd;
import com.pelvavik.fusionsdk.ads.nativ.NativeAdListener;

import java.lang.ref.WeakReference;
import java.util.List;

public class CachedAd extends CacheEntry implements NativeAdListener {
    public List<NativeAd> ads;
    public WeakReference<NativeAdListener> listenerRef;
    public boolean reported;

    @Override
    public void onNativeAdLoad(List<NativeAd> ads) {
        this.ads = ads;
        state = 2;
    }

    @Override
    public void onError(int code, String message) {
        state = 3;
    }
}
