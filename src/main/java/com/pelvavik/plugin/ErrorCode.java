/*
 * Error codes with their messages; AdLoader reports HTTP_SDK_EMPTY when no layer is left.
 */
package com.pelvavik.plugin;

public enum ErrorCode {
    HTTP_LIMIT_REQUEST(40001, "too many requests"),
    HTTP_SDK_EMPTY(40002, "no ad");

    public final int code;
    public final String message;

    ErrorCode(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
