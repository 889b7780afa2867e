/*
 * Contract for a device-id source: a support check plus an asynchronous id request.
 */
package com.pelvavik.plugin;

public interface ServiceCallback {
    void requestId(ServiceResult callback);

    boolean isSupported();
}
