/*
 * Plain fields filled by AdResponse.parse. price defaults to -1 and bidFloor to 0 when the server
 * leaves them out.
 */
package com.pelvavik.plugin;

/**
 * One ad of a layer, as the server gives it.
 */
public class AdInfo {
    public String codeId;
    public String title;
    public double price;
    public double bidFloor;
    public int type;
}
