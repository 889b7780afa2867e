/*
 * Holds a price helper and an installed-package check.
 */
package com.pelvavik.plugin;

import android.content.Context;

public class AppUtils {
    /**
     * The higher of the second and the outside price that is not above the price; -1 when none is.
     */
    public static double calcLossPrice(double price, double secondPrice, double outPrice) {
        // Example: price 10, second price 8 and outside price 9 give 9. An outside price of 12 is
        // above the price and is ignored, giving 8. Both negative give -1.
        double loss = -1;
        if (secondPrice >= 0 && secondPrice <= price) {
            loss = secondPrice;
        }
        if (outPrice >= 0 && outPrice <= price && outPrice > loss) {
            loss = outPrice;
        }
        return loss;
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        // getPackageInfo throws NameNotFoundException for a package that is not installed, and the
        // catch turns that into false.
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0) != null;
        } catch (Exception e) {
            return false;
        }
    }
}
