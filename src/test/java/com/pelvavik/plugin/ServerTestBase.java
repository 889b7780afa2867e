/*
 * Base class for tests that talk to AdServerStub. Before each test it starts a new server, points
 * ApiKeys.host at it, sets SdkState.appContext and clears AdCacheManager's shared cache. After
 * each test it stops the server. The helpers read back the bodies the server received that carry
 * an eventId field.
 */
package com.pelvavik.plugin;

import android.content.Context;

import com.pelvavik.stubs.AdServerStub;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the ad server stand-in and points the plug-in at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {
    AdServerStub server;
    Context ctx;

    @Before
    public void startServer() throws Exception {
        server = new AdServerStub();
        ApiKeys.host = server.url();
        ctx = RuntimeEnvironment.getApplication();
        SdkState.appContext = ctx;
        AdCacheManager.instance.cache.clear();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Waits until the requests queued so far, and those they queue, are done. */
    static void drain() throws Exception {
        // Each get() blocks until its empty task has run; four rounds give work queued by earlier
        // work a chance to run before the test asserts.
        for (int i = 0; i < 4; i++) {
            SdkState.executor.submit(new Runnable() {
                @Override
                public void run() {
                }
            }).get();
        }
    }

    List<Integer> eventIds() {
        List<Integer> ids = new ArrayList<>();
        for (JSONObject event : server.received("eventId")) {
            ids.add(event.optInt("eventId"));
        }
        return ids;
    }

    /**
     * Returns the first body matching both event id and code id, or null, so a test can assert
     * that an event was never sent.
     */
    JSONObject event(int eventId, String codeId) {
        for (JSONObject event : server.received("eventId")) {
            if (event.optInt("eventId") == eventId && codeId.equals(event.optString("codeId"))) {
                return event;
            }
        }
        return null;
    }
}
