/*
 * A single key name, passed unchanged through AdKeyProvider.decode.
 */
package com.pelvavik.plugin;

public interface RequestKeys {
    String collapseDuration = AdKeyProvider.decode("");
}
