/*
 * Launches the main screen against a local server that answers the update check and a popup list
 * with one entry. The test polls until the popup dialog's view exists, checks that its banner
 * holds exactly one page, and checks that clicking that page starts the web view activity. Setup
 * stores the consent keys and saves no user, and teardown resets the update manager singleton.
 */
package com.tortelin.zalbezo.ui.home;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.tortelin.mylibrary.cache.CacheUtils;
import com.tortelin.zalbezo.R;
import com.tortelin.zalbezo.host.Screen;
import com.tortelin.zalbezo.testing.Idle;
import com.tortelin.zalbezo.testing.LocalServer;
import com.tortelin.zalbezo.testing.Routes;
import com.tortelin.zalbezo.ui.home.widget.HomeImagesDialog;
import com.tortelin.zalbezo.ui.main.MainActivityRefactor;
import com.tortelin.zalbezo.ui.webview.CommentWebviewAct;
import com.tortelin.zalbezo.util.apkupdate.IAppVersionUpdateManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home pop-ups: once the main screen's update check finds nothing new, the server's pop-ups show; a tap opens the link. */
@RunWith(RobolectricTestRunner.class)
public class HomePopupsTest {

    @Before
    public void consented() {
        // Unlike the other home tests, no user is saved here.
        Routes.startForThisTest();
        CacheUtils.init();
        CacheUtils.APP.put("showPrivacy", "true");
        CacheUtils.APP.put("hasShowWelcome", "true");
    }

    @After
    public void tearDown() {
        IAppVersionUpdateManager.getInstance().clean();
    }

    /**
     * The first HomeImagesDialog whose view exists, or null while none has been created.
     */
    private static HomeImagesDialog popups(MainActivityRefactor main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeImagesDialog && f.getView() != null) {
                return (HomeImagesDialog) f;
            }
        }
        return null;
    }

    @Test
    public void thePopUpsShowAfterTheUpdateCheckAndATapOpensItsLink() throws Exception {
        String page = "https://www.app.example/act/spring.html";
        // Uri.encode escapes the page's colon and slashes, so the whole page address travels as
        // the single value of the url query parameter.
        String link = "huofen://mine/H5?url=" + Uri.encode(page);
        try (LocalServer local = LocalServer.start()) {
            // The single popup has an empty image and this link, and total 1 matches that one
            // entry; every other path gets the not-found answer.
            local.answer("/api/config/upgrade", "{\"newVersion\":\"0.0.1\",\"upgrade\":1,\"forceUpgrade\":0}")
                    .answer("/api/popup", "{\"data\":[{\"id\":3,\"image\":\"\",\"link\":\"" + link + "\",\"type\":0}],"
                            + "\"page\":1,\"pageSize\":10,\"total\":1}")
                    .othersNotFound();
            MainActivityRefactor main = Screen.launch(MainActivityRefactor.class,
                    new Intent(RuntimeEnvironment.getApplication(), MainActivityRefactor.class));
            HomeImagesDialog[] dialog = new HomeImagesDialog[1];
            // Polls until the dialog's view exists, and keeps the dialog through the one-element
            // array that the lambda writes.
            assertTrue(Idle.until(() -> (dialog[0] = popups(main)) != null));

            Application app = RuntimeEnvironment.getApplication();
            while (shadowOf(app).getNextStartedActivity() != null) {
                // what the main screen opened on its own start is not the tap's
            }
            // The banner's first child holds one view per page, so one popup gives exactly one
            // page.
            ViewGroup banner = dialog[0].getView().findViewById(R.id.banner_img);
            ViewGroup pages = (ViewGroup) banner.getChildAt(0);
            assertEquals(1, pages.getChildCount());
            pages.getChildAt(0).performClick();
            Intent[] next = new Intent[1];
            // The result of until is not asserted here; the assertNotNull below fails instead when
            // no activity was started.
            Idle.until(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
            assertNotNull(next[0]);
            // The click on the page carrying the encoded link must start CommentWebviewAct.
            assertEquals(CommentWebviewAct.class.getName(), next[0].getComponent().getClassName());
        }
    }
}
