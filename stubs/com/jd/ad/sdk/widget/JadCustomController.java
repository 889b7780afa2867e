package com.jd.ad.sdk.widget;

/**
 * Stand-in for the JD ad SDK's custom controller base class.
 */
public abstract class JadCustomController {
}
