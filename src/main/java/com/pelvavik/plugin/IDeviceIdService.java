/*
 * Binder interface of the device-id service. The Proxy writes the interface token, sends the first
 * user transaction code and reads a string back.
 */
package com.pelvavik.plugin;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The Samsung device-id service's interface.
 */
public interface IDeviceIdService extends IInterface {
    String getId() throws RemoteException;

    abstract class Stub {
        public static final String DESCRIPTOR = "com.samsung.android.deviceidservice.IDeviceIdService";
        /**
         * FIRST_CALL_TRANSACTION is the first code open to user methods, and it must match the
         * code the service expects.
         */
        public static final int TRANSACTION_ID = IBinder.FIRST_CALL_TRANSACTION;

        public static class Proxy implements IDeviceIdService {
            public final IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public String getId() throws RemoteException {
                // Parcels come from a pool and are recycled in finally, so they go back even when
                // transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_ID, data, reply, 0);
                    // Rethrows an exception the service wrote into the reply, before the string is
                    // read.
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
