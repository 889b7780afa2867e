package com.pelvavik.plugin;

/**
 * Marker interface.
 */
public interface AdMarker {
}
