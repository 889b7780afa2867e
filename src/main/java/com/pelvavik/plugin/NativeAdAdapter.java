/*
 * Wraps one server AdInfo as a native ad. Price and type come from the AdInfo, the report request
 * carries its code id, and the ad counts as loaded only when it has a non-empty title.
 */
package com.pelvavik.plugin;

import android.text.TextUtils;

import com.pelvavik.fusionsdk.ads.nativ.NativeAd;

/**
 * A native ad of the server's layers.
 */
public class NativeAdAdapter extends BaseAd implements NativeAd {
    public final AdInfo info;

    public NativeAdAdapter(AdInfo info) {
        this.info = info;
        this.request = AdParamConverter.toAdRequest(info);
        // bidFloor is copied once, so isPriceValid compares info.price against the floor as it was
        // at creation.
        this.bidFloor = info.bidFloor;
    }

    public AdInfo getAdInfo() {
        return info;
    }

    @Override
    public double getPrice() {
        return info.price;
    }

    @Override
    public int getType() {
        return info.type;
    }

    @Override
    public boolean isLoaded() {
        return !TextUtils.isEmpty(info.title);
    }
}
