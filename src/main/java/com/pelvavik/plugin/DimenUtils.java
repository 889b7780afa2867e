/*
 * Converts dp to pixels by the display density, rounded; for example, 10dp at density 2.75 gives
 * 28.
 */
package com.pelvavik.plugin;

import android.content.Context;

public class DimenUtils {
    public static int dp2px(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
