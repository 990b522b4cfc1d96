/*
 * Opens a plain screen, then two web pages through the JsBridgeTest helpers, and has the top page
 * post a controller back message with index 2. The script returned to the page must report code 0.
 * Both web page screens must be finishing, and the plain screen opened first must stay.
 */
package com.tortelin.mylibrary.manager;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.tortelin.mylibrary.web.JsBridgeTest;
import com.tortelin.zalbezo.testing.Routes;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The activity stack as H5 pages use it: a page asks to go back N pages, and the stack closes those screens. */
@RunWith(RobolectricTestRunner.class)
public class ActivityStackTest {

    @Before
    public void setUp() {
        Routes.startForThisTest();
    }

    /**
     * Unwraps context wrappers until an Activity appears, since a view's context can wrap its
     * activity. If the chain has no Activity, the cast throws, unless the chain ends in null,
     * which is returned.
     */
    private static Activity activityOf(WebView web) {
        Context context = web.getContext();
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (Activity) context;
    }

    @Test
    public void aPageThatGoesBackTwoPagesClosesItselfAndThePageBelowOnly() throws Exception {
        Activity screen = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WebView first = JsBridgeTest.openPage("https://h5.example/flow/step1.html");
        WebView second = JsBridgeTest.openPage("https://h5.example/flow/step2.html");

        // Index 2 counts the calling page itself, so the second and first pages close and the
        // screen below them does not.
        String script = JsBridgeTest.postMessage(second, "controller", "back", "{\"index\":2}", "cbBack");
        assertTrue(script, script.contains("\"code\":0"));
        assertTrue(activityOf(second).isFinishing());
        assertTrue(activityOf(first).isFinishing());
        assertFalse(screen.isFinishing());
    }
}
