package com.tortelin.mylibrary.util;

import android.content.Context;
import android.text.TextUtils;

import com.tortelin.mylibrary.bean.LoginBean;
import com.tortelin.mylibrary.cache.CacheUtils;
import com.tortelin.mylibrary.dev.utils.DevSharedPreferenceUtil;
import com.tortelin.mylibrary.entry.AccountEntry;

/**
 * Login state of the app: the login reply (token and user id) and the account entry, kept in the
 * ACCOUNT cache scope so that they survive a restart and go with a logout.
 */
public class UserLocalDataUtil {
    private static final String KEY_USER_INFO = "user_login_info";
    private static final String KEY_ACCOUNT_INFO = "user_account_info";

    private UserLocalDataUtil() {
    }

    public static void saveUserInfo(LoginBean loginBean) {
        if (loginBean == null) {
            CacheUtils.ACCOUNT.remove(KEY_USER_INFO);
        } else {
            CacheUtils.ACCOUNT.put(KEY_USER_INFO, loginBean);
        }
    }

    /**
     * The stored login reply, or null when nobody is signed in.
     */
    public static LoginBean getUserInfo() {
        if (CacheUtils.ACCOUNT == null) {
            return null;
        }
        return CacheUtils.ACCOUNT.get(KEY_USER_INFO, LoginBean.class);
    }

    public static void saveAccountEntry(AccountEntry accountEntry) {
        if (accountEntry == null) {
            CacheUtils.ACCOUNT.remove(KEY_ACCOUNT_INFO);
        } else {
            CacheUtils.ACCOUNT.put(KEY_ACCOUNT_INFO, accountEntry);
        }
    }

    public static AccountEntry getAccountInfo() {
        if (CacheUtils.ACCOUNT == null) {
            return null;
        }
        return CacheUtils.ACCOUNT.get(KEY_ACCOUNT_INFO, AccountEntry.class);
    }

    /**
     * The session token sent as Mars-Token; "" when signed out.
     */
    public static String getToken() {
        LoginBean userInfo = getUserInfo();
        return userInfo == null || userInfo.getToken() == null ? "" : userInfo.getToken();
    }

    /**
     * The user id; "" when signed out.
     */
    public static String getUserId() {
        LoginBean userInfo = getUserInfo();
        return userInfo == null || userInfo.getId() == null ? "" : userInfo.getId();
    }

    public static boolean isLogin() {
        return !TextUtils.isEmpty(getToken());
    }

    /**
     * The MACs of the user's bound devices, comma separated.
     */
    public static String getDevMac(Context context) {
        return DevSharedPreferenceUtil.getMacString();
    }

    /**
     * Forgets the session and the user's data, then tells the modules that registered for it
     * (push, IoT login).
     */
    public static void logout(Context context) {
        if (CacheUtils.ACCOUNT != null) {
            CacheUtils.clearUserData();
        }
        LoginHandleInstanse.get().notifyLoginOut();
    }
}
