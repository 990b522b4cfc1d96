// Stand-in for the Aliyun IoT app SDK (com.aliyun.iot.aep.sdk.credential), which no registry serves:
// the credential of the account signed in to the in-memory VirtualCloud.
package com.aliyun.iot.aep.sdk.credential.IotCredentialManager;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.aliyun.iot.aep.sdk.credential.data.IoTCredentialData;
import com.aliyun.iot.aep.sdk.credential.listener.IoTTokenInvalidListener;
import com.aliyun.iot.aep.sdk.standin.VirtualCloud;

public class IoTCredentialManageImpl implements IoTCredentialManage {
    /** Error code when no account is signed in. */
    public static final int ERROR_NOT_LOGIN = 10001;
    private static IoTCredentialManageImpl instance;
    private final Handler main = new Handler(Looper.getMainLooper());
    private IoTTokenInvalidListener invalidListener;

    public static synchronized IoTCredentialManageImpl getInstance(Application application) {
        if (instance == null) {
            instance = new IoTCredentialManageImpl();
        }
        return instance;
    }

    @Override
    public IoTCredentialData getIoTCredential() {
        VirtualCloud cloud = VirtualCloud.get();
        if (!cloud.isLogin()) {
            return null;
        }
        IoTCredentialData data = new IoTCredentialData();
        data.identity = cloud.getIdentity();
        data.iotToken = cloud.getIotToken();
        data.refreshToken = cloud.getIotToken();
        data.iotTokenCreateTime = cloud.getIotTokenCreateTime();
        data.refreshTokenCreateTime = cloud.getIotTokenCreateTime();
        return data;
    }

    @Override
    public void asyncRefreshIoTCredential(final IoTCredentialListener listener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                VirtualCloud cloud = VirtualCloud.get();
                if (!cloud.isLogin()) {
                    if (invalidListener != null) {
                        invalidListener.onIoTTokenInvalid();
                    }
                    if (listener != null) {
                        listener.onRefreshIoTCredentialFailed(new IoTCredentialManageError(ERROR_NOT_LOGIN, "not logged in"));
                    }
                    return;
                }
                cloud.refreshToken();
                if (listener != null) {
                    listener.onRefreshIoTCredentialSuccess(getIoTCredential());
                }
            }
        });
    }

    @Override
    public void setIotTokenInvalidListener(IoTTokenInvalidListener listener) {
        this.invalidListener = listener;
    }
}
