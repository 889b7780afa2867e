/*
 * Holds the settings of one ad slot as plain public fields. A config is built either from a host
 * AdCode or from saved JSON, and LoaderBase copies it for each loader so loaders do not share
 * field changes.
 */
package com.pelvavik.plugin;

import org.json.JSONObject;

/**
 * An ad slot's settings, as the plug-in requests and caches it.
 */
public class AdConfig implements Cloneable {
    public String codeId;
    public String userId;
    public String extra;
    public int adType;
    public int priority;
    public int loadFlag;
    public int count;
    public boolean isMute;
    public int imgWidth;
    public int imgHeight;
    public int expressWidth;
    public int expressHeight;
    public int refreshDuration;

    /**
     * Shallow copy through Object.clone, which works because the class implements Cloneable. The
     * string fields are shared, but strings cannot change. The catch only satisfies the checked
     * exception.
     */
    public AdConfig copy() {
        try {
            return (AdConfig) clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }

    /**
     * Reads a config saved by {@link NativeAdManager#loadNativeAd}.
     */
    public static AdConfig fromJson(JSONObject json) {
        // Missing keys leave the numbers at 0 and isMute false, and optString with a null fallback
        // leaves userId, extra and codeId null. loadFlag is not read from the JSON, so it stays 0.
        AdConfig config = new AdConfig();
        config.count = json.optInt("count");
        config.isMute = json.optBoolean("isMute");
        config.imgWidth = json.optInt("imgAcceptedWidth");
        config.imgHeight = json.optInt("imgAcceptedHeight");
        config.expressWidth = json.optInt("expressViewAcceptedWidth");
        config.expressHeight = json.optInt("expressViewAcceptedHeight");
        config.refreshDuration = json.optInt("refreshDuration");
        config.adType = json.optInt(ConfigKeys.adTypeKey);
        config.priority = json.optInt(ParamKeys.priorityKey);
        config.userId = json.optString(ConfigKeys.userIdKey, null);
        config.extra = json.optString(ConfigKeys.extraKey, null);
        config.codeId = json.optString(ConfigKeys.codeIdKey, null);
        return config;
    }
}
