/*
 * Static helpers that build the key-value maps an IBidding ad takes for win and loss notices, and
 * that report whether the app an ad would install is already present. A win notice carries the
 * expected cost and the highest loss price. A loss notice carries a reason code, an optional
 * winning price and a fixed ADN id. Every failure is swallowed, so callers never see an exception.
 */
package com.pelvavik.plugin;

import android.content.Context;
import android.text.TextUtils;

import com.qq.e.ads.LiteAbstractAD;
import com.qq.e.comm.pi.IBidding;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressWarnings("unused")
public class BiddingNotifier {
    public static boolean checked;
    public static int lossStatus = -1;

    public static void sendWin(IBidding iBidding, int expectCostPrice, int
            highestLossPrice) {
        try {
            if (iBidding != null) {
                Map<String, Integer> map = new HashMap<>();
                map.put("expectCostPrice", expectCostPrice);
                map.put("highestLossPrice", highestLossPrice);
                iBidding.sendWinNotification(map);
            }
        } catch (Throwable t) {
        }
    }

    public static void sendLoss(IBidding iBidding, int code, int winPrice) {
        try {
            if (iBidding != null) {
                Map<String, Integer> map = new HashMap<>();
                // Code 2 sends reason 2 with no price; any other code sends reason 1 and adds
                // winPrice only when it is positive.
                if (code == 2) {
                    map.put("lossReason", 2);
                } else {
                    if (winPrice > 0) {
                        map.put("winPrice", winPrice);// 竞胜ECPM
                    }
                    map.put("lossReason", 1);// 竞胜失败原因
                }
                map.put("adnId", 2); // 竞胜的ADN ID
                iBidding.sendLossNotification(map);
            }
        } catch (Throwable t) {
        }
    }

    /**
     * 0: failure, 1: installed or no apk info, 2: not installed
     */
    public static int getInstallState(Object ad) {
        try {
            if (ad == null) {
                return 0;
            }
            String apkInfoUrl = null;
            // Ads of other classes are probed by reflection; if they lack getApkInfoUrl, the
            // thrown exception makes the method return 0.
            if (ad instanceof LiteAbstractAD) {
                apkInfoUrl = ((LiteAbstractAD) ad).getApkInfoUrl();
            } else {
                Method method = ad.getClass().getDeclaredMethod("getApkInfoUrl");
                if (method != null) {
                    method.setAccessible(true);
                    apkInfoUrl = (String) method.invoke(ad);
                }
            }
            // An ad with no apk info is treated the same as an installed app.
            if (TextUtils.isEmpty(apkInfoUrl)) {
                return 1;
            }
            boolean installed = false;
            try {
                if (!TextUtils.isEmpty(apkInfoUrl)) {
                    // Group 2 captures the value after pkgName= up to the next &, so
                    // a=1&pkgName=x.y&b=2 yields x.y; when nothing matches, installed stays false
                    // and the result is 2.
                    String regex = "(pkgName=)([^&]*)";
                    Context ctx = SdkState.appContext;
                    Pattern pattern = Pattern.compile(regex);
                    Matcher matcher = pattern.matcher(apkInfoUrl);
                    if (matcher.find()) {
                        String pkg = matcher.group(2); // ([^&]*)
                        installed = AppUtils.isAppInstalled(ctx, pkg.trim());
                    }
                }
            } catch (Exception ignore) {
            }
            return installed ? 1 : 2;
        } catch (Throwable t) {
            return 0;
        }
    }
}
