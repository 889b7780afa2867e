/*
 * Wraps the private SharedPreferences file named by AdReportHelper.SDK_TAG and stores every value
 * as a string. A read returns null both for a missing key and when the read throws. A write
 * swallows any error and is applied asynchronously.
 */
package com.pelvavik.plugin;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The plug-in's one preferences file.
 */
public class SpHelper {
    public static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(AdReportHelper.SDK_TAG, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        try {
            return prefs(context).getString(key, null);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getValue(Context context, String key) {
        return getString(context, key);
    }

    public static void put(Context context, String key, Object value) {
        try {
            // String.valueOf stores a null value as the text "null" rather than removing the key.
            prefs(context).edit().putString(key, String.valueOf(value)).apply();
        } catch (Exception ignored) {
        }
    }
}
