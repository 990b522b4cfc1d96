package com.tortelin.zalbezo.testing;

import com.alibaba.android.arouter.core.InterceptorServiceImpl;
import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.launcher.ARouter;
import com.tortelin.mylibrary.router.RouterUtil;

import java.lang.reflect.Field;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.RuntimeEnvironment;

/**
 * ARouter keeps its start in statics, and all tests share one JVM: each test gets a new application, but the
 * program's start (RouterUtil.init) leaves ARouter as it is once it has started, so routes opened without a context
 * would start from the first test's application, and the interceptors would keep that one too. This forgets that
 * start and lets the program's start make it again for the current application.
 */
public final class Routes {
    private Routes() {
    }

    public static void startForThisTest() {
        try {
            LogisticsCenter.suspend();
            clear(ARouter.class, "hasInit");
            clear(Class.forName("com.alibaba.android.arouter.launcher._ARouter"), "hasInit");
            clear(InterceptorServiceImpl.class, "interceptorHasInit");
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        RouterUtil.init(RuntimeEnvironment.getApplication());
        forgetEarlierSubscribers();
    }

    /**
     * Screens of earlier tests stay alive (nothing destroys them) and stay registered on the default EventBus: an
     * event of this test would reach them too. A new default bus holds only what this test registers.
     */
    private static void forgetEarlierSubscribers() {
        try {
            Field field = EventBus.class.getDeclaredField("defaultInstance");
            field.setAccessible(true);
            field.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static void clear(Class<?> cls, String flag) throws ReflectiveOperationException {
        Field field = cls.getDeclaredField(flag);
        field.setAccessible(true);
        field.setBoolean(null, false);
    }
}
