/*
 * Four outcomes of checking a load: success, empty, try next, or wait.
 */
package com.pelvavik.plugin;

public enum LoadStatus {
    STATUS_SUCCESS,
    STATUS_EMPTY,
    STATUS_NEXT,
    STATUS_WAIT
}
