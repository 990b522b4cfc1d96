package com.aliyun.iot.ilop.utils;

import android.app.Activity;
import android.app.AlertDialog;

import com.aliyun.iot.aep.sdk.login.ILogoutCallback;
import com.aliyun.iot.aep.sdk.login.LoginBusiness;
import com.aliyun.iot.ilop.R;
import com.tortelin.mylibrary.router.RouterUtil;
import com.tortelin.mylibrary.util.UserLocalDataUtil;

/**
 * What the device pages do when the IoT cloud answers 401 (the sign-in has expired): one dialog tells the
 * user; confirming signs out of the IoT cloud and the app and opens the login page.
 */
public class LoginUtil {
    private static AlertDialog logoutDialog;

    public static void isLoginOut(final Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (logoutDialog != null && logoutDialog.isShowing()) {
            return;
        }
        logoutDialog = new AlertDialog.Builder(activity)
                .setMessage(R.string.iot_login_expired)
                .setCancelable(false)
                .setPositiveButton(R.string.iot_login_again, (dialog, which) -> {
                    dialog.dismiss();
                    logoutDialog = null;
                    LoginBusiness.logout(new ILogoutCallback() {
                        @Override
                        public void onLogoutSuccess() {
                        }

                        @Override
                        public void onLogoutFailed(int code, String error) {
                        }
                    });
                    UserLocalDataUtil.logout(activity);
                    RouterUtil.excuter("huofen://account/login", activity);
                    activity.finish();
                })
                .create();
        logoutDialog.show();
    }

    public static void dismissLogoutDialog() {
        if (logoutDialog != null) {
            if (logoutDialog.isShowing()) {
                logoutDialog.dismiss();
            }
            logoutDialog = null;
        }
    }
}
