/*
 * Wraps the Android Context that LoaderBase hands to each NativeAdLoader it creates.
 */
package com.pelvavik.plugin;

import android.content.Context;

public class AdContext {
    public final Context context;

    public AdContext(Context context) {
        this.context = context;
    }
}
