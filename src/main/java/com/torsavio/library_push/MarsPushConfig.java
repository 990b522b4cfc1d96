/*
 * Compile-time string constants holding an app ID and key for each of three vendor push channels,
 * plus one app secret, grouped by name prefix.
 */
package com.torsavio.library_push;

public class MarsPushConfig {
    public static final String MI_APPID = "YOUR_MI_APP_ID";
    public static final String MI_APPKEY = "YOUR_MI_APP_KEY";
    public static final String OPPO_APPKEY = "YOUR_OPPO_APP_KEY";
    public static final String OPPO_APPSecret = "YOUR_OPPO_APP_SECRET";
    public static final String OPPO_APPID = "YOUR_OPPO_APP_ID";
    public static final String VIVO_APPID = "YOUR_VIVO_APP_ID";
    public static final String VIVO_APPKEY = "YOUR_VIVO_APP_KEY";
}
