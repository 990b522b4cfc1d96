/*
 * Drives the debug panel's tools under Robolectric after a full start. The launcher intent starts
 * the splash page, and Screen.followStart follows it to the main page. The application's queue of
 * started intents is then emptied, so each later check sees only what one tool opened. Each tool's
 * onClick receives the application. The opened helper takes the next queued intent, checks its
 * class and launches it with Screen.launch. The tools must run in the order written, because each
 * opened call removes exactly one intent from the queue.
 */
package com.tortelin.zalbezo.debug;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.aliyun.iot.ilop.debug.DeviceDebugActivity;
import com.torsavio.component_account.activity.login.LoginAct;
import com.tortelin.mylibrary.cache.CacheUtils;
import com.tortelin.mylibrary.net.host.HostRepository;
import com.tortelin.mylibrary.net.host.HostShared;
import com.tortelin.mylibrary.web.BizWebViewActivity;
import com.tortelin.mylibrary.web.JsBridgeTest;
import com.tortelin.zalbezo.R;
import com.tortelin.zalbezo.host.Screen;
import com.tortelin.zalbezo.ui.login.SplashAct;
import com.tortelin.zalbezo.ui.main.MainActivityRefactor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The debug panel's own tools, each tapped as the panel taps it (onClick with the application) after a normal start. */
@RunWith(RobolectricTestRunner.class)
public class DebugToolsTest {

    /** The page that the application was asked to open last, started as the system would. */
    private static <T extends Activity> T opened(Class<T> cls) {
        // Reads the application's queue, not an activity's, because each tool's onClick is given
        // the application here. getNextStartedActivity removes the intent it returns, so a second
        // call sees the next one.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(cls.getSimpleName() + " asked for", next);
        // Compares full class names, so a page with the same simple name in another package does
        // not pass.
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return Screen.launch(cls, next);
    }

    @Test
    public void eachToolOpensItsPage() throws Exception {
        HostShared.saveHost(""); // the built-in host list, not one that an earlier test's local server left
        // Both cache flags are set before the splash page starts, and the start is then expected
        // to end on MainActivityRefactor, as the next assertion checks.
        CacheUtils.APP.put("showPrivacy", "true");
        CacheUtils.APP.put("hasShowWelcome", "true");
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), SplashAct.class.getName());
        assertTrue(Screen.followStart(Screen.launch(SplashAct.class, launch)) instanceof MainActivityRefactor);
        Application app = RuntimeEnvironment.getApplication();
        // Without this drain, the first opened call below would find an intent from the start
        // instead of the environment tool's page.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // what the start itself opened
        }

        new EnvSwitchKit().onClick(app);
        SwitchIpActivity hosts = opened(SwitchIpActivity.class);
        // Picks one host entry and confirms it. The saved host is read back through a new
        // HostRepository, and a login page is expected to be started after the switch.
        hosts.findViewById(R.id.tv_huofen_cs).performClick();
        hosts.findViewById(R.id.v_confirm).performClick();
        assertEquals("the test host saved", "https://club-test.example/", new HostRepository().getHost());
        assertFalse(opened(LoginAct.class).isFinishing());

        new WebKit().onClick(app);
        // Finds the system WebView inside the page's window and reads, from its shadow, the last
        // URL it was asked to load.
        WebView web = JsBridgeTest.systemWebView(opened(BizWebViewActivity.class).getWindow().getDecorView());
        Uri page = Uri.parse(shadowOf(web).getLastLoadedUrl());
        assertEquals("file:///android_asset/index.html", page.toString());
        try (InputStream asset = app.getAssets().open(page.getPath().substring("/android_asset/".length()))) {
            assertTrue(asset.read() >= 0);
        }

        new DeviceControlKit(R.mipmap.ic_launcher, R.string.doraemon_debug_device, 0).onClick(app);
        // A page that finished itself while being created or resumed would report isFinishing, so
        // this shows the device page stayed open.
        assertFalse(opened(DeviceDebugActivity.class).isFinishing());
    }
}
