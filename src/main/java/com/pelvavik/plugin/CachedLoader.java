/*
 * A loader that can be closed; LoaderBase keeps one per placement.
 */
package com.pelvavik.plugin;

public interface CachedLoader {
    void close();
}
