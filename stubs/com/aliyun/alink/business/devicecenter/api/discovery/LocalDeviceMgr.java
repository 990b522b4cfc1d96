// Stand-in for the Aliyun Link SDK device center (com.aliyun.alink.business.devicecenter), which no registry serves:
// there is no radio here, so discovery finds no nearby enrollee; the bind token of a device comes from the
// in-memory VirtualCloud once the device has been provisioned.
package com.aliyun.alink.business.devicecenter.api.discovery;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.aliyun.alink.business.devicecenter.base.DCErrorCode;
import com.aliyun.iot.aep.sdk.standin.VirtualCloud;

import java.util.EnumSet;
import java.util.Map;

public final class LocalDeviceMgr {
    private static final LocalDeviceMgr INSTANCE = new LocalDeviceMgr();
    private final Handler main = new Handler(Looper.getMainLooper());
    private IDeviceDiscoveryListener discoveryListener;

    public static LocalDeviceMgr getInstance() {
        return INSTANCE;
    }

    public void startDiscovery(Context context, EnumSet<DiscoveryType> types, Map<String, Object> params,
                               IDeviceDiscoveryListener listener) {
        this.discoveryListener = listener;
    }

    public void stopDiscovery() {
        discoveryListener = null;
    }

    public void getDeviceToken(Context context, final GetTokenParams params, final IOnTokenGetListerner listener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                VirtualCloud.Device d = VirtualCloud.get().findByName(params.productKey, params.deviceName);
                if (d == null || d.token == null) {
                    listener.onFail(new DCErrorCode("101616", "no token reported by the device"));
                    return;
                }
                GetTokenResult result = new GetTokenResult();
                result.token = d.token;
                listener.onSuccess(result);
            }
        });
    }
}
