package com.pelvavik.plugin;

/**
 * What a loader builds its request into.
 */
public class ResultHolder {
}
