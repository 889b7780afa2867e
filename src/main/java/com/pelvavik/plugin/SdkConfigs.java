/*
 * Outer class whose only member is the nested CgConfig type, which has no fields or methods.
 */
package com.pelvavik.plugin;

public class SdkConfigs {
    public static class CgConfig {
    }
}
