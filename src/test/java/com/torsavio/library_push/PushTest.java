/*
 * Exercises the push channel under Robolectric in two ways. Notification taps go through
 * MarsJPushMessageReceiver.onNotifyMessageOpened with given extras. Device binding goes through
 * MarsPushManager.registerPushAfterLogin against a LocalServer. tap waits with Idle.until for the
 * first activity the application starts and returns that activity's class name.
 */
package com.torsavio.library_push;

import android.app.Application;
import android.content.Intent;

import com.torsavio.library_push.channel.jpush.MarsJPushMessageReceiver;
import com.tortelin.mylibrary.manager.ActivityStackManager;
import com.tortelin.mylibrary.bean.LoginBean;
import com.tortelin.mylibrary.util.UserLocalDataUtil;
import com.tortelin.zalbezo.testing.Idle;
import com.tortelin.zalbezo.testing.Routes;
import com.tortelin.zalbezo.testing.LocalServer;
import com.tortelin.zalbezo.ui.main.MainActivityRefactor;
import com.tortelin.zalbezo.ui.mine.ComplainAct;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.NotificationMessage;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Push: after login the device is bound to the user; a tapped notification opens its jumpAddress, or the main page
 * when it has none and no screen is open.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Before
    public void routesOfThisTest() {
        // This runs before each test, so every tap has the test's routes in place.
        Routes.startForThisTest();
    }

    /** Taps a notification with these extras and returns the class of the screen that the tap opens. */
    private static String tap(String extras) {
        NotificationMessage message = new NotificationMessage();
        message.notificationExtras = extras;
        Application app = RuntimeEnvironment.getApplication();
        new MarsJPushMessageReceiver().onNotifyMessageOpened(app, message);
        // A one-element array lets the lambda store the intent it finds, since a lambda cannot
        // assign a local variable.
        Intent[] started = new Intent[1];
        // Idle.until must return true, so a tap that starts nothing fails here rather than later
        // with a null intent.
        assertTrue(Idle.until(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null));
        return started[0].getComponent().getClassName();
    }

    @Test
    public void aTappedNotificationOpensItsAddress() {
        // The complaints address must open ComplainAct.
        assertEquals(ComplainAct.class.getName(), tap("{\"jumpAddress\":\"huofen://mine/complaints\"}"));
    }

    @Test
    public void aTapWithoutAnAddressOpensTheMainPageWhenNoScreenIsOpen() {
        // screens of earlier tests stay in the stack (nothing destroys them): close them
        ActivityStackManager.getInstance().finishAllActivity();
        // With the stack emptied, extras of {} with no jumpAddress must open MainActivityRefactor.
        assertEquals(MainActivityRefactor.class.getName(), tap("{}"));
    }

    @Test
    public void loginBindsThePushRegistrationToTheUser() throws Exception {
        // try-with-resources closes the local server even when an assertion fails.
        try (LocalServer local = LocalServer.start()) {
            // One null answer is queued, enough for the single registration call.
            local.ok("null");
            LoginBean user = new LoginBean();
            user.setId("7");
            user.setToken("tok-1");
            // The saved user's id, 7, is the value the request body must carry.
            UserLocalDataUtil.saveUserInfo(user);
            MarsPushManager.registerPushAfterLogin();
            RecordedRequest request = local.take();
            assertNotNull(request);
            assertEquals("/api/user/jpushUser/add", request.getPath());
            // The body is checked as text for userId sent as the string "7", not as a number.
            assertTrue(request.getBody().readUtf8().contains("\"userId\":\"7\""));
        }
    }

    @Test
    public void withoutAUserNothingIsBound() throws Exception {
        try (LocalServer local = LocalServer.start()) {
            // No user is saved in this test, so after settling the server must have recorded zero
            // API calls.
            MarsPushManager.registerPushAfterLogin();
            Idle.settle();
            assertEquals(0, local.apiCalls());
        }
    }
}
