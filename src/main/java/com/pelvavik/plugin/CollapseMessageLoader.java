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
        Context mContext = context;
        String mAppId = appId;
        String collapseMsg = this.collapseMsg;
        JSONObject jsonObject = null;
        try {
            AdRequestBuilder adRequestBuilder = new AdRequestBuilder(mContext, mAppId);
            jsonObject = adRequestBuilder.build();
            jsonObject.putOpt("collapseMsg", collapseMsg);
            jsonObject.putOpt(RequestKeys.collapseDuration, 18000);
        } catch (Exception ignore) {}

        if (jsonObject != null) {
            JSONObject result = wrapParams(jsonObject);
            String msgJson = result.toString();
            ((CollapseResult) holder).body = msgJson;
        }
    }

    @Override
    public String getTag() {
        return null;
    }
}
