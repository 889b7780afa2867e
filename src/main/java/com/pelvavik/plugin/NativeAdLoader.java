/*
 * Loads native ads layer by layer. Each AdInfo becomes an adapter stored under its index, and
 * showAd calls releaseUnusedAds, then hands the chosen ad to the listener as a one-item list.
 */
package com.pelvavik.plugin;

import android.content.Context;

import com.pelvavik.fusionsdk.ads.nativ.NativeAd;
import com.pelvavik.fusionsdk.ads.nativ.NativeAdListener;

import java.util.ArrayList;
import java.util.List;

public class NativeAdLoader extends BaseAdLoader<NativeAdAdapter, NativeAdListener> {
    public NativeAdLoader(Context context, AdConfig config, NativeAdListener listener) {
        super(context, listener, config.count);
        // config is assigned after the super constructor, which receives only the count.
        this.config = config;
    }

    @Override
    public void loadAd(int index, AdInfo info) {
        loadedAds.put(index, new NativeAdAdapter(info));
    }

    @Override
    public void showAd(NativeAdAdapter ad) {
        releaseUnusedAds();
        List<NativeAd> ads = new ArrayList<>();
        ads.add(ad);
        if (listener != null) {
            listener.onNativeAdLoad(ads);
        }
    }
}
