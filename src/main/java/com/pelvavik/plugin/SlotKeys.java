/*
 * Three constant key strings, each produced by AdKeyProvider.decode when the interface
 * initialises.
 */
package com.pelvavik.plugin;

public interface SlotKeys {
    String typeKey = AdKeyProvider.decode("");
    String nameKey = AdKeyProvider.decode("");
    String valueKey = AdKeyProvider.decode("");
}
