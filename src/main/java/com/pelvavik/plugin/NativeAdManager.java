/*
 * Serves feed native ads (ad type 6) from a per-type cache and remembers the load config for each
 * code id. loadNativeAd turns an AdCode into an AdConfig. When a tracked field changed, it stores
 * the config in configCache and in a JSON object persisted through SpHelper. It then inspects the
 * cached entry's state: a missing entry or states 0, 3, 4 and 5 start cache.load and return false.
 * A state 2 entry is delivered to the listener, immediately or after a per-code delay on the main
 * thread, followed by a refill load. restoreConfigs rebuilds configCache from that persisted JSON.
 */
package com.pelvavik.plugin;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.SparseArray;

import com.pelvavik.fusionsdk.ads.nativ.NativeAd;
import com.pelvavik.fusionsdk.ads.nativ.NativeAdListener;
import com.pelvavik.fusionsdk.model.AdCode;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class NativeAdManager {
    /**
     * Shared instance; loadNativeAd looks up its cache through INSTANCE rather than this.
     */
    public static final NativeAdManager INSTANCE = new NativeAdManager();
    /**
     * Bound to the main looper, so delayed notifications run on the main thread.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    public boolean loaded = false;
    /**
     * Keyed by ad type; getCache only ever creates entries for type 6.
     */
    public final SparseArray<AdCacheBase> typeCache = new SparseArray<>();
    /**
     * Last AdConfig snapshot per code id, filled by loadNativeAd and restoreConfigs.
     */
    public final Map<String, AdConfig> configCache = new HashMap<>();
    /**
     * Per-code-id delay, keyed like the cache entries, that is checked before cached ads are
     * delivered.
     */
    public final Map<String, DelayConfig> delayConfigs = new HashMap<>();

    /**
     * Returns the cached object for type, dropping it when its class is not assignable from clazz.
     * Only type 6 gets a fresh NativeAdCache; any other missing type, or any exception, returns
     * null. The cast to T is unchecked.
     */
    public final <T extends AdCacheBase> T getCache(int type, Class<T> clazz) {
        T cache;
        try {
            cache = (T) typeCache.get(type);
            if (cache != null && !cache.getClass().isAssignableFrom(clazz)) {
                typeCache.remove(type);
                cache = null;
            }
            if (cache == null) {
                switch (type) {
                    case 6: // FEED
                        cache = (T) new NativeAdCache();
                        typeCache.put(type, cache);
                        break;
                }
            }
        } catch (Exception e) {
            cache = null;
        }
        return cache;
    }

    /**
     * Synchronized on the instance, so concurrent calls do not interleave the config comparison,
     * persistence and entry state changes. Returns true only when ready cached ads were handed to
     * the listener, now or on a schedule. adCode must be non-null.
     */
    public final synchronized boolean loadNativeAd(AdCode adCode, NativeAdListener listener) {
        NativeAdCache cache = INSTANCE.getCache(6, NativeAdCache.class);
        if (cache == null) {
            return false;
        }

        String cacheKey = adCode.getCodeId();
        AdConfig config = AdParamConverter.toAdConfig(adCode);
        // Type and load flag are forced, so every stored snapshot records type 6. loadFlag is not
        // part of the change check below.
        config.adType = 6;
        config.loadFlag = 1;

        // Update config cache
        if (config.codeId != null) {
            AdConfig existing = configCache.get(config.codeId);
            // No previous entry, or any difference in these fields, replaces the snapshot and
            // rewrites the persisted JSON. An unchanged config skips the storage write.
            boolean changed = existing == null
                    || existing.count != config.count
                    || existing.isMute != config.isMute
                    || existing.priority != config.priority
                    || !ObjectUtils.isEqual(existing.userId, config.userId)
                    || !ObjectUtils.isEqual(existing.extra, config.extra)
                    || !ObjectUtils.isEqual(existing.codeId, config.codeId)
                    || existing.imgWidth != config.imgWidth
                    || existing.imgHeight != config.imgHeight
                    || existing.expressWidth != config.expressWidth
                    || existing.expressHeight != config.expressHeight
                    || existing.refreshDuration != config.refreshDuration
                    || existing.adType != config.adType;

            if (changed) {
                AdConfig snapshot = config.copy();
                // Only snapshots with a non-empty code id and a positive type are stored, matching
                // the filter restoreConfigs applies when reading them back.
                if (!TextUtils.isEmpty(snapshot.codeId) && snapshot.adType > 0) {
                    configCache.remove(config.codeId);
                    configCache.put(config.codeId, snapshot);
                    Context ctx = SdkState.getAppContext();
                    // A failure while building the JSON leaves json null and skips persistence,
                    // but the in-memory snapshot is already stored at that point.
                    JSONObject json = null;
                    try {
                        json = new JSONObject();
                        json.put("count", snapshot.count);
                        json.put("isMute", snapshot.isMute);
                        json.put("imgAcceptedWidth", snapshot.imgWidth);
                        json.put("imgAcceptedHeight", snapshot.imgHeight);
                        json.put("expressViewAcceptedWidth", snapshot.expressWidth);
                        json.put("expressViewAcceptedHeight", snapshot.expressHeight);
                        json.put("refreshDuration", snapshot.refreshDuration);
                        json.put(ConfigKeys.adTypeKey, snapshot.adType);
                        json.put(ParamKeys.priorityKey, snapshot.priority);
                        json.putOpt(ConfigKeys.userIdKey, snapshot.userId);
                        json.putOpt(ConfigKeys.extraKey, snapshot.extra);
                        json.putOpt(ConfigKeys.codeIdKey, snapshot.codeId);
                    } catch (Exception e) {
                        json = null;
                    }
                    if (json != null) {
                        try {
                            String raw = SpHelper.getString(ctx, "");
                            // The stored value is one JSON object keyed by code id. An empty value
                            // starts a fresh object; an unparsable one throws into the catch, so
                            // nothing is written.
                            JSONObject stored = !TextUtils.isEmpty(raw) ? new JSONObject(raw) : new JSONObject();
                            stored.remove(config.codeId);
                            stored.putOpt(config.codeId, json);
                            SpHelper.put(ctx, "", stored.toString());
                        } catch (Exception ignored) {
                        }
                    }
                }
            }
        }

        // An empty code id never matches an entry, which leaves state -1 and forces a load.
        CachedAd entry = !TextUtils.isEmpty(cacheKey) && cache.entries.containsKey(cacheKey)
                ? (CachedAd) cache.entries.get(cacheKey) : null;
        int state = -1;
        if (entry != null) {
            // A state 1 entry with a positive cacheTime older than 120000 ms becomes 5 and is
            // reloaded. Example: cached 150000 ms ago gives 150000 > 120000 and state 5; cached
            // 60000 ms ago keeps state 1.
            if (entry.state == 1 && entry.cacheTime > 0
                    && System.currentTimeMillis() - entry.cacheTime > 120000) {
                entry.state = 5;
            }
            state = entry.state;
        }

        // State 1 within its 120000 ms window, and any unlisted state, match no case and return
        // false without starting a load.
        switch (state) {
            case -1:
            case 0:
            case 3:
            case 4:
            case 5:
                cache.load(config);
                return false;

            case 2:
                // Runs either immediately on the calling thread or later on the main thread; every
                // error inside is swallowed.
                Runnable notifyTask = new Runnable() {
                    @Override
                    public synchronized void run() {
                        try {
                            entry.listenerRef = new WeakReference<>(listener);

                            // entry.reported lets event 1006 go out at most once per cached entry.
                            // It goes out only when the first ad is a NativeAdAdapter with
                            // non-null AdInfo.
                            if (!entry.reported && entry.ads != null && entry.ads.size() > 0) {
                                NativeAd firstAd = entry.ads.get(0);
                                if (firstAd instanceof NativeAdAdapter) {
                                    AdInfo info = ((NativeAdAdapter) firstAd).getAdInfo();
                                    if (info != null) {
                                        entry.reported = true;
                                        AdReportHelper.postEvent(
                                                SdkState.getAppContext(),
                                                1006,
                                                AdParamConverter.toAdRequest(info)
                                        );
                                    }
                                }
                            }

                            // Requests a copy with loadFlag 0 and no listener, so requestAd's
                            // callback ignores its response. This happens before the cached ads go
                            // to the listener.
                            AdConfig bgConfig = config.copy();
                            bgConfig.loadFlag = 0;
                            AdReportHelper.requestAd(SdkState.getAppContext(), bgConfig, null);
                            listener.onNativeAdLoad(entry.ads);
                        } catch (Throwable ignored) {
                        }
                    }
                };

                DelayConfig delay = null;
                if (delayConfigs.containsKey(cacheKey)) {
                    delay = delayConfigs.get(cacheKey);
                }
                // With a positive delay for this code id, the task is posted to the main handler.
                // Otherwise it runs synchronously while this method still holds the instance lock.
                if (delay != null && delay.delayMs > 0) {
                    mainHandler.postDelayed(notifyTask, delay.delayMs);
                } else {
                    notifyTask.run();
                }
                // Starts a load right after delivery is run or scheduled. With a delay, this load
                // begins before the listener is notified.
                cache.load(config);
                return true;
        }
        return false;
    }

    /**
     * Rebuilds configCache from the persisted JSON, keyed by each config's codeId rather than the
     * JSON key, and overwrites existing entries with the same id. Entries with an empty code id or
     * a non-positive type are skipped. A parse error ends the loop and leaves entries already
     * added in place.
     */
    public void restoreConfigs(Context ctx) {
        try {
            String raw = SpHelper.getString(ctx, "");
            if (!TextUtils.isEmpty(raw)) {
                JSONObject root = new JSONObject(raw);
                Iterator<String> keys = root.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    if (!TextUtils.isEmpty(key)) {
                        AdConfig config = AdConfig.fromJson(root.getJSONObject(key));
                        if (config != null && !TextUtils.isEmpty(config.codeId) && config.adType > 0) {
                            configCache.put(config.codeId, config);
                        }
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }
}
