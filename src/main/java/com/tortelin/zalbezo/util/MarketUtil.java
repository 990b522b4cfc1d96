package com.tortelin.zalbezo.util;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Links of the older mall and service pages.
 */
public class MarketUtil {
    /** url with the login token as its query parameter "token" (added with ? or &). */
    public static String appendToken(String url, String token) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(token)) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + "token=" + Uri.encode(token);
    }
}
