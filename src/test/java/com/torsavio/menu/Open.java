package com.torsavio.menu;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.aliyun.iot.aep.sdk.standin.VirtualCloud;
import com.aliyun.iot.ilop.helper.BindDeviceHelper;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;
import com.tortelin.mylibrary.cache.CacheUtils;
import com.tortelin.mylibrary.router.RouterUtil;
import com.tortelin.zalbezo.host.Screen;
import com.tortelin.zalbezo.ui.login.SplashAct;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.UUID;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/** Opens the recipe screens the way the program does: from its start, or by a huofen:// link. */
final class Open {
    private Open() {
    }

    /** A later start (privacy agreed, welcome pages seen): the launcher opens the main screen. */
    static Activity mainScreen() throws ClassNotFoundException {
        CacheUtils.init();
        CacheUtils.APP.put("showPrivacy", "true");
        CacheUtils.APP.put("hasShowWelcome", "true");
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), SplashAct.class.getName());
        SplashAct splash = Screen.launch(SplashAct.class, intent);
        settle();
        return Screen.followStart(splash);
    }

    /** Follows a link from the application, as a device page or a push does, and starts what it opens. */
    static Activity link(String link) throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        RouterUtil.excuter(link, app);
        // A route that needs sign-in passes ARouter's interceptors on its own thread first.
        Intent next = null;
        for (int i = 0; i < 40 && next == null; i++) {
            settle();
            next = screen(shadowOf(app).getNextStartedActivity());
            if (next == null) {
                pause();
            }
        }
        if (next == null) {
            throw new AssertionError("nothing opened for " + link);
        }
        return start(next);
    }

    /** Starts the activity that this screen (or, when it started none, the application) opened last. */
    static Activity next(Activity from) throws ClassNotFoundException {
        return start(nextIntent(from));
    }

    /** The intent of the activity that this screen (or the application) asked to start last. */
    static Intent nextIntent(Activity from) {
        // A route passes ARouter's interceptors on their own thread before it starts the activity.
        Intent next = null;
        for (int i = 0; i < 40 && next == null; i++) {
            settle();
            next = screen(shadowOf(from).getNextStartedActivity());
            if (next == null) {
                next = screen(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
            }
            if (next == null) {
                pause();
            }
        }
        if (next == null) {
            throw new AssertionError("nothing opened from " + from.getClass().getSimpleName());
        }
        return next;
    }

    /**
     * The picker library keeps the time of its last accepted tap (on Robolectric's clock, which starts anew each test)
     * in a static double-tap guard, so a tap of one test can swallow the first tap of the next: clear it.
     */
    static void clearPickerTapGuard() throws ReflectiveOperationException {
        java.lang.reflect.Field last = com.luck.picture.lib.utils.DoubleUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0L);
    }

    /** The intent if it opens a screen of the app; null for a system request (a photo page's permission prompt). */
    private static Intent screen(Intent intent) {
        return intent == null || intent.getComponent() == null ? null : intent;
    }

    @SuppressWarnings("unchecked")
    static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Screen.launch(cls, intent);
        settle();
        return activity;
    }

    /** A signed-in user (the account that the app keeps after its sign-in). */
    static void signIn() {
        CacheUtils.init();
        com.tortelin.mylibrary.bean.LoginBean user = new com.tortelin.mylibrary.bean.LoginBean();
        user.setId("1001");
        user.setToken("token-1001");
        com.tortelin.mylibrary.util.UserLocalDataUtil.saveUserInfo(user);
    }

    /**
     * A signed-in user with an integrated stove of the given model bound to the account, switched on, oven door shut,
     * oven idle, no fault, in the app's device list.
     */
    static VirtualCloud.Device boundIdleStove(String productKey, String model) throws Exception {
        signIn();
        VirtualCloud.get().login("auth-code");
        String dn = "stove-" + UUID.randomUUID();
        VirtualCloud.Device stove = VirtualCloud.get().provision(productKey, dn);
        stove.productModel = model;
        VirtualCloud.get().bindByToken(productKey, dn, stove.token);
        VirtualCloud.get().setProperties(stove.iotId,
                new JSONObject("{\"SysPower\":1,\"LStOvState\":0,\"LStOvDoorState\":0,\"ErrorCode\":0,\"ErrorCodeShow\":0}"));
        BindDeviceHelper.get().refreshDevices();
        await(() -> BindDeviceHelper.get().getDevices().size() == 1);
        return stove;
    }

    /** Unbinds the stove (if one was bound) and signs out of the cloud and the app's device list. */
    static void unbindAndSignOut(VirtualCloud.Device stove) throws Exception {
        settle();
        if (stove != null) {
            VirtualCloud.get().unbind(stove.iotId);
        }
        VirtualCloud.get().logout();
        BindDeviceHelper.get().loginOut();
        CacheUtils.ACCOUNT.put("selectDeviceNew", "");
    }

    /** Whether the app has set the property on the device. */
    static boolean sent(String iotId, String name) {
        try {
            return VirtualCloud.get().properties(iotId).has(name);
        } catch (VirtualCloud.CloudException e) {
            return false;
        }
    }

    /** The user's pick of one picture in the gallery (the picker library's screen), handed back through its callback. */
    static void pickFromGallery(File picture) {
        LocalMedia picked = LocalMedia.create();
        picked.setPath(picture.getAbsolutePath());
        picked.setRealPath(picture.getAbsolutePath());
        ArrayList<LocalMedia> pick = new ArrayList<>();
        pick.add(picked);
        SelectorProviders.getInstance().getSelectorConfig().onResultCallListener.onResult(pick);
    }

    /** Waits for work on other threads (the pages that ask on threads of their own), letting the main looper run. */
    static void await(java.util.function.BooleanSupplier done) {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            settle();
            pause();
        }
        settle();
    }

    /** The activity that a route opened without a context started from the application. */
    static Intent started() {
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        if (next[0] == null) {
            throw new AssertionError("nothing was started");
        }
        return next[0];
    }

    private static void pause() {
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Lets the main looper run, the delayed posts included. */
    static void settle() {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
    }
}
