package com.pelvavik.fusionsdk.controller;

/**
 * Stand-in for the host ad SDK's privacy switches, set by the app: all allowed unless a subclass says no.
 */
public abstract class CustomController {
    public boolean isCanUseLocation() {
        return true;
    }

    public boolean isCanUsePhoneState() {
        return true;
    }
}
