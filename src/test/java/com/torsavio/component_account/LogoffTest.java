/*
 * Robolectric tests of account deletion on LogoffAct, run against a LocalServer with the user
 * stored as logged in before each test. The presenter is driven directly. saveUuid records the id
 * of the SMS request, and logoffByCode sends the code with it. The tests check three cases. A
 * success deletes the account, logs out and finishes with RESULT_OK. Without a saved uuid nothing
 * is sent. A refused code keeps the screen and the login.
 */
package com.torsavio.component_account;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.torsavio.component_account.activity.logoff.LogoffAct;
import com.tortelin.mylibrary.bean.LoginBean;
import com.tortelin.mylibrary.util.UserLocalDataUtil;
import com.tortelin.zalbezo.R;
import com.tortelin.zalbezo.host.Screen;
import com.tortelin.zalbezo.testing.Idle;
import com.tortelin.zalbezo.testing.LocalServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Deleting the account: the SMS code goes to the server with its request's id; a deleted account is logged out. */
@RunWith(RobolectricTestRunner.class)
public class LogoffTest {

    /**
     * Stores a user with an id and token, so isLogin() is true when each test starts. The last two
     * tests rely on it staying true.
     */
    @Before
    public void signedIn() {
        LoginBean user = new LoginBean();
        user.setId("7");
        user.setToken("tok-1");
        UserLocalDataUtil.saveUserInfo(user);
    }

    private static LogoffAct launch() {
        return Screen.launch(LogoffAct.class, new Intent(RuntimeEnvironment.getApplication(), LogoffAct.class));
    }

    @Test
    public void theCodeDeletesTheAccountAndLogsOut() throws Exception {
        try (LocalServer local = LocalServer.start()) {
            // The answer is queued before the call that triggers the request. A JSON null body
            // counts as success.
            local.ok("null");
            LogoffAct logoff = launch();
            logoff.getPresenter().saveUuid("uuid-1");
            ((EditText) logoff.findViewById(R.id.et_verfication_code)).setText("123456");
            // Calls the presenter directly rather than the screen's button, so the request depends
            // only on the code and the saved uuid.
            logoff.getPresenter().logoffByCode("123456");
            RecordedRequest request = local.take();
            assertNotNull(request);
            assertEquals("/api/user/me/deregister", request.getPath());
            String body = request.getBody().readUtf8();
            // The uuid saved earlier has to travel with the code. Both are matched as substrings
            // of the JSON body.
            assertTrue(body, body.contains("\"code\":\"123456\"") && body.contains("\"uuid\":\"uuid-1\""));
            assertTrue(Idle.until(logoff::isFinishing));
            assertEquals(Activity.RESULT_OK, shadowOf(logoff).getResultCode());
            // After a deletion the stored login is cleared, so isLogin() turns false.
            assertFalse(UserLocalDataUtil.isLogin());
        }
    }

    @Test
    public void withoutASentCodeNothingIsDeleted() throws Exception {
        try (LocalServer local = LocalServer.start()) {
            LogoffAct logoff = launch();
            // saveUuid was never called, so there is no request id. The presenter must not reach
            // the server at all, which apiCalls() counts as zero.
            logoff.getPresenter().logoffByCode("123456");
            Idle.settle();
            assertEquals(0, local.apiCalls());
            assertTrue(UserLocalDataUtil.isLogin());
        }
    }

    @Test
    public void aRefusedCodeKeepsTheAccount() throws Exception {
        try (LocalServer local = LocalServer.start()) {
            // A 400 answers the single request. The screen stays open and the stored user is kept.
            local.fail(400, "验证码错误");
            LogoffAct logoff = launch();
            logoff.getPresenter().saveUuid("uuid-1");
            logoff.getPresenter().logoffByCode("000000");
            assertNotNull(local.take());
            Idle.settle();
            assertFalse(logoff.isFinishing());
            assertTrue(UserLocalDataUtil.isLogin());
        }
    }
}
