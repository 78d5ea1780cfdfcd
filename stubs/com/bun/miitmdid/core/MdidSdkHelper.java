// Stand-in for the MSA OAID SDK (not served by a registry): a device without an OAID service,
// so the listener is told at once that no OAID is supported.
package com.bun.miitmdid.core;

import android.content.Context;

public class MdidSdkHelper {
    /** MSA's code for a device it does not support. */
    public static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;

    public static int InitSdk(Context context, boolean logEnabled, IIdentifierListener listener) {
        // The device is always reported unsupported, before InitSdk returns, whatever the device
        // offers.
        listener.OnSupport(false, null);
        return INIT_ERROR_DEVICE_NOSUPPORT;
    }

    public interface IIdentifierListener {
        void OnSupport(boolean isSupported, IdSupplier supplier);
    }

    public interface IdSupplier {
        boolean isSupported();

        String getOAID();
    }
}
