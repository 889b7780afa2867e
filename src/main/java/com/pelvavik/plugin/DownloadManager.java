/*
 * Static helpers that run a BaseLoader, post win and loss events, and read device data only behind
 * privacy checks. Location and IMEI require SdkState.isPrivacyGranted and, when a custom
 * controller is set, its matching permission. Each read swallows failures and returns an empty
 * array or null, and the OAID lookup is started once and filled in asynchronously.
 */
package com.pelvavik.plugin;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.telephony.TelephonyManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Requests, win and loss notices, privacy switches and device ids.
 */
public class DownloadManager {
    /**
     * Volatile so that the value written by the service callback is seen by readers on other
     * threads.
     */
    public static volatile String oaid;
    /**
     * Read and written only inside getOaid, under the class lock.
     */
    public static boolean oaidRequested;

    public static <T> void execute(ResultCallback<T> callback, BaseLoader<T> request) {
        request.load(callback);
    }

    public static void sendLoss(BaseAd ad, int winPrice) {
        // The loss reason is always 1 here.
        ad.reportLoss(1, winPrice);
    }

    public static void sendWin(BaseAd ad, int price, int lossPrice) {
        // Posts event 4000 with the expected cost and the highest losing price.
        Map<String, Object> params = new HashMap<>();
        params.put("expectCostPrice", price);
        params.put("highestLossPrice", lossPrice);
        AdReportHelper.postEventWithParams(SdkState.getAppContext(), 4000, ad.request, params);
    }

    public static boolean checkPrivacy(Context context) {
        // The context is not used; only the SdkState flag decides the result.
        return SdkState.hasPrivacyConsent;
    }

    public static boolean isLocationAllowed() {
        return SdkState.isPrivacyGranted()
                && (SdkState.customController == null || SdkState.customController.isCanUseLocation());
    }

    public static boolean isPhoneStateAllowed() {
        return SdkState.isPrivacyGranted()
                && (SdkState.customController == null || SdkState.customController.isCanUsePhoneState());
    }

    /**
     * @return {lat, lng} of the last known fix, or an empty array
     */
    public static double[] getLocation() {
        try {
            if (isLocationAllowed()) {
                LocationManager lm = (LocationManager) SdkState.getAppContext()
                        .getSystemService(Context.LOCATION_SERVICE);
                // Tries the last GPS fix first and falls back to the network fix.
                Location loc = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                if (loc == null) {
                    loc = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                }
                if (loc != null) {
                    return new double[]{loc.getLatitude(), loc.getLongitude()};
                }
            }
        } catch (Exception ignored) {
        }
        // Returns an empty array, not null, when not allowed, when there is no fix or on any
        // failure.
        return new double[0];
    }

    public static String getImei(Context context) {
        try {
            if (isPhoneStateAllowed()) {
                // getImei can throw a SecurityException without the permission; the catch turns
                // that into null.
                return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getImei();
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * The id from the Samsung device-id service, asked for on the first call that finds it.
     */
    public static synchronized String getOaid(Context context) {
        // oaidRequested is set only when the service is supported, so an unsupported device
        // repeats the check on every call. The first call, and any call before the callback
        // returns, gets null.
        if (!oaidRequested && context != null) {
            SamsungDeviceIdProvider provider = new SamsungDeviceIdProvider(context);
            if (provider.isSupported()) {
                oaidRequested = true;
                provider.requestId(new ServiceResult() {
                    @Override
                    public void onResult(String id) {
                        oaid = id;
                    }
                });
            }
        }
        return oaid;
    }
}
