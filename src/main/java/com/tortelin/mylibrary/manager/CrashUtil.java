/*
 * Installs one process-wide uncaught-exception handler, created lazily by getInstance. It passes
 * each uncaught exception to the registered CrashListeners in the order they were added, then to
 * whatever default handler existed before.
 */
package com.tortelin.mylibrary.manager;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CrashUtil {

    /**
     * volatile lets the double-checked lock in getInstance publish a fully constructed instance to
     * other threads.
     */
    private static volatile CrashUtil sInstance;
    /**
     * Copy-on-write iteration works on a snapshot, so listeners can be added or removed while a
     * crash is being dispatched.
     */
    private List<CrashListener> mListeners = new CopyOnWriteArrayList<>();
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    public static CrashUtil getInstance() {
        if (sInstance == null) {
            synchronized (CrashUtil.class) {
                if (sInstance == null) {
                    sInstance = new CrashUtil();
                }
            }
        }
        return sInstance;
    }

    private CrashUtil() {
        // Installed on the first getInstance call. Any default handler set earlier is replaced and
        // is invoked after the listeners.
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        // mRecordListener is a field initializer and runs before this constructor body, so it is
        // already non-null here.
        Thread.setDefaultUncaughtExceptionHandler(mRecordListener);
    }

    private CrashListener mRecordListener = new CrashListener() {
        @Override
        public void uncaughtException(Thread t, Throwable e) {
            try {
                for (CrashListener listener : mListeners) {
                    listener.uncaughtException(t, e);
                }
            } finally {
                if (mDefaultHandler != null) {
                    mDefaultHandler.uncaughtException(t, e);
                }
            }
        }
    };

    public void addListener(@NonNull CrashListener listener) {
        this.mListeners.add(listener);
    }

    public void removeListener(@NonNull CrashListener listener) {
        this.mListeners.remove(listener);
    }
}
