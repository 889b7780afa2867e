/*
 * Plain holder pairing a tracking name with its URL list and a count.
 */
package com.pelvavik.plugin;

import java.util.List;

@SuppressWarnings({"WeakerAccess", "JavaDoc", "unused"})
public class AdTrackingInfo {
    public String name;
    /**
     * url集合
     */
    public List<String> urls;
    public int count;
}
