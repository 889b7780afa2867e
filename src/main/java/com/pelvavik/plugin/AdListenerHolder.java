/*
 * Carries the host's NativeAdListener to LoaderBase, which passes it to each NativeAdLoader it
 * creates.
 */
package com.pelvavik.plugin;

import com.pelvavik.fusionsdk.ads.nativ.NativeAdListener;

/**
 * The host's listener.
 */
public class AdListenerHolder {
    public final NativeAdListener listener;

    public AdListenerHolder(NativeAdListener listener) {
        this.listener = listener;
    }
}
