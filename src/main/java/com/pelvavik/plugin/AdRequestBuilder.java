/*
 * Starts every request body with the app id, package name, SDK version, user id and OAID.
 */
package com.pelvavik.plugin;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fields every request to the server starts with.
 */
public class AdRequestBuilder {
    public final Context context;
    public final String appId;

    public AdRequestBuilder(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }

    public JSONObject build() throws JSONException {
        JSONObject json = new JSONObject();
        // A non-empty SdkState.overrideAppId takes precedence over the id passed in.
        json.putOpt("appId", TextUtils.isEmpty(SdkState.overrideAppId) ? appId : SdkState.overrideAppId);
        json.putOpt("packageName", context.getPackageName());
        json.putOpt("version", SdkState.getVersion());
        json.putOpt("userId", SdkState.getTempUserId());
        // putOpt leaves out a null value, so the oaid key is absent until the asynchronous id
        // lookup has returned.
        json.putOpt("oaid", DownloadManager.getOaid(context));
        return json;
    }
}
