package com.qq.e.ads;

/**
 * Stand-in for the GDT ad SDK's base ad class.
 */
public abstract class LiteAbstractAD {
    public abstract String getApkInfoUrl();
}
