/*
 * Sends formatted messages to Android's Log under one tag, and drops them when the public static
 * DEBUG_LOG flag is false.
 */
package com.tortelin.mylibrary.cache.core.log;

import android.util.Log;

/**
 * 缓存日志实现
 */
public class LoggerImp implements ILogger {
    public static final String TAG = "cache-lib";
    public static boolean DEBUG_LOG = true;

    @Override
    public void d(String msg,Object... args) {
        if(!DEBUG_LOG) return;
        // String.format runs only after the flag check, so disabled logging skips formatting work.
        Log.d(TAG,String.format(msg,args));
    }

    @Override
    public void e(String msg,Object... args) {
        if(!DEBUG_LOG) return;
        Log.e(TAG,String.format(msg,args));
    }
}
