/*
 * Stores a user with token tok-42, opens the profile screen against a local server, and reads the
 * Mars-Token header of its request. It then taps sign-out and checks that the screen finishes,
 * ILoginProvider reports no login, the stored token is the empty string and one LoginOutEvent was
 * posted. A second profile request must then carry an empty Mars-Token header. The subscriber
 * stays on EventBus's default bus for the whole test and is removed in finally.
 */
package com.tortelin.mylibrary.util;

import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.tortelin.mylibrary.R;
import com.tortelin.mylibrary.bean.LoginBean;
import com.tortelin.mylibrary.event.LoginOutEvent;
import com.tortelin.mylibrary.service.ILoginProvider;
import com.tortelin.zalbezo.host.Screen;
import com.tortelin.zalbezo.testing.Idle;
import com.tortelin.zalbezo.testing.LocalServer;
import com.tortelin.zalbezo.testing.Routes;
import com.tortelin.zalbezo.ui.mine.personnalcenter.PersonnalCenterActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The login state as the modules read it: the stored token goes with each request, and signing out in the profile
 * forgets it, so the login service reports a guest and the next requests leave without it.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginStateTest {

    /** Keeps the logout events, as the main screen hears them. */
    public static class Logouts {
        /**
         * Added to on the thread that posts the event, which is EventBus's default delivery.
         */
        final List<LoginOutEvent> seen = new ArrayList<>();

        @Subscribe
        public void on(LoginOutEvent event) {
            seen.add(event);
        }
    }

    private static PersonnalCenterActivity openProfile() {
        return Screen.launch(PersonnalCenterActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PersonnalCenterActivity.class));
    }

    @Test
    public void signingOutForgetsTheTokenForTheLoginServiceAndTheNextRequests() throws Exception {
        Routes.startForThisTest();
        LoginBean user = new LoginBean();
        user.setId("42");
        user.setToken("tok-42");
        UserLocalDataUtil.saveUserInfo(user);
        // The login service is looked up through ARouter after the routes are started for this
        // test.
        ILoginProvider login = ARouter.getInstance().navigation(ILoginProvider.class);
        Logouts logouts = new Logouts();
        EventBus.getDefault().register(logouts);
        try (LocalServer local = LocalServer.start()) {
            assertTrue(login.isLogin());
            // Queued before the screen opens, so the profile's request gets this reply.
            local.ok("{\"nickname\":\"Ann\",\"mobile\":\"13800000000\"}");
            PersonnalCenterActivity profile = openProfile();
            RecordedRequest signedIn = local.take();
            assertNotNull(signedIn);
            // The header carries the stored token as it is, with no prefix.
            assertEquals("tok-42", signedIn.getHeader("Mars-Token"));

            profile.findViewById(R.id.tv_loginout).performClick();
            assertTrue(Idle.until(profile::isFinishing));
            assertFalse(login.isLogin());
            // Signing out leaves the token as the empty string, not null.
            assertEquals("", UserLocalDataUtil.getToken());
            // Exactly one logout event is posted per sign-out.
            assertEquals(1, logouts.seen.size());

            local.ok("{\"nickname\":\"\",\"mobile\":\"\"}");
            openProfile();
            RecordedRequest guest = local.take();
            assertNotNull(guest);
            // getHeader gives null for a missing header, so this checks that the header is still
            // sent but with an empty value.
            assertEquals("", guest.getHeader("Mars-Token"));
        } finally {
            EventBus.getDefault().unregister(logouts);
        }
    }
}
