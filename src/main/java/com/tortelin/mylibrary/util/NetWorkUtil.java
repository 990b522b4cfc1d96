package com.tortelin.mylibrary.util;

import android.content.Context;

import com.tortelin.mylibrary.netutils.NetUtils;

/**
 * Whether the phone has a connection (the HTTP cache uses it to choose between network and
 * cache).
 */
public class NetWorkUtil {
    public static boolean isNetConnected(Context context) {
        return NetUtils.isConnected(context);
    }
}
