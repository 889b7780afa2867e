/*
 * Holds an overall flag word and optional per-position flags. getFlags returns 0 when the map is
 * null or the position is missing.
 */
package com.pelvavik.plugin;

import android.util.SparseArray;

/**
 * Bits of the events already reported, in all and per position.
 */
public class ReportState {
    public int flags;
    public SparseArray<Integer> flagsByType;

    public int getFlags(int position) {
        Integer value = flagsByType != null ? flagsByType.get(position) : null;
        return value != null ? value : 0;
    }
}
