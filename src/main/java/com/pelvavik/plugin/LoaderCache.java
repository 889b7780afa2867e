/*
 * Loader registry whose closeLoader shuts down the loader for a placement and then drops both the
 * loader and its state entry.
 */
package com.pelvavik.plugin;

public class LoaderCache extends LoaderBase {
    public LoaderCache(AdContext adContext,
                       AdConfig adConfig,
                       AdListenerHolder listenerHolder) {
        super(adContext, adConfig, listenerHolder);
    }

    @Override
    public synchronized void closeLoader(final int placementId) {
        CachedLoader target = loaders.get(placementId);
        if (target != null) {
            target.close();
            // Both entries are removed together under the loaderStates lock, and only after
            // close() has returned.
            synchronized (loaderStates) {
                loaders.remove(placementId);
                loaderStates.remove(placementId);
            }
        }
    }
}
