package com.pelvavik.fusionsdk;

/**
 * Stand-in for the host ad SDK's entry class: only the ids the plug-in reads.
 */
public class FusionNative {
    public static String sTempAppId;
    public static String sTempUserId;
}
