/*
 * Key names passed unchanged through AdKeyProvider.decode; AdConfig.fromJson reads priorityKey.
 */
package com.pelvavik.plugin;

public interface ParamKeys {
    String priorityParam = AdKeyProvider.decode("");
    String priorityKey = AdKeyProvider.decode("");
}
