/*
 * Base for a loaded ad. It carries its report identity, slot and prices, and judges validity from
 * the price against bidFloor and from the loaded and destroyed state.
 */
package com.pelvavik.plugin;

import java.util.HashMap;
import java.util.Map;

/**
 * A loaded ad of a network; the higher price sorts first.
 */
public abstract class BaseAd implements PriceProvider, Comparable<BaseAd> {
    public AdRequest request;
    public AdConfig adSlot;
    public int serviceType;
    public double bidFloor;
    public double secondPrice = -1;
    public long cacheTime;
    public boolean destroyed;

    public abstract int getType();

    public abstract boolean isLoaded();

    public boolean isPriceValid() {
        double price = getPrice();
        // Example: price 5 with bidFloor 3 is valid, while a price of 0 or below never is, even
        // with bidFloor 0.
        return price > 0 && price >= bidFloor;
    }

    public boolean isInvalid() {
        // destroy only sets the flag; once it is set, the ad counts as invalid whatever isLoaded
        // returns.
        return destroyed || !isLoaded();
    }

    public void destroy() {
        destroyed = true;
    }

    public void prepareForCache() {
        // Stamps the wall-clock time the ad entered the cache, which
        // AdParamConverter.getAdPutArray reads.
        cacheTime = System.currentTimeMillis();
    }

    /**
     * Posts the loss event 5000.
     */
    public void reportLoss(int code, int winPrice) {
        Map<String, Object> params = new HashMap<>();
        params.put("lossReason", code);
        params.put("winPrice", winPrice);
        AdReportHelper.postEventWithParams(SdkState.getAppContext(), 5000, request, params);
    }

    @Override
    public int compareTo(BaseAd other) {
        // The arguments are swapped to sort in descending order: prices 3 and 7 sort as 7, 3.
        return Double.compare(other.getPrice(), getPrice());
    }
}
