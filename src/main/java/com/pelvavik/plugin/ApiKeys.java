/*
 * Static strings joined as host plus path to form each request URL in BaseLoader.load. All of them
 * pass through AdKeyProvider.decode, which returns them unchanged.
 */
package com.pelvavik.plugin;

/**
 * Server address and paths. {@link #host} points the plug-in at a server.
 */
public class ApiKeys {
    public static String host = AdKeyProvider.decode("");
    public static String sdkTag = AdKeyProvider.decode("");
    public static String adPath = AdKeyProvider.decode("");
    public static String eventPath = AdKeyProvider.decode("");
    public static String collapsePath = AdKeyProvider.decode("");
}
