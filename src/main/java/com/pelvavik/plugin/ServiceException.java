/*
 * A RemoteException whose message string is passed straight to the RemoteException constructor.
 */
package com.pelvavik.plugin;

import android.os.RemoteException;

public class ServiceException extends RemoteException {
    public ServiceException(String message) {
        super(message);
    }
}
