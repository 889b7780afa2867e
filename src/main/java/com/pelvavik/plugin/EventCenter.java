/*
 * Singleton that fires an AdEvent with a null callback, so the result is never read.
 */
package com.pelvavik.plugin;

/**
 * Sends report events to the server.
 */
public class EventCenter {
    private static final EventCenter INSTANCE = new EventCenter();

    public static EventCenter getInstance() {
        return INSTANCE;
    }

    public void post(AdEvent event) {
        event.load(null);
    }
}
