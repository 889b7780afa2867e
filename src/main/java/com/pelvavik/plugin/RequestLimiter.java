/*
 * Sliding-window limiter that keeps a queue of request times per id. Times at least a minute old
 * are dropped, and a new request is allowed only while fewer than 10 remain.
 */
package com.pelvavik.plugin;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;

/**
 * Allows each code id at most 10 requests a minute.
 */
public class RequestLimiter {
    public final Map<String, ArrayDeque<Long>> requests = new HashMap<>();

    /**
     * @return true when the id is over its limit; else counts this request
     */
    public synchronized boolean isLimited(String id) {
        long now = System.currentTimeMillis();
        // Ids are never removed from the map, so each id seen keeps its queue.
        ArrayDeque<Long> times = requests.get(id);
        if (times == null) {
            times = new ArrayDeque<>();
            requests.put(id, times);
        }
        // Example: with 10 requests at 0 to 9 seconds, a call at 60 seconds drops the one at 0 and
        // is allowed as the tenth. A call at 30 seconds is refused and is not recorded.
        while (!times.isEmpty() && now - times.peekFirst() >= 60000) {
            times.pollFirst();
        }
        if (times.size() >= 10) {
            return true;
        }
        times.addLast(now);
        return false;
    }

    public static class Limit {
        /**
         * A shared instance, created when Limit is first used.
         */
        public static final RequestLimiter limiter = new RequestLimiter();
    }
}
