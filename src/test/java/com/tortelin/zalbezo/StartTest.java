/*
 * Drives the splash screen under Robolectric through three start situations and checks what
 * follows each. Every test launches the splash screen with a launcher intent from launch() and
 * looks for the privacy dialog through privacyDialog(). The test then taps a dialog button and
 * idles the main looper so the click's posted work runs, or it seeds the cache flags "showPrivacy"
 * and "hasShowWelcome" before launching. Screen.followStart then reports which activity the splash
 * screen opened.
 */
package com.tortelin.zalbezo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import androidx.viewpager2.widget.ViewPager2;

import com.tortelin.mylibrary.cache.CacheUtils;
import com.tortelin.zalbezo.host.Screen;
import com.tortelin.zalbezo.ui.login.SplashAct;
import com.tortelin.zalbezo.ui.login.WelcomeAct;
import com.tortelin.zalbezo.ui.main.MainActivityRefactor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The program's start: privacy consent on the first start, then the welcome pages, then the main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private static SplashAct launch() {
        // Sends the same MAIN intent with the LAUNCHER category that a home screen sends, aimed at
        // SplashAct, so the splash screen takes its normal cold-start path.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), SplashAct.class.getName());
        return Screen.launch(SplashAct.class, intent);
    }

    private static Dialog privacyDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Gives null when the latest dialog is gone, hidden or has no tv_know view, so a later or
        // unrelated dialog is never taken for the privacy dialog.
        return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.tv_know) != null ? dialog : null;
    }

    @Test
    public void firstStartShowsThePrivacyDialog() {
        SplashAct splash = launch();
        assertNotNull("privacy dialog shown", privacyDialog());
        // No started activity shows that the splash screen waits for consent instead of moving on.
        assertNull("nothing else opens before consent", shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void agreeOpensTheWelcomePages() throws Exception {
        SplashAct splash = launch();
        privacyDialog().findViewById(R.id.tv_know).performClick();
        // Idling runs what the click posted, so the cache write and the next activity start exist
        // before the asserts read them.
        shadowOf(getMainLooper()).idle();
        // Agreeing stores "true" under showPrivacy, the same value the later-start test seeds to
        // skip the dialog.
        assertEquals("true", CacheUtils.APP.get("showPrivacy"));
        Activity next = Screen.followStart(splash);
        assertTrue(next instanceof WelcomeAct);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void laterStartOpensTheMainScreenWithFiveTabs() throws Exception {
        // init comes before the puts so the cache can take the two flags; with both set, the
        // splash screen skips consent and the welcome pages.
        CacheUtils.init();
        CacheUtils.APP.put("showPrivacy", "true");
        CacheUtils.APP.put("hasShowWelcome", "true");
        SplashAct splash = launch();
        assertNull(privacyDialog());
        Activity next = Screen.followStart(splash);
        assertTrue(next instanceof MainActivityRefactor);
        ViewPager2 pager = next.findViewById(R.id.viewpager);
        // The pager holds five tab pages and starts on the index that MainTab.HOME maps to.
        assertEquals(5, pager.getAdapter().getItemCount());
        assertEquals("the home tab first", MainActivityRefactor.MainTab.HOME.getTabId(), pager.getCurrentItem());
    }

    @Test
    public void disagreeClosesTheApp() {
        SplashAct splash = launch();
        privacyDialog().findViewById(R.id.tv_disagree).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(splash.isFinishing());
        // Disagreeing finishes the splash screen without storing consent, so the next start asks
        // again.
        assertNull(CacheUtils.APP.get("showPrivacy"));
    }
}
