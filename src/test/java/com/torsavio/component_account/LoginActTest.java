/*
 * Robolectric tests of password login on LoginAct, against a LocalServer that answers queued
 * responses in order and records requests. A successful login must post the login request, then
 * fetch the account, fire one LoginSuccessEvent on the default EventBus, store the user as logged
 * in, and finish with RESULT_OK. The other tests cover when the login button is enabled and a
 * refused password that leaves the screen open and the user logged out.
 */
package com.torsavio.component_account;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.torsavio.component_account.activity.login.LoginAct;
import com.tortelin.mylibrary.event.LoginSuccessEvent;
import com.tortelin.mylibrary.util.UserLocalDataUtil;
import com.tortelin.zalbezo.R;
import com.tortelin.zalbezo.host.Screen;
import com.tortelin.zalbezo.testing.Idle;
import com.tortelin.zalbezo.testing.LocalServer;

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
import static org.robolectric.Shadows.shadowOf;

/** Logging in with phone and password: the login, then the account, then the screen closes with RESULT_OK. */
@RunWith(RobolectricTestRunner.class)
public class LoginActTest {

    public static class Events {
        final List<Object> seen = new ArrayList<>();

        @Subscribe
        public void on(LoginSuccessEvent e) {
            seen.add(e);
        }
    }

    /**
     * Starts a LoginAct through the app's own screen launcher with an explicit intent and no
     * extras.
     */
    private static LoginAct launch() {
        return Screen.launch(LoginAct.class, new Intent(RuntimeEnvironment.getApplication(), LoginAct.class));
    }

    private static void type(LoginAct login, String phone, String password) {
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
    }

    @Test
    public void passwordLoginSignsInAndCloses() throws Exception {
        try (LocalServer local = LocalServer.start()) {
            // The responses are used in order: first the login answer with id and token, then the
            // account for /api/user/me. Any third request gets a 500.
            local.ok("{\"id\":\"7\",\"token\":\"tok-1\",\"phone\":\"13800000000\"}");
            local.ok("{\"id\":\"7\",\"nickname\":\"Ann\",\"mobile\":\"13800000000\"}");
            local.fail(500, "no iot");
            Events events = new Events();
            // The subscriber is registered before launch, so no event is missed. The finally block
            // unregisters it so the default bus does not keep it into later tests.
            EventBus.getDefault().register(events);
            try {
                LoginAct login = launch();
                type(login, "13800000000", "secret1");
                ((CheckBox) login.findViewById(R.id.cb_agree_privacy)).setChecked(true);
                TextView button = login.findViewById(R.id.tv_login);
                // Both fields are filled, so the button is already enabled before it is clicked.
                assertTrue(button.isEnabled());
                button.performClick();

                RecordedRequest request = local.take();
                assertNotNull(request);
                // The login request must be the first the server sees. The account request has to
                // come after it.
                assertEquals("/api/user/login/password", request.getPath());
                String body = request.getBody().readUtf8();
                assertTrue(body, body.contains("\"username\":\"13800000000\"") && body.contains("\"password\":\"secret1\""));
                RecordedRequest account = local.take();
                assertNotNull(account);
                assertEquals("/api/user/me", account.getPath());

                // Finishing happens after both responses are handled, so it is polled for. The
                // result code is read from the Robolectric shadow.
                assertTrue(Idle.until(login::isFinishing));
                assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
                // Exactly one event: a second post would fail this as much as none.
                assertEquals(1, events.seen.size());
                // The 500 queued for a third request does not stop the login from counting as
                // done.
                assertTrue(UserLocalDataUtil.isLogin());
            } finally {
                EventBus.getDefault().unregister(events);
            }
        }
    }

    @Test
    public void theButtonWaitsForBothFields() {
        LoginAct login = launch();
        TextView button = login.findViewById(R.id.tv_login);
        type(login, "13800000000", "");
        // An empty password leaves the button disabled even though the phone is filled. The
        // privacy box is never touched in this test, so enabling depends only on the two fields.
        assertFalse(button.isEnabled());
        type(login, "13800000000", "x");
        assertTrue(button.isEnabled());
    }

    @Test
    public void aRefusedPasswordKeepsTheScreen() throws Exception {
        try (LocalServer local = LocalServer.start()) {
            local.fail(400, "密码错误");
            LoginAct login = launch();
            type(login, "13800000000", "wrong");
            ((CheckBox) login.findViewById(R.id.cb_agree_privacy)).setChecked(true);
            login.findViewById(R.id.tv_login).performClick();
            // The request is still sent. The refusal comes from the server's 400, not from a check
            // on the device.
            assertNotNull(local.take());
            // Lets the failure response be fully handled before the test checks that nothing
            // changed.
            Idle.settle();
            assertFalse(login.isFinishing());
            assertFalse(UserLocalDataUtil.isLogin());
        }
    }
}
