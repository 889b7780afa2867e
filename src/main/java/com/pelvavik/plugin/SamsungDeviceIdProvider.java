/*
 * Obtains a device id from the Samsung device-id service. isSupported checks that the service
 * package is installed, and requestId binds to the service through ServiceBinder, with
 * SamsungIdCallback reading the id from the binder.
 */
package com.pelvavik.plugin;

import android.content.Context;
import android.content.Intent;

@SuppressWarnings("unused")
public class SamsungDeviceIdProvider implements ServiceCallback {
    public final Context context;

    public SamsungDeviceIdProvider(Context context) {
        this.context = context;
    }

    @Override
    public void requestId(final ServiceResult callback) {
        // With a null context or callback the request is dropped silently and the callback never
        // fires.
        if (context != null && callback != null) {
            Intent intent = new Intent();
            intent.setClassName("com.samsung.android.deviceidservice",
                    "com.samsung.android.deviceidservice.DeviceIdService");
            ServiceBinder.bind(context, intent, callback, new SamsungIdCallback());
        }
    }

    @Override
    public boolean isSupported() {
        try {
            return context != null && context.getPackageManager().getPackageInfo(
                    "com.samsung.android.deviceidservice", 0) != null;
        } catch (Exception e) {
            return false;
        }
    }
}
