/*
 * Robolectric tests that open the splash screen with a VIEW intent carrying a link and check which
 * screen it starts next. Each test goes through open(), which launches the splash, waits on the
 * main looper until a started activity appears, checks that the splash is finishing, and returns
 * that start intent for the test to inspect.
 */
package com.tortelin.zalbezo.ui.login;

import android.content.Intent;
import android.net.Uri;

import com.tortelin.mylibrary.cache.CacheUtils;
import com.tortelin.zalbezo.host.Screen;
import com.tortelin.zalbezo.testing.Idle;
import com.tortelin.zalbezo.testing.Routes;
import com.tortelin.zalbezo.ui.main.MainActivityRefactor;
import com.tortelin.zalbezo.ui.mine.ComplainAct;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Opening the app from a link: the linked page opens instead of the main screen; a link to no page opens the main one. */
@RunWith(RobolectricTestRunner.class)
public class SplashLinkTest {

    /**
     * Sets the privacy and welcome flags to "true" in the app cache so that the splash's next
     * screen depends on the link alone; Routes.startForThisTest comes first, before the cache is
     * initialised.
     */
    @Before
    public void consented() {
        Routes.startForThisTest();
        CacheUtils.init();
        CacheUtils.APP.put("showPrivacy", "true");
        CacheUtils.APP.put("hasShowWelcome", "true");
    }

    /**
     * The intent is explicit (setClassName) but keeps ACTION_VIEW and the link as its data, so the
     * splash reads the link as if it came from outside.
     */
    private static Intent open(String link) {
        SplashAct splash = Screen.launch(SplashAct.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link))
                .setClassName(RuntimeEnvironment.getApplication(), SplashAct.class.getName()));
        // A one-element array because the lambda can only capture effectively final locals, yet it
        // must hand the polled intent back.
        Intent[] next = new Intent[1];
        // Each poll takes the next started activity from the shadow and stores it, so the loop
        // stops on the first start and keeps that intent.
        Idle.until(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        assertTrue("the splash closes", splash.isFinishing());
        return next[0];
    }

    @Test
    public void aLinkOpensItsPage() {
        Intent next = open("huofen://app/mine/complaints?from=sms");
        assertEquals(ComplainAct.class.getName(), next.getComponent().getClassName());
        // The query parameter from=sms reaches the linked page as the string extra "from" with the
        // value "sms".
        assertEquals("sms", next.getStringExtra("from"));
    }

    @Test
    public void aLinkToNoPageOpensTheMainScreen() {
        // A well-formed link whose path names no known page falls back to the main screen instead
        // of leaving the splash with nowhere to go.
        Intent next = open("huofen://app/no/such-page");
        assertEquals(MainActivityRefactor.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aLinkWithNoSchemeOpensTheMainScreen() {
        // Without a scheme the string is not treated as an app link, so the main screen opens.
        Intent next = open("app/mine/complaints");
        assertEquals(MainActivityRefactor.class.getName(), next.getComponent().getClassName());
    }
}
