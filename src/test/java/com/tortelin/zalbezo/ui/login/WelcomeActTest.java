/*
 * Robolectric tests of the first-run welcome pages, driven by WelcomeAct.dispatchClick at an x
 * position in the left or right quarter of the display. They read the pager's current item after
 * each tap and, when the last page is left, check the cache flag, the started main screen and that
 * the welcome screen finishes.
 */
package com.tortelin.zalbezo.ui.login;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.tortelin.mylibrary.cache.CacheUtils;
import com.tortelin.mylibrary.util.PhoneUtils;
import com.tortelin.zalbezo.host.Screen;
import com.tortelin.zalbezo.ui.main.MainActivityRefactor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The first-run welcome pages: a tap on the right half goes forward, on the left half back; past the last page the main screen opens. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActTest {

    /** Notifications are allowed already, so the welcome pages ask for nothing on their way. */
    @Before
    public void notificationsAllowed() {
        // Granting POST_NOTIFICATIONS on the shadow application before launch keeps any permission
        // request off the path between pages.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
    }

    /**
     * Each test gets a fresh WelcomeAct from an explicit intent.
     */
    private static WelcomeAct launch() {
        return Screen.launch(WelcomeAct.class, new Intent(RuntimeEnvironment.getApplication(), WelcomeAct.class));
    }

    /**
     * Three quarters of the display width, well inside the right half; for a width of 320 this
     * gives 240.0.
     */
    private static float right(Activity a) {
        // The product is an int before the float division, so 320 * 3 = 960 and 960 / 4f = 240.0.
        return PhoneUtils.displayWidth(a) * 3 / 4f;
    }

    /**
     * One quarter of the width, inside the left half; for a width of 320 this gives 80.0.
     */
    private static float left(Activity a) {
        return PhoneUtils.displayWidth(a) / 4f;
    }

    @Test
    public void tappingThroughTheFivePagesOpensTheMainScreen() throws Exception {
        WelcomeAct welcome = launch();
        // Pages are numbered from 0.
        assertEquals(0, welcome.banner.getCurrentItem());
        // Four right taps move from page 0 to page 4, the fifth and last page, checking each step.
        for (int page = 1; page < 5; page++) {
            WelcomeAct.dispatchClick(welcome, right(welcome));
            assertEquals(page, welcome.banner.getCurrentItem());
        }
        // Peeking leaves the queue untouched, so the start that follows the next tap can still be
        // read.
        assertNull("nothing opens before the last page is left", shadowOf(welcome).peekNextStartedActivity());
        // This fifth right tap is on the last page, so it leaves the pages instead of moving the
        // pager.
        WelcomeAct.dispatchClick(welcome, right(welcome));
        // Leaving the last page records in the app cache that the welcome has been shown, which
        // keeps it from being offered again.
        assertEquals("true", CacheUtils.APP.get("hasShowWelcome"));
        assertTrue(Screen.followStart(welcome) instanceof MainActivityRefactor);
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void leftHalfGoesBackButNotBeforeTheFirstPage() {
        WelcomeAct welcome = launch();
        WelcomeAct.dispatchClick(welcome, right(welcome));
        WelcomeAct.dispatchClick(welcome, right(welcome));
        assertEquals(2, welcome.banner.getCurrentItem());
        WelcomeAct.dispatchClick(welcome, left(welcome));
        assertEquals(1, welcome.banner.getCurrentItem());
        WelcomeAct.dispatchClick(welcome, left(welcome));
        assertEquals(0, welcome.banner.getCurrentItem());
        // on the first page the left half also goes forward: there is no earlier page
        WelcomeAct.dispatchClick(welcome, left(welcome));
        // From page 0 a left tap lands on page 1, the same as a right tap.
        assertEquals(1, welcome.banner.getCurrentItem());
    }

    @Test
    public void leftHalfOnTheLastPageGoesBackInsteadOfLeaving() {
        WelcomeAct welcome = launch();
        // Four right taps reach page 4, the last one.
        for (int i = 0; i < 4; i++) {
            WelcomeAct.dispatchClick(welcome, right(welcome));
        }
        WelcomeAct.dispatchClick(welcome, left(welcome));
        assertEquals(3, welcome.banner.getCurrentItem());
        assertFalse(welcome.isFinishing());
        // The flag is still unset, so a left tap on the last page neither ends the welcome nor
        // marks it as shown.
        assertNull(CacheUtils.APP.get("hasShowWelcome"));
    }
}
