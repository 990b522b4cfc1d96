package data;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.tortelin.mylibrary.router.RouterUtil;
import com.tortelin.zalbezo.host.Screen;

import org.robolectric.RuntimeEnvironment;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/** Opens the screens of part components the way their callers do: a huofen:// link through RouterUtil. */
public final class Open {
    private Open() {
    }

    /** Follows the link from the application (as a device page or a push does) and starts the screen it opens. */
    public static Activity link(String link) throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        // what earlier screens started (a permission request, a player) is not what this link opens
        while (shadowOf(app).getNextStartedActivity() != null) {
        }
        RouterUtil.excuter(link, app);
        Intent next = started();
        if (next == null) {
            throw new AssertionError("nothing opened for " + link);
        }
        return start(next);
    }

    /** What the application starts next, waited for: routes (interceptors) continue on ARouter's own thread, then on the main one. */
    public static Intent started() {
        return started(RuntimeEnvironment.getApplication());
    }

    /** What this context (a screen, or the application) starts next, waited for as {@link #started()} waits. */
    private static Intent started(android.content.Context from) {
        Intent next = null;
        for (int i = 0; i < 40 && next == null; i++) {
            shadowOf(getMainLooper()).idle();
            next = from instanceof Activity ? shadowOf((Activity) from).getNextStartedActivity()
                    : shadowOf((Application) from).getNextStartedActivity();
            if (next == null) {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }
        return next;
    }

    /** Starts the activity that an intent names, as the system would. */
    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Screen.launch(cls, intent);
    }

    /** Starts the activity that this screen opened last (also for a result), waited for as a route needs, or fails. */
    public static Activity next(Activity from) throws ClassNotFoundException {
        Intent next = started(from);
        if (next == null) {
            throw new AssertionError("nothing opened from " + from.getClass().getSimpleName());
        }
        return start(next);
    }

    /** Starts the program as on a later start (privacy agreed, welcome seen) and returns the main screen. */
    public static Activity mainScreen() throws ClassNotFoundException {
        com.tortelin.mylibrary.cache.CacheUtils.init();
        com.tortelin.mylibrary.cache.CacheUtils.APP.put("showPrivacy", "true");
        com.tortelin.mylibrary.cache.CacheUtils.APP.put("hasShowWelcome", "true");
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), com.tortelin.zalbezo.ui.login.SplashAct.class.getName());
        Activity splash = Screen.launch(com.tortelin.zalbezo.ui.login.SplashAct.class, launch);
        return next(splash);
    }

    /** Shows the main screen's tab (0 explore, 1 food, 2 home, 3 service, 4 mine). */
    public static void tab(Activity main, int tab) {
        androidx.viewpager2.widget.ViewPager2 pager = main.findViewById(com.tortelin.zalbezo.R.id.viewpager);
        pager.setCurrentItem(tab, false);
        settle();
    }

    /** Signs a user in, as the login screen leaves it (the login reply in the account cache). */
    public static void login() {
        com.tortelin.mylibrary.bean.LoginBean bean = new com.tortelin.mylibrary.bean.LoginBean();
        bean.setId("9");
        bean.setToken("token-9");
        com.tortelin.mylibrary.util.UserLocalDataUtil.saveUserInfo(bean);
    }

    /** Lets the main looper run, the delayed posts included. */
    public static void settle() {
        shadowOf(getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
    }
}
