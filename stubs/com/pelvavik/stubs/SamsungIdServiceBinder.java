package com.pelvavik.stubs;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

import com.pelvavik.plugin.IDeviceIdService;

/**
 * Stand-in for the Samsung device-id service's binder: answers TRANSACTION_ID with the id it was
 * given, so that the plug-in reads it through IDeviceIdService.Stub.Proxy. Tests register it with
 * Robolectric's ShadowApplication.setComponentNameAndServiceForBindService.
 */
public class SamsungIdServiceBinder extends Binder {
    public final String id;

    public SamsungIdServiceBinder(String id) {
        this.id = id;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code == IDeviceIdService.Stub.TRANSACTION_ID) {
            data.enforceInterface(IDeviceIdService.Stub.DESCRIPTOR);
            reply.writeNoException();
            reply.writeString(id);
            return true;
        }
        return super.onTransact(code, data, reply, flags);
    }
}
