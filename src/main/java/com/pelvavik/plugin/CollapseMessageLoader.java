/*
 * Request loader that sends a collapse message to the collapse API path. It builds a JSON body
 * from the common request fields plus the message and a fixed duration. Both response handlers
 * return "success" whatever the response holds.
 */
package com.pelvavik.plugin;

import android.content.Context;

import org.json.JSONObject;

/**
 * 折叠消息
 */
public class CollapseMessageLoader extends BaseLoader<String> {

    public final String collapseMsg;

    public CollapseMessageLoader(Context context, String appId, String collapseMsg) {
        super(context, appId);
        this.collapseMsg = collapseMsg;
    }

    @Override
    public String getApiPath() {
        return ApiKeys.collapsePath;
    }

    @Override
    public String parseResult(Object o) {
        return "success";
    }

    @Override
    public String handleResponse(AdTask task) {
        return "success";
    }

    @Override
    public void buildRequest(ResultHolder holder) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new AdRequestBuilder(context, appId).build();
            jsonObject.putOpt("collapseMsg", collapseMsg);
            // If build throws, jsonObject stays null and no body is written; if a putOpt call
            // fails instead, the partly filled object is still sent.
            jsonObject.putOpt(RequestKeys.collapseDuration, 18000);
        } catch (Exception ignore) {}

        if (jsonObject != null) {
            ((CollapseResult) holder).body = wrapParams(jsonObject).toString();
        }
    }

    @Override
    public String getTag() {
        return null;
    }
}
