/*
 * Single-method callback that receives a device id string, which may be null.
 */
package com.pelvavik.plugin;

public interface ServiceResult {
    /**
     * @param id the device id, or null when it could not be read
     */
    void onResult(String id);
}
