/*
 * Generic one-method callback through which a loader hands back its parsed answer.
 */
package com.pelvavik.plugin;

public interface ResultCallback<T> {
    /**
     * @param result the parsed answer, or null when none came
     */
    void onResult(T result);
}
