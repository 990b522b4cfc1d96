/*
 * Launches the main screen for a saved user with id 7 against a local server, and checks the
 * notification prompt's two server calls. The server answers noticeShow with isShow 1 and
 * noticeTime with an empty object. Once the NotificationBottomDialog has a view, the recorded
 * requests must include a noticeTime body with close 0. A click on the cancel view must then add a
 * later noticeTime request with clickLater 1. Setup and teardown save and clear the user and reset
 * the update manager, as the other home tests do.
 */
package com.tortelin.zalbezo.ui.home;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.tortelin.mylibrary.bean.LoginBean;
import com.tortelin.mylibrary.cache.CacheUtils;
import com.tortelin.mylibrary.util.UserLocalDataUtil;
import com.tortelin.zalbezo.R;
import com.tortelin.zalbezo.host.Screen;
import com.tortelin.zalbezo.testing.Idle;
import com.tortelin.zalbezo.testing.LocalServer;
import com.tortelin.zalbezo.testing.Routes;
import com.tortelin.zalbezo.ui.home.notification.NotificationBottomDialog;
import com.tortelin.zalbezo.ui.main.MainActivityRefactor;
import com.tortelin.zalbezo.util.apkupdate.IAppVersionUpdateManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertTrue;

/**
 * The notification prompt on the home tab: the tab reports the permission state, the server says the prompt is due,
 * the prompt shows, and "later" is recorded on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationPromptTest {

    @Before
    public void signedIn() {
        Routes.startForThisTest();
        CacheUtils.init();
        CacheUtils.APP.put("showPrivacy", "true");
        CacheUtils.APP.put("hasShowWelcome", "true");
        LoginBean user = new LoginBean();
        user.setId("7");
        user.setToken("tok-1");
        UserLocalDataUtil.saveUserInfo(user);
    }

    @After
    public void signOut() {
        CacheUtils.clearUserData();
        IAppVersionUpdateManager.getInstance().clean();
    }

    /**
     * Returns the first NotificationBottomDialog whose view has been created, or null; the test
     * polls until it is non-null.
     */
    private static NotificationBottomDialog prompt(MainActivityRefactor main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof NotificationBottomDialog && f.getView() != null) {
                return (NotificationBottomDialog) f;
            }
        }
        return null;
    }

    @Test
    public void aDuePromptShowsAndLaterIsRecorded() throws Exception {
        try (LocalServer local = LocalServer.start()) {
            local.answer("/api/user/noticeTime", "{}").answer("/api/user/noticeShow", "{\"isShow\":1}").othersNotFound();
            MainActivityRefactor main = Screen.launch(MainActivityRefactor.class,
                    new Intent(RuntimeEnvironment.getApplication(), MainActivityRefactor.class));
            NotificationBottomDialog[] dialog = new NotificationBottomDialog[1];
            assertTrue(Idle.until(() -> (dialog[0] = prompt(main)) != null));
            // The body buffer is cloned before reading because readUtf8 consumes what it reads,
            // and this keeps the recorded request's body intact for later scans of seen.
            assertTrue(local.seen.stream().anyMatch(r -> r.getPath().startsWith("/api/user/noticeTime")
                    && r.getBody().clone().readUtf8().contains("\"close\":0")));

            // Counting the requests seen so far lets the check below skip them, so only a request
            // made after the cancel click can satisfy it and the earlier close 0 request cannot.
            int before = local.seen.size();
            dialog[0].getView().findViewById(R.id.tv_cancel).performClick();
            assertTrue(Idle.until(() -> local.seen.stream().skip(before).anyMatch(
                    r -> r.getPath().startsWith("/api/user/noticeTime") && bodyOf(r).contains("\"clickLater\":1"))));
        }
    }

    /**
     * Reads a recorded request's body from a clone, leaving the original buffer unread for any
     * later read.
     */
    private static String bodyOf(RecordedRequest r) {
        return r.getBody().clone().readUtf8();
    }
}
