/*
 * Runs the main screen against a local server that answers only /api/template/9, with data.content
 * holding either the skin JSON or an empty string, and follows the home tab's text colour. The
 * colour is plain after launch and after recreate, takes the skin after a resume once content
 * holds SKIN, and turns plain again after a resume once content is empty. The AtomicReference is
 * read by the dispatcher on the server's thread and set by the test between resumes, so each fetch
 * sees the latest value. The appSkin cache entry is checked alongside the colour.
 */
package com.tortelin.mylibrary.util;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tortelin.mylibrary.R;
import com.tortelin.mylibrary.cache.CacheUtils;
import com.tortelin.zalbezo.testing.Idle;
import com.tortelin.zalbezo.testing.LocalServer;
import com.tortelin.zalbezo.testing.Routes;
import com.tortelin.zalbezo.ui.main.MainActivityRefactor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.atomic.AtomicReference;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The seasonal skin as the main screen uses it: fetched when the screen resumes, applied to the bottom tabs of the
 * screen that shows (also after the screen was made again), kept for the next start, and dropped when the server has
 * none.
 */
@RunWith(RobolectricTestRunner.class)
public class AppSkinTest {

    /**
     * One navigation entry with its selected and unselected icon paths; SKIN repeats it to give
     * mainNavigation five entries.
     */
    private static final String NAV = "{\"iconSelect\":\"/assets/skin/on.png\",\"iconUnSelect\":\"/assets/skin/off.png\"}";
    private static final String SKIN = "{\"mainNavigation\":[" + NAV + "," + NAV + "," + NAV + "," + NAV + "," + NAV + "]}";

    @Test
    public void theMainScreenAppliesTheServersSkinToItsTabsAndDropsItWhenTheSeasonEnds() throws Exception {
        Routes.startForThisTest();
        // The cache is initialised before the two flags are put into its APP store.
        CacheUtils.init();
        CacheUtils.APP.put("showPrivacy", "true");
        CacheUtils.APP.put("hasShowWelcome", "true");
        // Starts as the empty string, so the fetches made during launch and recreate carry no
        // skin.
        AtomicReference<String> content = new AtomicReference<>("");
        try (LocalServer local = LocalServer.start()) {
            // the main screen's tabs ask for more than the skin: only the skin is answered
            local.server.setDispatcher(new Dispatcher() {
                @Override
                public MockResponse dispatch(RecordedRequest request) {
                    // Every other path gets a 404, so only the skin request succeeds.
                    if (!"/api/template/9".equals(request.getPath())) {
                        return new MockResponse().setResponseCode(404);
                    }
                    // Gson turns the string into a quoted, escaped JSON string, so the skin
                    // travels as a string value and not as an object; empty content gives
                    // {"content":""}.
                    String data = "{\"content\":" + new Gson().toJson(content.get()) + "}";
                    return new MockResponse().setHeader("Content-Type", "application/json")
                            .setBody("{\"status\":200,\"returnCode\":200,\"msg\":\"ok\",\"data\":" + data + "}");
                }
            });
            ActivityController<MainActivityRefactor> controller = Robolectric.buildActivity(MainActivityRefactor.class,
                    new Intent(RuntimeEnvironment.getApplication(), MainActivityRefactor.class)).setup();
            // Lets the first fetch finish before the screen is made again.
            Idle.settle();
            // the screen is made again (a rotation, a dark-mode switch): the old one is gone
            controller.recreate();
            Idle.settle();
            // After recreate, controller.get() returns the new activity, so the tab is looked up
            // on that one.
            MainActivityRefactor main = controller.get();
            TextView home = main.findViewById(R.id.tv_home);
            int skinned = main.getResources().getColor(R.color.hxr_font_color_3);
            int plain = main.getResources().getColor(R.color.refactor_selector_main_tab_textcolor);
            // Still plain, because the skin fetched so far was empty.
            assertEquals(plain, home.getCurrentTextColor());

            content.set(SKIN);
            // Pausing and resuming makes the screen fetch again, now with SKIN as content.
            controller.pause().resume();
            // The reply comes back asynchronously, so the colour is polled rather than read once.
            assertTrue("the selected tab takes the skin", Idle.until(() -> home.getCurrentTextColor() == skinned));
            assertFalse("the skin is kept for the next start", TextUtils.isEmpty(CacheUtils.APP.get("appSkin")));

            content.set("");
            controller.pause().resume();
            assertTrue("the tabs go back to the app's own look", Idle.until(() -> home.getCurrentTextColor() == plain));
            // Empty content clears the stored skin too, not only the tab colours.
            assertTrue(TextUtils.isEmpty(CacheUtils.APP.get("appSkin")));
        }
    }
}
