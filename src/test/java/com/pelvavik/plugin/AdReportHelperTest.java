/*
 * Drives AdReportHelper, the ad request path and CollapseMessageLoader against AdServerStub, then
 * checks the JSON bodies the server received. Each test builds its own ReportState, so
 * deduplication starts empty. Each test calls drain() before asserting, so queued executor work
 * has posted. The shared listener stores either the AdResponse or the integer failure code in one
 * AtomicReference, so assertions compare with whichever answer came last.
 */
package com.pelvavik.plugin;

import static com.pelvavik.stubs.AdServerStub.ad;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public class AdReportHelperTest extends ServerTestBase {
    final AtomicReference<Object> answer = new AtomicReference<>();

    final AdLoadListener listener = new AdLoadListener() {
        @Override
        public void onSuccess(String codeId, AdResponse response) {
            answer.set(response);
        }

        @Override
        public void onFailure(String codeId, int code, String message) {
            answer.set(code);
        }
    };

    static AdRequest request(String codeId) {
        AdRequest request = new AdRequest();
        request.codeId = codeId;
        return request;
    }

    /**
     * Parses a response with one layer holding one ad built by ad(...) and wraps that ad, giving a
     * NativeAdAdapter with the chosen code id, price and type.
     */
    static NativeAdAdapter nativeAd(String codeId, double price, int type) throws Exception {
        return new NativeAdAdapter(AdResponse.parse(new JSONObject().put("layers",
                new JSONArray().put(new JSONArray().put(ad(codeId, "t", price, 0, type))))).layers.get(0).get(0));
    }

    /**
     * Two exposure calls yield one 2000 event, and the call with a null ad adds nothing; the click
     * yields 3000 and the flagged call yields 7000.
     */
    @Test
    public void reportsEachBitOnceWithBidPrice() throws Exception {
        AdRequest request = request("r1");
        ReportState state = new ReportState();
        AdReportHelper.reportExposure(ctx, request, state, nativeAd("r1", 9, 18));
        AdReportHelper.reportExposure(ctx, request, state, null);
        AdReportHelper.reportClick(ctx, request, state, nativeAd("r1", 20, 3));
        AdReportHelper.reportFlagged(ctx, request, 4, 7000, state);
        drain();
        // The click event carries price 9 from the exposed ad, not 20 from the ad passed to
        // reportClick.
        assertEquals(Arrays.asList(2000, 3000, 7000), eventIds());
        assertEquals(9.0, event(3000, "r1").getDouble("price"), 0);
    }

    /**
     * Dedup here is per position: the repeated exposure at position 0 is dropped, while position 1
     * gets its own exposure and its own click, even with a null ad.
     */
    @Test
    public void reportsEachPositionOnceWithPositivePrice() throws Exception {
        ReportState state = new ReportState();
        AdRequest request = request("r2");
        AdReportHelper.reportExposureWithValue(ctx, request, 0, state, nativeAd("r2", 5, 1));
        AdReportHelper.reportExposureWithValue(ctx, request, 0, state, nativeAd("r2", 5, 1));
        AdReportHelper.reportExposureWithValue(ctx, request, 1, state, nativeAd("r2", 0, 1));
        AdReportHelper.reportClickWithValue(ctx, request, 1, state, null);
        drain();
        assertEquals(Arrays.asList(2000, 2000, 3000), eventIds());
        List<JSONObject> events = server.received("eventId");
        assertEquals(5.0, events.get(0).getDouble(ConfigKeys.priceKey), 0);
        // The position-1 ad had price 0, so its exposure event omits the price key entirely
        // instead of sending 0.
        assertFalse(events.get(1).has(ConfigKeys.priceKey));
    }

    @Test
    public void reportsFirstItemOnlyWhenValid() throws Exception {
        // The first inner list starts with a request whose code id is empty, so nothing is
        // reported, even though a valid request follows it.
        AdReportHelper.reportFirstItem(ctx, Collections.singletonList(Arrays.asList(request(""), request("r3"))), null);
        drain();
        assertTrue(eventIds().isEmpty());
        AdReportHelper.reportFirstItem(ctx, Collections.singletonList(Collections.singletonList(request("r3"))), null);
        drain();
        // A single request with code id r3 as the first item produces one 12000 event.
        assertEquals(Collections.singletonList(12000), eventIds());
    }

    @Test
    public void requestsAdsWithConfigParams() throws Exception {
        server.addLayer(ad("a1", "first", 3, 0, 1), ad("a2", "second", 4, 0, 1));
        // Puts one ad in the shared AdCacheManager, so the outgoing request has to list it.
        AdCacheManager.instance.add(nativeAd("cached", 1, 1));
        AdConfig config = new AdConfig();
        // Padded with spaces so the assertion below can show that the sent code id is trimmed to
        // q1.
        config.codeId = " q1 ";
        config.adType = 6;
        config.userId = "u1";
        config.count = 2;
        config.loadFlag = 1;
        AdReportHelper.requestAd(ctx, config, listener);
        drain();
        AdResponse response = (AdResponse) answer.get();
        // The listener gets the whole layer, with both ads in server order.
        assertEquals("second", response.layers.get(0).get(1).title);
        JSONObject sent = server.received("loadFlag").get(0);
        assertEquals("q1", sent.getString("codeId"));
        assertEquals("u1", sent.getString("userId"));
        assertEquals(2, sent.getInt("count"));
        // hidden keys are all "": the put array is the last param written under ""
        assertEquals("cached", sent.getJSONArray("").getJSONObject(0).getString("codeId"));
    }

    @Test
    public void refusesEleventhRequestAndReportsNoAnswer() throws Exception {
        AdConfig config = new AdConfig();
        config.codeId = "limited";
        // Ten isLimited checks for the same code id all pass and use up its allowance, so the
        // requestAd below is the eleventh call and is refused.
        for (int i = 0; i < 10; i++) {
            assertFalse(RequestLimiter.Limit.limiter.isLimited("limited"));
        }
        AdReportHelper.requestAd(ctx, config, listener);
        // Asserted before any drain(), so the limit failure is reported synchronously and no body
        // reaches the server.
        assertEquals(ErrorCode.HTTP_LIMIT_REQUEST.code, answer.get());
        assertTrue(server.received.isEmpty());

        server.stop();
        // A fresh code id avoids the limit; with the server stopped, the failed request surfaces
        // as HTTP_SDK_EMPTY.
        config.codeId = "down";
        AdReportHelper.requestAd(ctx, config, listener);
        drain();
        assertEquals(ErrorCode.HTTP_SDK_EMPTY.code, answer.get());
    }

    @Test
    public void sendsCollapseMessage() throws Exception {
        new CollapseMessageLoader(ctx, "app9", "crashed").load(new ResultCallback<String>() {
            @Override
            public void onResult(String result) {
                answer.set(result);
            }
        });
        drain();
        assertEquals("success", answer.get());
        JSONObject sent = server.received("collapseMsg").get(0);
        assertEquals("crashed", sent.getString("collapseMsg"));
        assertEquals("app9", sent.getString("appId"));
        // The test never supplies 18000, so the loader itself writes it under
        // RequestKeys.collapseDuration.
        assertEquals(18000, sent.getInt(RequestKeys.collapseDuration));
    }
}
