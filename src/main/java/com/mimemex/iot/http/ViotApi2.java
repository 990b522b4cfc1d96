/*
 * Lazily creates one Retrofit service for IViotService2 from the shared RetrofitManager, using the
 * same double-checked locking as ViotApi.
 */
package com.mimemex.iot.http;

import com.mimemex.baselib.retrofit.RetrofitManager;

public class ViotApi2 {
    private static volatile IViotService2 mService;

    public static IViotService2 getService() {
        if (mService == null) {
            synchronized (ViotApi2.class) {
                if (mService == null) {
                    mService = RetrofitManager.getInstance().create(IViotService2.class);
                }
            }
        }
        return mService;
    }
}
