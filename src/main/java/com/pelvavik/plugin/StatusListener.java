/*
 * Callback interface that receives an integer state whenever a status changes.
 */
package com.pelvavik.plugin;

/**
 * 状态改变监听器
 */
public interface StatusListener {
    void onStatusChanged(int state);
}
