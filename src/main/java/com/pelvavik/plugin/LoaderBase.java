/*
 * Creates and starts at most one loader per placement id, each with its own copy of the config,
 * and records state 1 for it.
 */
package com.pelvavik.plugin;

import android.util.SparseArray;

/**
 * One started loader per placement.
 */
public abstract class LoaderBase {
    public final AdContext adContext;
    public final AdConfig adConfig;
    public final AdListenerHolder listenerHolder;
    public final SparseArray<CachedLoader> loaders = new SparseArray<>();
    public final SparseArray<Integer> loaderStates = new SparseArray<>();

    public LoaderBase(AdContext adContext, AdConfig adConfig, AdListenerHolder listenerHolder) {
        this.adContext = adContext;
        this.adConfig = adConfig;
        this.listenerHolder = listenerHolder;
    }

    /**
     * Synchronized so that two callers for the same id cannot both create a loader. Later calls
     * return the stored loader even after it has finished.
     */
    public synchronized CachedLoader getLoader(int placementId) {
        CachedLoader loader = loaders.get(placementId);
        if (loader == null) {
            NativeAdLoader nativeLoader = new NativeAdLoader(adContext.context, adConfig.copy(), listenerHolder.listener);
            loaders.put(placementId, nativeLoader);
            // loaderStates has its own lock, taken inside this method's lock.
            synchronized (loaderStates) {
                loaderStates.put(placementId, 1);
            }
            nativeLoader.load();
            loader = nativeLoader;
        }
        return loader;
    }

    public abstract void closeLoader(int placementId);
}
