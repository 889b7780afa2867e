package com.pelvavik.fusionsdk.ads;

/**
 * Stand-in for the host ad SDK's base listener.
 */
public interface CommonListener {
    void onError(int code, String message);
}
