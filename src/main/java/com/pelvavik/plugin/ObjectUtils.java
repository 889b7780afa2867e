/*
 * Null-tolerant equality: two nulls are equal, while a null and a non-null are not.
 */
package com.pelvavik.plugin;

import java.util.Objects;

public class ObjectUtils {
    public static boolean isEqual(Object a, Object b) {
        return Objects.equals(a, b);
    }
}
