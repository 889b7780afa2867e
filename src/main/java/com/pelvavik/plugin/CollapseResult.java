/*
 * Holds the request body that buildRequest fills and BaseLoader.load writes out.
 */
package com.pelvavik.plugin;

public class CollapseResult extends ResultHolder {
    public String body;
}
