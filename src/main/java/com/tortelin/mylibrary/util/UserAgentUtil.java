/*
 * Builds a User-Agent string by appending space-separated key/value tokens to the given base
 * string: platform, a fixed app name, the app's version code and name, the Android version, and
 * the phone model, all taken from PhoneUtils.
 */
package com.tortelin.mylibrary.util;

import android.content.Context;

public class UserAgentUtil {
    public static String getBaseUserAgent(Context mContext, String useragent) {
        StringBuffer ua = new StringBuffer(useragent);
        ua.append(" platform/Android");
        ua.append(" AppName/" + "huofen");
        ua.append(" AppVersionCode/" + PhoneUtils.getAppVersionCode(mContext));
        ua.append(" AppVersion/" + PhoneUtils.getAppVersionName(mContext));
        ua.append(" systemVersion/" + PhoneUtils.getAndroidVersion());
        ua.append(" phoneType/" + PhoneUtils.getPhoneModel());
        return ua.toString();
    }
}
