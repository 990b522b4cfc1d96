package com.tortelin.mylibrary.manager;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class CrashUtil {

    private static CrashUtil sInstance;
    private List<CrashListener> mListeners = new ArrayList<>();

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
        // is not invoked.
        Thread.setDefaultUncaughtExceptionHandler(mRecordListener);
    }

    private CrashListener mRecordListener = new CrashListener() {
        @Override
        public void uncaughtException(Thread t, Throwable e) {
            // Listeners run in the order they were added, on the thread that crashed.
            for (CrashListener listener : mListeners) {
                listener.uncaughtException(t, e);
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
