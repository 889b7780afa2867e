/*
 * Parses the server's JSON into a status code, a message, a bidding flag and an ordered list of
 * layers, each an ordered list of AdInfo.
 */
package com.pelvavik.plugin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The server's answer to an ad request: layers of ads, tried in order.
 */
public class AdResponse {
    public int code;
    public String message;
    public boolean bidding;
    public List<List<AdInfo>> layers = new ArrayList<>();

    public static AdResponse parse(JSONObject json) {
        AdResponse response = new AdResponse();
        // Missing fields fall back to code -1, a null message and bidding false.
        response.code = json.optInt("code", -1);
        response.message = json.optString("message", null);
        response.bidding = json.optBoolean("bidding");
        JSONArray layers = json.optJSONArray("layers");
        // A missing layers array gives an empty list. A missing array at a layer index gives an
        // empty layer, which is still added so later layers keep their positions.
        for (int i = 0; layers != null && i < layers.length(); i++) {
            List<AdInfo> layer = new ArrayList<>();
            JSONArray ads = layers.optJSONArray(i);
            for (int j = 0; ads != null && j < ads.length(); j++) {
                JSONObject item = ads.optJSONObject(j);
                AdInfo info = new AdInfo();
                info.codeId = item.optString("codeId", null);
                info.title = item.optString("title", null);
                // A price of -1 marks a missing price, and BaseAd.isPriceValid rejects any price
                // not above 0.
                info.price = item.optDouble("price", -1);
                info.bidFloor = item.optDouble("bidFloor", 0);
                info.type = item.optInt("type");
                layer.add(info);
            }
            response.layers.add(layer);
        }
        return response;
    }
}
