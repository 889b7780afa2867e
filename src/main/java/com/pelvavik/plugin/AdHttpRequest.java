/*
 * Asks the server for a code id's ad layers. The body holds the common fields, the caller's
 * params, count and loadFlag from config, and the code id, and the JSON answer is parsed into an
 * AdResponse.
 */
package com.pelvavik.plugin;

import android.content.Context;

import org.json.JSONObject;

import java.util.Map;

/**
 * Asks the server for the layers of ads of a code id.
 */
public class AdHttpRequest extends BaseLoader<AdResponse> {
    public final String codeId;
    public final Map<String, Object> params;
    /**
     * Must be set before load. buildRequest reads count and loadFlag from it, and a null config or
     * null params leaves the body unset, so the request is logged and skipped.
     */
    public AdConfig config;

    public AdHttpRequest(Context context, String codeId, Map<String, Object> params) {
        super(context, SdkState.getAppId());
        this.codeId = codeId;
        this.params = params;
    }

    @Override
    public String getApiPath() {
        return ApiKeys.adPath;
    }

    @Override
    public AdResponse parseResult(Object o) {
        return AdResponse.parse((JSONObject) o);
    }

    @Override
    public void buildRequest(ResultHolder holder) {
        try {
            JSONObject json = new AdRequestBuilder(context, appId).build();
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                json.putOpt(entry.getKey(), entry.getValue());
            }
            json.put("count", config.count);
            json.put("loadFlag", config.loadFlag);
            // The code id goes in after the params, so it wins over a param with the same key.
            json.putOpt("codeId", codeId);
            ((CollapseResult) holder).body = wrapParams(json).toString();
        } catch (Exception ignored) {
        }
    }

    @Override
    public String getTag() {
        return null;
    }
}
