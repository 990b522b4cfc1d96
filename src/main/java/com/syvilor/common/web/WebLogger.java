/*
 * Logs through a switchable, process-wide logger: each method checks the enabled flag and, when it
 * is set, forwards to Logger under one fixed tag, turning a null message into the text "null" with
 * String.valueOf.
 */
package com.syvilor.common.web;

import com.tortelin.mylibrary.logger.Logger;

/**
 * Log of the web container and its JS bridge, under the tag "WebLogger"; silent until
 * setLoggerEnabled(true) (WebInit.openLog).
 */
public class WebLogger {
    private static final String TAG = "WebLogger";
    private static final WebLogger INSTANCE = new WebLogger();

    /**
     * Volatile, so a change made on one thread is seen by logging calls on other threads; starts
     * false.
     */
    private volatile boolean mEnabled = false;

    private WebLogger() {
    }

    public static WebLogger getInstance() {
        return INSTANCE;
    }

    public void setLoggerEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public boolean isLoggerEnabled() {
        return mEnabled;
    }

    public void d(String message, Object... args) {
        if (mEnabled) {
            Logger.t(TAG).d(String.valueOf(message), args);
        }
    }

    public void e(String message, Object... args) {
        if (mEnabled) {
            Logger.t(TAG).e(String.valueOf(message), args);
        }
    }

    public void e(Throwable throwable) {
        if (mEnabled) {
            // An empty message is passed so only the throwable is logged.
            Logger.t(TAG).e(throwable, "");
        }
    }

    public void e(Throwable throwable, String message, Object... args) {
        if (mEnabled) {
            Logger.t(TAG).e(throwable, String.valueOf(message), args);
        }
    }
}
