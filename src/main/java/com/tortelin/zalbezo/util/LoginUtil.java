package com.tortelin.zalbezo.util;

import android.content.Context;
import android.text.TextUtils;

import com.tortelin.mylibrary.util.UserLocalDataUtil;

/**
 * Login checks of the older screens: when the user is not logged in they ask him to (JumpUtil's login prompt).
 */
public class LoginUtil {

    /** True when logged in; otherwise shows the login prompt and gives false. */
    public static boolean isLoginTip(Context context) {
        if (UserLocalDataUtil.isLogin()) {
            return true;
        }
        showLogin(context);
        return false;
    }

    /** True (the caller stops) when there is no login token; the login prompt is then shown. */
    public static boolean jugdeStatus(Context context, String token) {
        if (TextUtils.isEmpty(token) || !UserLocalDataUtil.isLogin()) {
            showLogin(context);
            return true;
        }
        return false;
    }

    public static void showLogin(Context context) {
        JumpUtil.showLogin(context);
    }
}
