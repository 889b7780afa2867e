/*
 * Converts between the host's AdCode, the server's AdInfo and the plug-in's AdConfig and
 * AdRequest, and lists the cached ads for a report.
 */
package com.pelvavik.plugin;

import com.pelvavik.fusionsdk.model.AdCode;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdParamConverter {
    public static AdConfig toAdConfig(AdCode adCode) {
        // Copies only the host settings; adType, priority and loadFlag stay at 0.
        AdConfig config = new AdConfig();
        config.codeId = adCode.getCodeId();
        config.count = adCode.getCount();
        config.isMute = adCode.isMute();
        config.userId = adCode.getUserId();
        config.extra = adCode.getExtra();
        config.imgWidth = adCode.getImgAcceptedWidth();
        config.imgHeight = adCode.getImgAcceptedHeight();
        config.expressWidth = adCode.getExpressViewAcceptedWidth();
        config.expressHeight = adCode.getExpressViewAcceptedHeight();
        config.refreshDuration = adCode.getRefreshDuration();
        return config;
    }

    public static AdRequest toAdRequest(AdInfo info) {
        // Only the code id is carried over, so price keeps AdRequest's default of -1.
        AdRequest request = new AdRequest();
        request.codeId = info.codeId;
        return request;
    }

    /**
     * One {codeId, cacheTime} per cached ad.
     */
    public static JSONArray getAdPutArray() {
        JSONArray array = new JSONArray();
        // Iterating a view of a synchronizedMap requires holding the map's own lock; otherwise a
        // concurrent add can throw ConcurrentModificationException.
        synchronized (AdCacheManager.instance.cache) {
            for (BaseAd ad : AdCacheManager.instance.cache.values()) {
                try {
                    // An entry that fails is skipped instead of aborting the array. cacheTime is 0
                    // for an ad that never went through prepareForCache.
                    array.put(new JSONObject().putOpt("codeId", ad.request.codeId).put("cacheTime", ad.cacheTime));
                } catch (Exception ignored) {
                }
            }
        }
        return array;
    }
}
