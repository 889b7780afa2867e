/*
 * Reports one event to the server. The body holds the common fields plus the event id, the ad's
 * code id and price, and any extra params, wrapped with the session key. EventCenter posts it with
 * no callback, so the parsed string result is dropped.
 */
package com.pelvavik.plugin;

import android.content.Context;

import org.json.JSONObject;

import java.util.Map;

/**
 * A report event sent to the server.
 */
public class AdEvent extends BaseLoader<String> {
    public final int eventId;
    public final AdRequest request;
    public final Map<String, Object> params;

    public AdEvent(Context context, int eventId, AdRequest request, Map<String, Object> params) {
        super(context, SdkState.getAppId());
        this.eventId = eventId;
        this.request = request;
        this.params = params;
    }

    @Override
    public String getApiPath() {
        return ApiKeys.eventPath;
    }

    @Override
    public String parseResult(Object o) {
        return String.valueOf(o);
    }

    @Override
    public void buildRequest(ResultHolder holder) {
        // Any failure here leaves holder.body null. The later write in BaseLoader.load then
        // throws, and the request is logged and skipped.
        try {
            JSONObject json = new AdRequestBuilder(context, appId).build();
            json.put("eventId", eventId);
            json.putOpt("codeId", request.codeId);
            // AdRequest.price starts at -1, so an ad whose price was never set is reported as -1.
            json.put("price", request.price);
            if (params != null) {
                // Extra params go in last, so a param named eventId, codeId or price overwrites
                // the value set above. putOpt skips a null key or value.
                for (Map.Entry<String, Object> entry : params.entrySet()) {
                    json.putOpt(entry.getKey(), entry.getValue());
                }
            }
            ((CollapseResult) holder).body = wrapParams(json).toString();
        } catch (Exception ignored) {
        }
    }

    @Override
    public String getTag() {
        return null;
    }
}
