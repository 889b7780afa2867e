/*
 * Holds process-wide SDK state in static fields: the application context, privacy flag, start and
 * launch timestamps, ids read from FusionNative and a single-thread executor. init must run first,
 * because getFirstStartTime, saveStartTime and launch-time loading all need appContext. Timestamps
 * are read and written through SpHelper. The flags firstStartLoaded, installRecorded and
 * configLoaded make the start-time read, the start-time write and the launch-time load each happen
 * once per process.
 */
package com.pelvavik.plugin;

import android.content.Context;
import android.text.TextUtils;

import com.pelvavik.fusionsdk.FusionNative;
import com.pelvavik.fusionsdk.controller.CustomController;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class SdkState {
    public static Context appContext;
    public static String sessionKey;
    public static String version;
    public static SdkConfigs.CgConfig cgConfig;
    public static long firstStartTime;
    public static long noStartTime = -1;
    public static boolean privacyGranted;
    public static boolean installRecorded;
    public static boolean firstStartLoaded;
    public static int[] bannerSizes;
    public static long firstLaunchTime;
    public static long lastLaunchTime;
    public static long firstActiveTime;
    public static long lastCheckTime;
    public static boolean configLoaded;
    /**
     * One shared background thread, so tasks submitted here run one at a time in submission order.
     */
    public static ExecutorService executor = Executors.newSingleThreadExecutor();
    public static String overrideAppId;
    public static String tempAppIdCache;
    public static String tempUserIdCache;
    public static CustomController customController;
    public static boolean debugMode;
    public static boolean hasPrivacyConsent;
    public static boolean sdkStarted;
    public static boolean consentChecked;
    public static long lastActiveTime;

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * Reads the stored start time at most once, and only while it is still 0 and a context exists.
     * An empty or non-numeric stored value leaves 0, and firstStartLoaded stops later retries even
     * then.
     */
    public static long getFirstStartTime() {
        Context ctx = appContext;
        if (ctx != null && firstStartTime == 0L && !firstStartLoaded) {
            firstStartLoaded = true;
            try {
                String val = SpHelper.getValue(ctx, "");
                firstStartTime = TextUtils.isEmpty(val) ? 0L : Long.parseLong(val);
            } catch (Exception ignore) {
            }
        }
        return firstStartTime;
    }

    public static String getSessionKey() {
        return sessionKey;
    }

    /**
     * Lazily creates a default config, so callers never get null.
     */
    public static SdkConfigs.CgConfig getCgConfig() {
        if (cgConfig == null) {
            cgConfig = new SdkConfigs.CgConfig();
        }
        return cgConfig;
    }

    public static String getVersion() {
        return version;
    }

    /**
     * While the cache is empty, the FusionNative value is re-read on each call, so an id set later
     * is picked up. Any Throwable from the access leaves null.
     */
    public static String getTempUserId() {
        if (TextUtils.isEmpty(tempUserIdCache)) {
            String val = null;
            try {
                val = FusionNative.sTempUserId;
            } catch (Throwable ignore) {
            }
            tempUserIdCache = val;
        }
        return tempUserIdCache;
    }

    public static void setOverrideAppId(String appId, boolean force) {
        // The first non-empty id is kept unless force is set; empty ids never replace the current
        // value.
        if ((overrideAppId == null && !TextUtils.isEmpty(appId)) ||
                (force && !TextUtils.isEmpty(appId))) {
            overrideAppId = appId;
        }
    }

    public static boolean isPrivacyGranted() {
        return privacyGranted;
    }

    public static void saveStartTime(long startMs) {
        Context ctx = appContext;
        // Persists the start time once per process. The in-memory value is filled only while still
        // 0, so a value already loaded wins.
        if (ctx != null && !installRecorded && startMs != 0L) {
            installRecorded = true;
            SpHelper.put(ctx, "", String.valueOf(startMs));
        }
        if (firstStartTime == 0L && startMs != 0L) {
            firstStartTime = startMs;
        }
    }

    public static void init(Context context) {
        // The context is captured once and converted to the application context, and later calls
        // keep the first one. Privacy, by contrast, is re-checked on every call.
        if (appContext == null && context != null) {
            appContext = context.getApplicationContext();
        }
        if (appContext != null) {
            privacyGranted = DownloadManager.checkPrivacy(appContext);
        } else {
            privacyGranted = false;
        }
        getFirstStartTime();
        // Launch timestamps load once per process. configLoaded is set even when parsing fails, so
        // a bad stored value is not retried.
        if (!configLoaded) {
            try {
                long nowMs = System.currentTimeMillis();
                String raw = SpHelper.getString(appContext, "");
                if (raw != null) {
                    // A stored value that is not JSON throws here and skips every default below.
                    JSONObject cfg = new JSONObject(raw);
                    firstLaunchTime = cfg.optLong(ConfigKeys.firstLaunchKey);
                    lastLaunchTime = cfg.optLong(ConfigKeys.lastLaunchKey);
                    firstActiveTime = cfg.optLong(ConfigKeys.firstActiveKey);
                    lastCheckTime = cfg.optLong(ConfigKeys.lastCheckKey);
                }
                // Missing timestamps default to now, and firstActiveTime falls back to
                // firstLaunchTime, so on a fresh install both equal the current time.
                if (firstLaunchTime == 0L) {
                    firstLaunchTime = nowMs;
                    SpHelper.put(appContext, ConfigKeys.firstLaunchKey, firstLaunchTime);
                }
                if (firstActiveTime == 0L) {
                    firstActiveTime = firstLaunchTime;
                    SpHelper.put(appContext, ConfigKeys.firstActiveKey, firstActiveTime);
                }
                // Memory keeps the previously stored check time while storage gets the current
                // one. Example: stored 1000 and now 5000 leave lastCheckTime at 1000 and persist
                // 5000; with nothing stored, both become now.
                if (lastCheckTime == 0L) {
                    lastCheckTime = nowMs;
                }
                SpHelper.put(appContext, ConfigKeys.lastCheckKey, nowMs);
            } catch (Exception ignore) {
            }
            configLoaded = true;
        }
    }

    /**
     * Caches FusionNative.sTempAppId the same way getTempUserId caches the user id.
     */
    public static String getAppId() {
        if (TextUtils.isEmpty(tempAppIdCache)) {
            String val = null;
            try {
                val = FusionNative.sTempAppId;
            } catch (Throwable ignore) {
            }
            tempAppIdCache = val;
        }
        return tempAppIdCache;
    }
}
