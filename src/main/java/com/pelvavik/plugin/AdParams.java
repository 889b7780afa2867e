/*
 * Groups an ad, its request, its loader and its listener in public fields.
 */
package com.pelvavik.plugin;

import com.pelvavik.fusionsdk.ads.CommonListener;

public class AdParams {
    public BaseAd ad;
    public AdRequest request;
    public AdLoader<?, ?> loader;
    public CommonListener listener;
}
