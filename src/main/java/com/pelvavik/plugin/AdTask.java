/*
 * Immutable pair of the HTTP status and the body text, which BaseLoader hands to handleResponse.
 */
package com.pelvavik.plugin;

/**
 * A server answer: status code and body.
 */
public class AdTask {
    public final int status;
    public final String body;

    public AdTask(int status, String body) {
        this.status = status;
        this.body = body;
    }
}
