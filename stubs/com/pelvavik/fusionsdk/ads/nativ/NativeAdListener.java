package com.pelvavik.fusionsdk.ads.nativ;

import com.pelvavik.fusionsdk.ads.CommonListener;

import java.util.List;

/**
 * Stand-in for the host ad SDK's native ad listener.
 */
public interface NativeAdListener extends CommonListener {
    void onNativeAdLoad(List<NativeAd> ads);
}
