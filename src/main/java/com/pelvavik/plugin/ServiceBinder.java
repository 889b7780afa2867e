/*
 * Binds a service with BIND_AUTO_CREATE. When the connection arrives, it runs the caller's
 * IdFetcher on a new thread, so the binder call does not run on the thread that delivers
 * onServiceConnected. The id, or null if fetching threw, goes to the ServiceResult, and then the
 * connection unbinds itself. If bindService returns false or throws, the result gets null at once
 * and no connection callback follows.
 */
package com.pelvavik.plugin;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

/**
 * Binds a device-id service, reads the id off the main thread, hands it on and unbinds.
 */
public class ServiceBinder {
    public interface IdFetcher {
        String fetchId(IBinder binder) throws RemoteException;
    }

    public static void bind(final Context context, Intent intent, final ServiceResult result, final IdFetcher fetcher) {
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, final IBinder service) {
                // Captured so the worker thread can unbind this same connection object once it is
                // done.
                final ServiceConnection self = this;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        String id = null;
                        try {
                            id = fetcher.fetchId(service);
                        } catch (Exception ignored) {
                        }
                        // Delivered before unbinding, so the service is still bound while the
                        // callback runs.
                        result.onResult(id);
                        try {
                            context.unbindService(self);
                        } catch (Exception ignored) {
                        }
                    }
                }).start();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        boolean bound;
        try {
            bound = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            bound = false;
        }
        if (!bound) {
            result.onResult(null);
        }
    }
}
