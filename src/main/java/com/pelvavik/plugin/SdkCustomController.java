/*
 * Supplies device information to the JadCustomController base by delegating to DownloadManager,
 * using the application context held in SdkState.
 */
package com.pelvavik.plugin;

import com.jd.ad.sdk.JadLocation;
import com.jd.ad.sdk.widget.JadCustomController;

import java.lang.reflect.Constructor;

public final class SdkCustomController extends JadCustomController {

    /**
     * Returns a location only when DownloadManager yields exactly two values that are both above
     * zero. A null array, a wrong length, a zero or negative coordinate, or any error gives null.
     */
    public JadLocation getJadLocation() {
        try {
            double[] loc = DownloadManager.getLocation();
            if (loc.length != 2) {
                return null;
            }
            double lat = loc[0];
            double lng = loc[1];
            if (lat > 0 && lng > 0) {
                JadLocation jadLoc = null;

                // A declared two-double constructor is tried first through reflection. When it is
                // absent or fails, the public three-argument constructor is used with 0.0 as the
                // third value.
                try {
                    Class<?>[] paramTypes = new Class<?>[]{double.class, double.class};
                    Constructor<?> ctor = JadLocation.class.getDeclaredConstructor(paramTypes);
                    jadLoc = (JadLocation) ctor.newInstance(lat, lng);
                } catch (Throwable ignored) {
                }

                if (jadLoc == null) {
                    jadLoc = new JadLocation(lat, lng, 0.0);
                }
                return jadLoc;
            }
            return null;
        } catch (Throwable e) {
            return null;
        }
    }

    public String getOaid() {
        return DownloadManager.getOaid(SdkState.getAppContext());
    }

    public boolean isCanUseLocation() {
        return DownloadManager.isLocationAllowed();
    }

    public boolean isCanUsePhoneState() {
        return DownloadManager.isPhoneStateAllowed();
    }

    public String getDevImei() {
        return DownloadManager.getImei(SdkState.getAppContext());
    }
}
