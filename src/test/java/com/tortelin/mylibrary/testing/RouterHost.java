package com.tortelin.mylibrary.testing;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/**
 * ARouter starts once per process and keeps the Application it started with, and it starts routes that are opened
 * without a screen (the reply observers' login route, the video route) from that Application. All tests run in one
 * JVM, where each test has a new Application: this points ARouter at the current one, as on a device, where there is
 * only one.
 */
public final class RouterHost {
    private RouterHost() {
    }

    public static void useThisApplication() {
        try {
            Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
            context.setAccessible(true);
            context.set(null, RuntimeEnvironment.getApplication());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
