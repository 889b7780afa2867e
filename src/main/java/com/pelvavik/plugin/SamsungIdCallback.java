/*
 * Turns a bound binder into the Samsung IDeviceIdService interface and returns the id it reports.
 */
package com.pelvavik.plugin;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

@SuppressWarnings("unused")
public class SamsungIdCallback implements ServiceBinder.IdFetcher {
    @Override
    public String fetchId(IBinder iBinder) throws RemoteException {
        IDeviceIdService mIDeviceIdService;
        if (iBinder == null) {
            mIDeviceIdService = null;
        } else {
            // Within the same process queryLocalInterface returns the service object itself;
            // otherwise a Stub.Proxy wraps the binder for cross-process calls.
            IInterface localInterface = iBinder.queryLocalInterface(
                    "com.samsung.android.deviceidservice.IDeviceIdService");
            if (localInterface instanceof IDeviceIdService) {
                mIDeviceIdService = (IDeviceIdService) localInterface;
            } else {
                mIDeviceIdService = new IDeviceIdService.Stub.Proxy(iBinder);
            }
        }

        // A null binder ends in a ServiceException rather than a null id.
        if (mIDeviceIdService == null) {
            throw new ServiceException("IDeviceIdService is null");
        }
        return mIDeviceIdService.getId();
    }
}
