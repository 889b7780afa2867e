/*
 * price starts at -1 until set, and isValid is true only when codeId is neither null nor empty.
 */
package com.pelvavik.plugin;

import android.text.TextUtils;

/**
 * Identity of an ad in reports.
 */
public class AdRequest {
    public String codeId;
    public double price = -1;
    public long displayDuration;

    public long getDisplayDuration() {
        return displayDuration;
    }

    public boolean isValid() {
        return !TextUtils.isEmpty(codeId);
    }
}
