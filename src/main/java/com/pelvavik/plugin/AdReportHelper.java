/*
 * Posts ad analytics events through the EventCenter singleton and issues ad HTTP requests.
 * Exposure and click reports share one ReportState: bit 1 marks exposure (event 2000) and bit 2
 * marks click (event 3000). The bits live either in a single flags field or in a lazily created
 * SparseArray keyed by position, so each event goes out at most once per state or position. The
 * price is sent in one of two ways: written into the AdRequest before posting, or passed as a
 * one-entry params map built from a PriceProvider. requestAd turns an AdConfig into a parameter
 * map, checks the request limiter, then hands an AdHttpRequest to DownloadManager and maps the
 * response onto listener callbacks.
 */
package com.pelvavik.plugin;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class AdReportHelper {
    public static final String SDK_TAG = ApiKeys.sdkTag;

    /**
     * Report an event only once by toggling a bit flag in ReportState.
     *
     * @param context   application context
     * @param request   ad identity for event post
     * @param bitFlag   bit to set when reported (e.g., 1 or 2)
     * @param eventId   report event id to post
     * @param state     holder of flags (will be updated when posting)
     */
    public static void reportFlagged(Context context,
                                     AdRequest request,
                                     int bitFlag,
                                     int eventId,
                                     ReportState state) {
        if (context == null || request == null || state == null) {
            return;
        }
        // Zero or negative bits and event ids are rejected. A bitFlag with several bits set
        // reports only when none of those bits is set yet.
        if (bitFlag <= 0 || eventId <= 0) {
            return;
        }
        // Only report when this bit is not set yet
        if ((state.flags & bitFlag) == 0) {
            // The bit is set before posting, so a second call for the same bit does nothing even
            // if the post throws. Example: flags is 1 after an exposure; a click checks 1 & 2 ==
            // 0, stores 3 and posts 3000.
            state.flags |= bitFlag;
            postEvent(context, eventId, request);
        }
    }

    /**
     * Applies the ad's price, then posts event 2000 once for a placement state.
     */
    public static void reportExposure(Context context,
                                      AdRequest request,
                                      ReportState state,
                                      BaseAd ad) {
        // The price is written even when the exposure was already reported, because applyPrice
        // runs before the flag check.
        applyPrice(request, ad);
        reportFlagged(context, request, 1, 2000, state);
    }

    /**
     * Posts exposure event 2000 once per position, using bit 1 of that position's flags, and
     * carries the ad's price in params when buildPriceParams finds one. Without a price the event
     * still posts, with null params.
     */
    public static void reportExposureWithValue(Context context,
                                               AdRequest request,
                                               int position,
                                               ReportState state,
                                               Object ad) {
        reportFlaggedWithValue(context, request, position, 1, 2000, state, buildPriceParams(position, ad));
    }

    /**
     * Post an event without extra params.
     */
    public static void postEvent(Context context, int eventId, AdRequest request) {
        if (context == null || request == null) return;
        EventCenter.getInstance().post(new AdEvent(context, eventId, request, null));
    }

    /**
     * Post an event with parameters.
     */
    public static void postEventWithParams(Context context,
                                           int eventId,
                                           AdRequest request,
                                           Map<String, Object> params) {
        if (context == null || request == null) return;
        EventCenter.getInstance().post(new AdEvent(context, eventId, request, params));
    }

    /**
     * config is dereferenced without a null check, so it must be non-null. A null listener is
     * allowed; the response is then dropped.
     */
    public static void requestAd(Context context, AdConfig config, AdLoadListener listener) {
        HashMap<String, Object> params = new HashMap<>();
        if (!TextUtils.isEmpty(config.extra)) {
            params.put("", config.extra);
        }
        if (!TextUtils.isEmpty(config.userId)) {
            params.put("userId", config.userId);
        }
        // adType 0 or below adds no type entry. A positive value outside the listed cases stores
        // the literal string "null" instead of omitting the key; for example, adType 3 gives
        // "null".
        if (config.adType > 0) {
            switch (config.adType) {
                case 1: // BANNER
                    params.put(ConfigKeys.adTypeKey, "BANNER");
                    break;

                case 2: // INTERSTITIAL
                    params.put(ConfigKeys.adTypeKey, "INTERSTITIAL");
                    break;

                case 4: // VIDEO
                    params.put(ConfigKeys.adTypeKey, "VIDEO");
                    break;

                case 5: // OPEN_SCREEN
                    params.put(ConfigKeys.adTypeKey, "OPEN_SCREEN");
                    break;

                case 6: // FEED
                    params.put(ConfigKeys.adTypeKey, "FEED");
                    break;

                case 7: // DRAW_VIDEO
                    params.put(ConfigKeys.adTypeKey, "DRAW_VIDEO");
                    break;

                case 8: // FULL_SCREEN_VIDEO
                    params.put(ConfigKeys.adTypeKey, "FULL_SCREEN_VIDEO");
                    break;

                case 10: // VIDEO_CONTENT
                    params.put(ConfigKeys.adTypeKey, "VIDEO_CONTENT");
                    break;

                case 12: // NOTICE
                    params.put(ConfigKeys.adTypeKey, "NOTICE");
                    break;

                default:
                    params.put(ConfigKeys.adTypeKey, "null");
                    break;
            }

        }
        // Priority is added only when above zero, and the put array only when it is non-null with
        // at least one element.
        if (config.priority > 0) {
            params.put(ParamKeys.priorityParam, config.priority);
        }
        JSONArray putArray = AdParamConverter.getAdPutArray();
        if (putArray != null && putArray.length() > 0) {
            params.put(ConfigKeys.adPutArrayKey, putArray);
        }

        // Only non-empty ids are trimmed; a null id passes unchanged to the limiter and the
        // request.
        String requestId = config.codeId;
        if (!TextUtils.isEmpty(requestId)) {
            requestId = requestId.trim();
        }

        // A limited id fails synchronously on the caller's thread with HTTP_LIMIT_REQUEST, and no
        // request is made.
        if (RequestLimiter.Limit.limiter.isLimited(requestId)) {
            if (listener != null) {
                ErrorCode err = ErrorCode.HTTP_LIMIT_REQUEST;
                listener.onFailure(requestId, err.code, err.message);
            }
            return;
        }

        AdHttpRequest httpRequest = new AdHttpRequest(context, requestId, params);
        // The request carries config.copy() rather than the caller's object.
        httpRequest.config = config.copy();

        // Copied into a final local because requestId is reassigned above, and the anonymous
        // callback can only capture effectively final variables.
        final String requestIdFinal = requestId;
        DownloadManager.execute(new ResultCallback<AdResponse>() {
            @Override
            public void onResult(AdResponse response) {
                // answered records that a listener callback was started. If onSuccess or onFailure
                // then throws, the exception is swallowed instead of being followed by a second
                // failure call.
                boolean answered = false;
                try {
                    if (listener != null) {
                        // A null response throws here before answered is set, and the catch turns
                        // that into an HTTP_SDK_EMPTY failure.
                        int code = response.code;
                        String msg = response.message;
                        answered = true;
                        // Code 0 means success; any other code goes to onFailure together with the
                        // response's own message.
                        if (code == 0) {
                            listener.onSuccess(requestIdFinal, response);
                            return;
                        }
                        listener.onFailure(requestIdFinal, code, msg);
                    }
                } catch (Exception ignored) {
                    if (listener != null && !answered) {
                        ErrorCode err = ErrorCode.HTTP_SDK_EMPTY;
                        listener.onFailure(requestIdFinal, err.code, err.message);
                    }
                }
            }
        }, httpRequest);
    }

    /**
     * Applies the ad's price, then posts event 3000 once for a placement state.
     */
    public static void reportClick(Context context,
                                   AdRequest request,
                                   ReportState state,
                                   BaseAd ad) {
        // Bit 2 is independent of the exposure bit 1, so a click reports once whether or not an
        // exposure was reported.
        applyPrice(request, ad);
        reportFlagged(context, request, 2, 3000, state);
    }

    /**
     * Posts click event 3000 once per position using bit 2 of that position's flags, with the same
     * optional price params as reportExposureWithValue.
     */
    public static void reportClickWithValue(Context context,
                                            AdRequest request,
                                            int position,
                                            ReportState state,
                                            Object ad) {
        reportFlaggedWithValue(context, request, position, 2, 3000, state, buildPriceParams(position, ad));
    }

    /**
     * Returns a one-entry map under ConfigKeys.priceKey only when position is non-negative, ad
     * implements PriceProvider and getPrice returns a positive value. Every other case, including
     * a throwing getPrice, yields null. Example: a price of 1.5 gives {priceKey: 1.5}, while a
     * price of 0 gives null.
     */
    public static Map<String, Object> buildPriceParams(int position, Object ad) {
        if (position < 0 || ad == null) {
            return null;
        }

        double price;
        try {
            // -1 means no price and is also the value after any throw, so the price > 0 test
            // filters out both.
            price = -1.0;
            if (ad instanceof PriceProvider) {
                price = ((PriceProvider) ad).getPrice();
            }
        } catch (Throwable ignored) {
            price = -1.0;
        }
        if (price > 0) {
            HashMap<String, Object> params = new HashMap<>();
            params.put(ConfigKeys.priceKey, price);
            return params;
        }
        return null;
    }

    /**
     * Extract and apply price from an ad into a request (no posting).
     */
    public static void applyPrice(AdRequest request, BaseAd ad) {
        // Only ads whose getType() is 18 supply a price. For other ads, a throwing getter, or a
        // non-positive price, request.price keeps its previous value.
        if (ad != null && request != null) {
            double price;
            try {
                price = -1.0;
                int type = ad.getType();
                if (type == 18) {
                    price = ad.getPrice();
                }
            } catch (Throwable ignored) {
                price = -1.0;
            }
            if (price > 0) request.price = price;
        }
    }

    /**
     * Sets {@code bitFlag} for {@code position} and posts the event with the given params,
     * only when that bit was not set yet.
     */
    public static void reportFlaggedWithValue(Context context,
                                              AdRequest request,
                                              int position,
                                              int bitFlag,
                                              int eventId,
                                              ReportState state,
                                              Map<String, Object> customParams) {
        // Negative positions are rejected because position is the key into the per-position flag
        // array.
        if (context == null || request == null || state == null || position < 0) {
            return;
        }

        if (bitFlag <= 0 || eventId <= 0) {
            return;
        }

        // Only report when this bit is not set yet
        if ((state.getFlags(position) & bitFlag) == 0) {
            // flagsByType is created lazily with double-checked locking on ReportState.class, so
            // concurrent first reports end up sharing one array.
            if (state.flagsByType == null) {
                synchronized (ReportState.class) {
                    if (state.flagsByType == null) {
                        state.flagsByType = new SparseArray<>();
                    }
                }
            }
            // ORs the new bit into this position's existing flags. Example: position 3 holding 1
            // after an exposure becomes 3 after a click with bit 2.
            state.flagsByType.put(position, state.getFlags(position) | bitFlag);
            postEventWithParams(context, eventId, request, customParams);
        }
    }

    /**
     * Posts event 12000 for the first request of the first list if that request is valid.
     */
    public static void reportFirstItem(Context context,
                                       List<List<AdRequest>> requests,
                                       Map<String, Object> customParams) {
        // Any exception is swallowed and nothing is posted. This covers an empty first inner list,
        // a null first list and a null first request.
        try {
            if (context == null || requests == null || requests.size() <= 0) {
                return;
            }

            AdRequest first = requests.get(0).get(0);
            if (first.isValid()) {
                postEventWithParams(context, 12000, first, customParams);
            }
        } catch (Exception ignored) {
        }
    }
}
