// Stand-in for the Aliyun IoT app SDK (com.aliyun.iot.aep.sdk.login), which no registry serves:
// sign-in to the IoT cloud with an auth code from the app's server, against the in-memory VirtualCloud.
package com.aliyun.iot.aep.sdk.login;

import android.os.Handler;
import android.os.Looper;

import com.aliyun.iot.aep.sdk.login.oa.OALoginAdapter;
import com.aliyun.iot.aep.sdk.standin.VirtualCloud;

public final class LoginBusiness {
    private static final OALoginAdapter ADAPTER = new OALoginAdapter();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private LoginBusiness() {
    }

    public static boolean isLogin() {
        return VirtualCloud.get().isLogin();
    }

    public static Object getLoginAdapter() {
        return ADAPTER;
    }

    public static void authCodeLogin(final String authCode, final ILoginCallback callback) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                try {
                    VirtualCloud.get().login(authCode);
                } catch (VirtualCloud.CloudException e) {
                    if (callback != null) {
                        callback.onLoginFailed(e.code, e.getMessage());
                    }
                    return;
                }
                if (callback != null) {
                    callback.onLoginSuccess();
                }
            }
        });
    }

    public static void logout(final ILogoutCallback callback) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                VirtualCloud.get().logout();
                if (callback != null) {
                    callback.onLogoutSuccess();
                }
            }
        });
    }
}
