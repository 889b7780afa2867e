/*
 * Shared result-picking logic for ad loaders. Each time a request reports back, checkLoadResult
 * inspects the loadedAds slots and decides whether to wait, succeed or advance to the next
 * waterfall layer. In bidding mode it waits until every slot has returned, sorts the priced
 * candidates, keeps the first as currentAd and sends loss notices to the rest; otherwise it takes
 * the first loaded ad in slot order. On success the chosen ad is either cached through releaseAd
 * in preload mode or shown through the subclass's showAd, and sendWinNotification or
 * sendLossNotification later report the outcome for that ad.
 */
package com.pelvavik.plugin;

import android.content.Context;

import com.pelvavik.fusionsdk.ads.CommonListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class BaseAdLoader<A extends BaseAd, C extends CommonListener> extends AdLoader<A, C> {

    /**
     * Ad chosen by the last successful checkLoadResult; the release, notification and isOptimalAd
     * methods all read it.
     */
    public A currentAd;

    public BaseAdLoader(Context context, C commonListener, int adCount) {
        super(context);
        setListener(commonListener);
        setAdCount(adCount);
    }

    @Override
    public void releaseCurrentAd() {
        if (!isBiddingMode()) {
            if (currentAd != null) {
                releaseAd(currentAd);
            }
        }
    }

    @Override
    public void checkLoadResult() {
        // Once a winner has been chosen, later callbacks from slower requests are ignored.
        if (finished) {
            return;
        }
        LoadStatus status;
        final int targetCount = adCount; // ad count need to load
        // Bidding decides only when loadedAds holds targetCount entries; until then the status is
        // WAIT.
        if (isBiddingMode()) {
            // Optimal ad needed
            if (targetCount == 0) {
                // Unable to load any ads
                status = LoadStatus.STATUS_EMPTY;
            } else if (loadedAds.size() == targetCount) { // all requests have returned
                List<A> candidates = new ArrayList<>();
                // Find all successful ads
                for (int i = 0; i < targetCount; i++) {
                    A ad = loadedAds.get(i);
                    if (ad == null) {
                        continue;
                    }
                    // Loaded ads with a valid price become candidates, and loaded ads with an
                    // invalid price get a loss at their bidFloor. Ads that did not load are
                    // reported with reason code 2.
                    if (ad.isLoaded()) { // success
                        if (ad.isPriceValid()) {
                            candidates.add(ad);
                        } else {
                            DownloadManager.sendLoss(ad, (int) ad.bidFloor);
                        }
                    } else {
                        try {
                            ad.reportLoss(2, -1);
                        } catch (Throwable ignore) {
                        }
                    }
                }
                if (candidates.size() > 0) {
                    // The winner is whatever the ads' natural ordering puts first; for example, if
                    // sorting yields prices 50, 30, 20, the 50 ad becomes currentAd.
                    Collections.sort(candidates);
                    currentAd = candidates.get(0);
                    try {
                        if (isBiddingMode() && candidates.size() > 1) {
                            double lossBaseCost = -1;
                            // The loop runs once (j = 0) and compares only the winner with the
                            // runner-up; in the example, the winner's secondPrice becomes 30 and
                            // lossBaseCost becomes 50.
                            for (int j = 0; j < 1; j++) { // 取前边几个进行筛选
                                A ad1 = candidates.get(j);
                                A ad2 = candidates.get(j + 1);
                                if (ad1 == null) {
                                    continue;
                                }
                                if (ad2 != null) {
                                    double price2 = ad2.getPrice();
                                    double price1 = ad1.getPrice();
                                    if (price2 <= price1) { // ad2价格较低
                                        ad1.secondPrice = price2; // 优选ad的loss 价格更新为次高(ad2的cost)
                                    }
                                }
                                lossBaseCost = ad1.getPrice();
                            }
                            // Every other candidate is told it lost at the winner's price
                            // truncated to int, here 50; each send is isolated, so one failure
                            // does not stop the rest.
                            for (int i = 1; i < candidates.size(); i++) { // 第一个ad竞胜，其它全部loss
                                try {
                                    DownloadManager.sendLoss(candidates.get(i), (int) lossBaseCost);
                                } catch (Throwable ignore) {
                                }
                            }
                        }
                    } catch (Throwable ignore) {
                    }
                    status = LoadStatus.STATUS_SUCCESS;
                } else {
                    status = LoadStatus.STATUS_NEXT;
                }
            } else { // some ads loading...
                status = LoadStatus.STATUS_WAIT;
            }
        } else { // normal (choose first valid ad)
            boolean routeContinue = false;
            boolean success = false;
            boolean waiting = false;
            // Slots are scanned in order, and a null slot means that request is still running, so
            // the scan stops and waits rather than skipping ahead to a later loaded ad.
            for (int i = 0; i < targetCount; i++) {
                A ad = loadedAds.get(i);
                if (ad == null) {
                    // Is in loading, waiting for next waterfall process
                    waiting = true;
                    break;
                }
                // Currently, there is a successful non-optimal ad.
                if (ad.isLoaded()) {
                    success = true;
                    currentAd = ad;
                    break;
                }
                // No ads available
                if (i == targetCount - 1) {
                    routeContinue = true;
                    break;
                }
            }
            if (waiting) {
                status = LoadStatus.STATUS_WAIT;
            } else if (routeContinue) {
                // continue with next waterfall process
                status = LoadStatus.STATUS_NEXT;
            } else if (success) {
                status = LoadStatus.STATUS_SUCCESS;
            } else {
                // Unable to load any ads
                status = LoadStatus.STATUS_EMPTY;
            }
        }

        // STATUS_WAIT has no case here, so nothing happens until the next callback calls this
        // method again.
        switch (status) {
            case STATUS_SUCCESS:
                finished = true;
                try {
                    // Invalid slots are destroyed before the winner is handed on; an exception
                    // here is swallowed after finished has already been set.
                    this.destroyInvalidAds();
                    if (preloadMode) {
                        releaseAd(currentAd);
                    } else {
                        showAd(currentAd);
                    }
                } catch (Exception ignored) {
                }
                break;
            case STATUS_EMPTY:
            case STATUS_NEXT:
                // EMPTY and NEXT both move on to the next waterfall layer.
                layerIndex++;
                loadNextLayer();
                break;
        }
    }

    public abstract void showAd(A ad);

    /**
     * 将指定广告放入缓存
     */
    public final void releaseAd(final A ad) {
        // Bidding-mode ads are never put into the cache.
        if (isBiddingMode()) {
            return;
        }
        if (ad == null) {
            return;
        }
        // prepareForCache runs before the ad enters the shared AdCacheManager.
        ad.prepareForCache();
        AdCacheManager.instance.add(ad);
    }

    /**
     * Destroys and removes empty or invalid entries from the loaded ads.
     */
    public void destroyInvalidAds() {
        try {
            if (loadedAds != null && loadedAds.size() > 0) {
                final int count = loadedAds.size();
                Set<Integer> invalidKeys = null;
                // Keys are collected first and removed after the loop, because removing entries
                // during the index walk would shift later entries and skip some of them.
                for (int i = 0; i < count; i++) {
                    A ad = loadedAds.valueAt(i);
                    if (ad == null || ad.isInvalid()) {
                        if (ad != null) {
                            ad.destroy();
                        }
                        if (invalidKeys == null) {
                            invalidKeys = new HashSet<>();
                        }
                        int key = loadedAds.keyAt(i);
                        invalidKeys.add(key);
                    }
                }
                if (invalidKeys != null && invalidKeys.size() > 0) {
                    for (Integer key : invalidKeys) {
                        loadedAds.remove(key);
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * 清理不需要的广告
     * Caches every successfully loaded ad other than the chosen one.
     */
    public synchronized void releaseUnusedAds() {
        try {
            // Without a chosen ad there is nothing to compare against, so nothing is cached.
            if (currentAd == null) { // 未返回优选
                return;
            }
            if (loadedAds != null && loadedAds.size() > 0) {
                final int count = loadedAds.size();
                for (int i = 0; i < count; i++) {
                    A ad = loadedAds.valueAt(i);
                    if (ad != null && ad.isLoaded()) {
                        // isOptimalAd returns false for every ad in preload mode, so in that mode
                        // the current ad is also passed to releaseAd.
                        if (!isOptimalAd(ad)) {
                            releaseAd(ad);
                        }
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Whether the given ad is the chosen one.
     */
    @Override
    public boolean isOptimalAd(A ad) {
        // Compares by identity, not by equals.
        return !preloadMode && currentAd != null && ad == currentAd;
    }

    /**
     * Set params for the ad
     */
    public void bindAdParams(A ad, AdRequest request, AdParams adParams, int service) {
        if (ad == null) {
            return;
        }
        // The ad's own request takes precedence, and the passed request is used only as a
        // fallback.
        AdRequest r = ad.request;
        if (r == null) {
            r = request;
        }
        ad.adSlot = getAdSlot();
        ad.serviceType = service;
        adParams.ad = ad;
        adParams.request = r;
        adParams.loader = this;
        adParams.listener = listener;
    }

    @Override
    public void sendLossNotification(double outPrice) {
        try {
            // A loss is reported only in bidding mode, at the outside price truncated to int.
            if (isBiddingMode()) {
                if (currentAd != null) {
                    DownloadManager.sendLoss(currentAd, (int) outPrice);
                }
            }
        } catch (Throwable ignore) {
        }
    }

    @Override
    public void sendWinNotification(double outPrice) {
        try {
            if (!isBiddingMode()) {
                return;
            }
            if (currentAd == null) {
                return;
            }
            double price = currentAd.getPrice();
            // The loss price comes from AppUtils.calcLossPrice over the ad's price, its stored
            // secondPrice and the outside price. The win is sent only when the price and the loss
            // price are both non-negative, each truncated to int; for example, 12.9 becomes 12.
            double lossPrice = AppUtils.calcLossPrice(price, currentAd.secondPrice, outPrice);
            if (price >= 0 && lossPrice >= 0) {
                DownloadManager.sendWin(currentAd, (int) price, (int) lossPrice);
            }
        } catch (Throwable ignore) {
        }
    }
}
