/*
 * Tests NativeAdManager and NativeAdLoader against AdServerStub, covering these areas: cache
 * states and refills, expiry of stuck loads, delayed delivery, waterfall and bidding selection,
 * and the LoaderCache lifecycle. NativeAdManager.INSTANCE and its caches persist across tests, and
 * only AdCacheManager is cleared, so each test uses its own code id. Loads run on
 * SdkState.executor, so results are checked only after drain().
 */
package com.pelvavik.plugin;

import static com.pelvavik.stubs.AdServerStub.ad;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.pelvavik.fusionsdk.ads.nativ.NativeAd;
import com.pelvavik.fusionsdk.ads.nativ.NativeAdListener;
import com.pelvavik.fusionsdk.model.AdCode;

import org.junit.Test;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

public class NativeAdTest extends ServerTestBase {
    List<NativeAd> delivered;
    int error;

    final NativeAdListener listener = new NativeAdListener() {
        @Override
        public void onNativeAdLoad(List<NativeAd> ads) {
            delivered = ads;
        }

        @Override
        public void onError(int code, String message) {
            error = code;
        }
    };

    /**
     * Every request asks for two ads.
     */
    static AdCode adCode(String codeId) {
        AdCode code = new AdCode();
        code.setCodeId(codeId);
        code.setCount(2);
        return code;
    }

    /**
     * Loads once through a NativeAdLoader directly, bypassing the manager's cache, and waits for
     * the queued work.
     */
    NativeAdLoader load(String codeId) throws Exception {
        AdConfig config = AdParamConverter.toAdConfig(adCode(codeId));
        NativeAdLoader loader = new NativeAdLoader(ctx, config, listener);
        loader.load();
        drain();
        return loader;
    }

    static String title(List<NativeAd> ads) {
        return ((NativeAdAdapter) ads.get(0)).getAdInfo().title;
    }

    @Test
    public void deliversCachedAdsAndRefills() throws Exception {
        server.addLayer(ad("n1", "news", 5, 0, 1));
        NativeAdCache cache = NativeAdManager.INSTANCE.getCache(6, NativeAdCache.class);
        // Nothing is cached yet, so this returns false and only starts a load; after drain() the
        // entry reaches state 2.
        assertFalse(NativeAdManager.INSTANCE.loadNativeAd(adCode("3001"), listener));
        drain();
        CacheEntry first = cache.entries.get("3001");
        assertEquals(2, first.state);
        // Now the call returns true and delivers synchronously, which is why no drain() precedes
        // the title check.
        assertTrue(NativeAdManager.INSTANCE.loadNativeAd(adCode("3001"), listener));
        assertEquals("news", title(delivered));
        drain();
        assertEquals(Collections.singletonList(1006), eventIds());
        // Three requests reach the server in all, the second with loadFlag 0, and the used entry
        // is replaced by a new one that is ready again.
        assertEquals(3, server.received("loadFlag").size());
        assertEquals(0, server.received("loadFlag").get(1).getInt("loadFlag"));
        assertNotSame(first, cache.entries.get("3001"));
        assertEquals(2, cache.entries.get("3001").state);

        // hidden keys are all "": what survives of the saved config is the code id and the plain fields
        NativeAdManager.INSTANCE.configCache.clear();
        // Only the count, 2 here, is checked after reloading the saved configs into the cleared
        // map.
        NativeAdManager.INSTANCE.restoreConfigs(ctx);
        assertEquals(2, NativeAdManager.INSTANCE.configCache.get("3001").count);
    }

    @Test
    public void restartsOnlyExpiredLoads() throws Exception {
        NativeAdCache cache = NativeAdManager.INSTANCE.getCache(6, NativeAdCache.class);
        CachedAd loading = new CachedAd();
        loading.state = 1;
        loading.cacheTime = System.currentTimeMillis();
        cache.entries.put("3002", loading);
        // An in-progress entry with state 1 and a current timestamp is left alone, and the call
        // reports nothing delivered.
        assertFalse(NativeAdManager.INSTANCE.loadNativeAd(adCode("3002"), listener));
        assertSame(loading, cache.entries.get("3002"));
        // Backdated by 121 s, the same entry counts as expired: it is marked state 5 and replaced
        // by a new entry.
        loading.cacheTime -= 121000;
        assertFalse(NativeAdManager.INSTANCE.loadNativeAd(adCode("3002"), listener));
        assertEquals(5, loading.state);
        assertNotSame(loading, cache.entries.get("3002"));
        drain();
    }

    @Test
    public void delaysDeliveryWhenConfigured() throws Exception {
        server.addLayer(ad("n3", "later", 5, 0, 1));
        DelayConfig delay = new DelayConfig();
        delay.delayMs = 500;
        NativeAdManager.INSTANCE.delayConfigs.put("3003", delay);
        NativeAdManager.INSTANCE.loadNativeAd(adCode("3003"), listener);
        drain();
        // The call returns true, but the listener stays silent until the main looper advances by
        // the configured 500 ms.
        assertTrue(NativeAdManager.INSTANCE.loadNativeAd(adCode("3003"), listener));
        assertNull(delivered);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("later", title(delivered));
        drain();
    }

    @Test
    public void waterfallTakesFirstLoadedAndCachesTheRest() throws Exception {
        // Waterfall mode: w0 has an empty title and fails, w1 is the first to load and is shown
        // even though w2 bids 8, and w2 goes to AdCacheManager.
        server.addLayer(ad("w0", "", 9, 0, 1), ad("w1", "one", 3, 0, 1), ad("w2", "two", 8, 0, 1));
        load("4001");
        assertEquals("one", title(delivered));
        assertTrue(AdCacheManager.instance.cache.containsKey("w2"));
        load("4001");
        // The cached w2 is listed in the next request body.
        assertEquals("w2", server.received("loadFlag").get(1).getJSONArray("").getJSONObject(0).getString("codeId"));
    }

    @Test
    public void movesToNextLayerThenFails() throws Exception {
        server.addLayer(ad("e0", "", 9, 0, 1)).addLayer(ad("e1", "next", 1, 0, 1));
        load("4002");
        assertEquals("next", title(delivered));
        // With layer two removed, no layer yields an ad and the failure code is HTTP_SDK_EMPTY.
        server.layers.remove(1);
        delivered = null;
        load("4002");
        assertNull(delivered);
        assertEquals(ErrorCode.HTTP_SDK_EMPTY.code, error);
    }

    @Test
    public void biddingTakesHighestValidPrice() throws Exception {
        // Bidding mode: b4 bids 20 but has an empty title, so b2 wins at 9.
        server.bidding = true;
        server.addLayer(ad("b1", "mid", 5, 0, 1), ad("b2", "top", 9, 0, 1),
                ad("b3", "floor", 3, 4, 1), ad("b4", "", 20, 0, 1));
        NativeAdLoader loader = load("4003");
        assertEquals("top", title(delivered));
        // Losers are told the winning 9, except b3, whose notice carries 4; b4 gets loss reason 2,
        // the winner gets no loss notice, and nothing is cached.
        assertEquals(9, event(5000, "b1").getInt("winPrice"));
        assertEquals(4, event(5000, "b3").getInt("winPrice"));
        assertEquals(2, event(5000, "b4").getInt("lossReason"));
        assertNull(event(5000, "b2"));
        assertTrue(AdCacheManager.instance.cache.isEmpty());

        // Later host notices go to the winner b2: a win carries expectCostPrice 9 with the given
        // 7, and a loss carries 12 as winPrice.
        loader.sendWinNotification(7);
        loader.sendLossNotification(12);
        drain();
        assertEquals(9, event(4000, "b2").getInt("expectCostPrice"));
        assertEquals(7, event(4000, "b2").getInt("highestLossPrice"));
        assertEquals(12, event(5000, "b2").getInt("winPrice"));
    }

    @Test
    public void loaderCacheKeepsOneLoaderPerPlacement() throws Exception {
        server.addLayer(ad("p1", "placed", 2, 0, 1));
        AdConfig config = AdParamConverter.toAdConfig(adCode("5001"));
        LoaderCache loaderCache = new LoaderCache(new AdContext(ctx), config, new AdListenerHolder(listener));
        // Asking twice for placement 7 returns the same loader and sends only one request.
        NativeAdLoader loader = (NativeAdLoader) loaderCache.getLoader(7);
        assertSame(loader, loaderCache.getLoader(7));
        drain();
        assertEquals(1, server.received("loadFlag").size());
        assertEquals("placed", title(delivered));

        // Closing marks the loader finished, removes its entries, and leaves p1 in AdCacheManager.
        loaderCache.closeLoader(7);
        assertTrue(loader.finished);
        assertNull(loaderCache.loaders.get(7));
        assertNull(loaderCache.loaderStates.get(7));
        assertTrue(AdCacheManager.instance.cache.containsKey("p1"));
    }
}
