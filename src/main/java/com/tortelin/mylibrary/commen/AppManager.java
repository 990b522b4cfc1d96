package com.tortelin.mylibrary.commen;

import android.app.Activity;

import java.util.Stack;

/**
 * The open screens of the older activities (BaseActivity registers itself here), so that one or
 * all of them can be closed from elsewhere.
 */
public class AppManager {
    private static final AppManager INSTANCE = new AppManager();
    private final Stack<Activity> mActivities = new Stack<>();

    private AppManager() {
    }

    public static AppManager getAppManager() {
        return INSTANCE;
    }

    public synchronized void addActivity(Activity activity) {
        if (activity != null && !mActivities.contains(activity)) {
            mActivities.add(activity);
        }
    }

    public synchronized Activity currentActivity() {
        return mActivities.isEmpty() ? null : mActivities.lastElement();
    }

    /**
     * Forgets the screen and finishes it if it is still running.
     */
    public synchronized void finishActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        mActivities.remove(activity);
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }

    public synchronized void finishActivity(Class<?> cls) {
        for (Activity activity : new Stack<Activity>() {{ addAll(mActivities); }}) {
            if (activity.getClass().equals(cls)) {
                finishActivity(activity);
            }
        }
    }

    public synchronized void finishAllActivity() {
        while (!mActivities.isEmpty()) {
            finishActivity(mActivities.lastElement());
        }
    }
}
