/*
 * Holds the push-service application credentials as static constants that other code reads.
 */
package com.torsavio.library_push;

public class Config {
    // 请将APP_ID替换成你的小米AppID
    public static final String MI_APPID = "YOUR_MI_APP_ID";
    // 请将APP_KEY替换成你的小米AppKey
    public static final String MI_APPKEY = "YOUR_MI_APP_KEY";
}
