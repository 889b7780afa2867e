/*
 * Both methods return their argument unchanged, so every constant passed through them keeps the
 * text it was written with.
 */
package com.pelvavik.plugin;

/**
 * Stands where the code hid its strings: hands back the text it is given.
 */
public final class AdKeyProvider {
    public static String decode(String value) {
        return value;
    }

    public static String getKey(String value) {
        return value;
    }
}
