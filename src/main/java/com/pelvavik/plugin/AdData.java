package com.pelvavik.plugin;

/**
 * Data of a shown ad (nothing reads it yet).
 */
public class AdData {
}
