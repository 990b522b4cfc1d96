/*
 * Decides whether the app is in the foreground by counting activity starts and stops, with more
 * starts than stops meaning foreground. Each change reaches listeners twice: at once with an
 * IMMEDIATELY state, then with the plain state through a main-looper handler. That second message
 * is queued right away when coming to the foreground and after a 20-second wait when leaving it,
 * and a change that arrives while it is still queued cancels it. Events flow only after
 * registerActivityLifecycleCallbacks is called with the Application.
 */
package com.tortelin.mylibrary.manager;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * App前后台状态管理类
 */
public class AppForegroundStateManager {

    public static AppForegroundStateManager getInstance() {
        return AppForegroundStateManager.SingletonHolder.INSTANCE;
    }

    /**
     * 20 * 1000 = 20000 ms, the wait before a move to the background is confirmed to listeners.
     */
    public static final long APP_CLOSED_VALIDATION_TIME_IN_MS = 20 * 1000;
    private static final int MESSAGE_NOTIFY_LISTENERS = 1;

    private Set<OnAppForegroundStateChangeListener> mListeners = new HashSet<>();
    private AppForegroundState mAppForegroundState = AppForegroundState.NOT_IN_FOREGROUND;
    /**
     * Running totals of started and stopped activities; both go back to 0 only when a background
     * confirmation is handled.
     */
    private int mStart = 0;
    private int mStop = 0;
    private AppForegroundStateManager.NotifyListenersHandler mHandler;

    public void registerActivityLifecycleCallbacks(Application application) {
        application.registerActivityLifecycleCallbacks(this.mActivityLifecycleCallbacks);
    }

    private Application.ActivityLifecycleCallbacks mActivityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {

        public void onActivityPaused(Activity activity) {
        }

        public void onActivityResumed(Activity activity) {
        }

        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        }

        public void onActivityDestroyed(Activity activity) {
        }

        public void onActivityCreated(Activity activity, Bundle bundle) {
        }

        public void onActivityStarted(Activity activity) {
            AppForegroundStateManager.this.mStart = AppForegroundStateManager.this.mStart + 1;
            AppForegroundStateManager.this.determineAppForegroundState();
        }

        public void onActivityStopped(Activity activity) {
            AppForegroundStateManager.this.mStop = AppForegroundStateManager.this.mStop + 1;
            AppForegroundStateManager.this.determineAppForegroundState();
        }
    };

    private synchronized void determineAppForegroundState() {
        AppForegroundState oldAppForegroundState = this.mAppForegroundState;
        // With 2 starts and 1 stop the app is in the foreground; one more stop makes the totals
        // equal and flips it to NOT_IN_FOREGROUND, so listeners get NOT_IN_FOREGROUND_IMMEDIATELY
        // first and a confirmation is scheduled.
        this.mAppForegroundState = this.mStart > this.mStop ? AppForegroundState.IN_FOREGROUND :
                AppForegroundState.NOT_IN_FOREGROUND;
        if (this.mAppForegroundState != oldAppForegroundState) {
            if (this.mAppForegroundState == AppForegroundState.NOT_IN_FOREGROUND) {
                this.notifyListeners(AppForegroundState.NOT_IN_FOREGROUND_IMMEDIATELY);
            } else {
                this.notifyListeners(AppForegroundState.IN_FOREGROUND_IMMEDIATELY);
            }

            this.validateThenNotifyListeners();
        }

    }

    private void notifyListeners(AppForegroundState appForegroundState) {
        // A listener that adds or removes listeners inside its callback changes the HashSet
        // mid-iteration and causes ConcurrentModificationException.
        Iterator iterator = this.mListeners.iterator();

        while(iterator.hasNext()) {
            OnAppForegroundStateChangeListener listener = (OnAppForegroundStateChangeListener)iterator.next();
            listener.onAppForegroundStateChange(appForegroundState);
        }

    }

    private void validateThenNotifyListeners() {
        // A pending confirmation means the state flipped back before delivery, so it is dropped
        // and nothing new is queued. Returning within 20 seconds of leaving cancels the background
        // confirmation, and listeners see only IN_FOREGROUND_IMMEDIATELY for the return.
        if (this.mHandler.hasMessages(MESSAGE_NOTIFY_LISTENERS)) {
            this.mHandler.removeMessages(MESSAGE_NOTIFY_LISTENERS);
        } else if (this.mAppForegroundState == AppForegroundState.IN_FOREGROUND) {
            this.mHandler.sendEmptyMessage(MESSAGE_NOTIFY_LISTENERS);
        } else {
            this.mHandler.sendEmptyMessageDelayed(MESSAGE_NOTIFY_LISTENERS, APP_CLOSED_VALIDATION_TIME_IN_MS);
        }

    }

    private AppForegroundStateManager() {
        // The handler uses the main looper, so confirmations are delivered on the main thread.
        this.mHandler = new AppForegroundStateManager.NotifyListenersHandler(Looper.getMainLooper());
    }

    public void addListener(@NonNull AppForegroundStateManager.OnAppForegroundStateChangeListener listener) {
        // Backed by a HashSet, so adding the same listener twice registers it once and
        // notification order is unspecified.
        this.mListeners.add(listener);
    }

    public void removeListener(AppForegroundStateManager.OnAppForegroundStateChangeListener listener) {
        this.mListeners.remove(listener);
    }

    public boolean isAppInForeground() {
        return this.mAppForegroundState == AppForegroundState.IN_FOREGROUND;
    }

    /**
     * Only listeners that also implement OnAppBackgroundStateChangeListener receive onAppExit; the
     * foreground state and counters stay as they are.
     */
    public void exitApp(){
        Iterator iterator = this.mListeners.iterator();

        while(iterator.hasNext()) {
            OnAppForegroundStateChangeListener listener = (OnAppForegroundStateChangeListener)iterator.next();
            if(listener instanceof OnAppBackgroundStateChangeListener){
                ((OnAppBackgroundStateChangeListener) listener).onAppExit();
            }
        }
    }

    public interface OnAppForegroundStateChangeListener {
        void onAppForegroundStateChange(AppForegroundStateManager.AppForegroundState state);
    }

    public interface OnAppBackgroundStateChangeListener extends OnAppForegroundStateChangeListener {
        void onAppExit();
    }

    public class NotifyListenersHandler extends Handler {
        private NotifyListenersHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch(msg.what) {
                case MESSAGE_NOTIFY_LISTENERS:
                    if (AppForegroundStateManager.this.mAppForegroundState == AppForegroundState.NOT_IN_FOREGROUND) {
                        AppForegroundStateManager.this.mStart = AppForegroundStateManager.this.mStop = 0;
                    }

                    // Reports the state at the time the message is handled, not the state that
                    // scheduled it.
                    AppForegroundStateManager.this.notifyListeners(AppForegroundStateManager.this.mAppForegroundState);
                    break;
                default:
                    super.handleMessage(msg);
            }

        }
    }

    public static class SingletonHolder {
        public static final AppForegroundStateManager INSTANCE = new AppForegroundStateManager();

        private SingletonHolder() {
        }
    }

    /**
     * The IMMEDIATELY values are sent as soon as the counts change state; IN_FOREGROUND and
     * NOT_IN_FOREGROUND come later from the handler as the confirmation.
     */
    public static enum AppForegroundState {
        IN_FOREGROUND,
        IN_FOREGROUND_IMMEDIATELY,
        NOT_IN_FOREGROUND,
        NOT_IN_FOREGROUND_IMMEDIATELY;

        private AppForegroundState() {
        }
    }
}
