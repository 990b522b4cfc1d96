/*
 * Robolectric test of the forgotten-password flow, running against a LocalServer that answers the
 * app's API calls from a queue and records each request. The test starts on the login screen,
 * follows the screen it opens, fills the code and the new password, and reads the request back to
 * check its method, path and JSON fields. It then waits for the screen to finish.
 */
package com.torsavio.component_account;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.torsavio.component_account.activity.forgetpsd.ForgotPsdAct;
import com.torsavio.component_account.activity.login.LoginAct;
import com.tortelin.zalbezo.R;
import com.tortelin.zalbezo.host.Screen;
import com.tortelin.zalbezo.testing.Idle;
import com.tortelin.zalbezo.testing.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** A forgotten password, from the login screen: the SMS code and the new password go to user/login/forget. */
@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordTest {

    @Test
    public void theNewPasswordIsSentWithTheCodeAndTheScreenCloses() throws Exception {
        // try-with-resources closes the local server even when an assertion fails.
        try (LocalServer local = LocalServer.start()) {
            // The phone is typed on the login screen, so the forgot screen must carry it over. It
            // appears later in the request body as "mobile".
            LoginAct login = Screen.launch(LoginAct.class, new Intent(RuntimeEnvironment.getApplication(), LoginAct.class));
            ((EditText) login.findViewById(R.id.et_phone)).setText("13800000000");
            login.findViewById(R.id.tv_forgot_pwd).performClick();
            // Returns the activity that the login screen started after the click, launched so the
            // test can drive it.
            Activity next = Screen.followStart(login);
            assertTrue(next instanceof ForgotPsdAct);
            ForgotPsdAct forgot = (ForgotPsdAct) next;

            // what the captcha hands back once the SMS code is sent
            forgot.mPresenter.saveUuid("uuid-1");
            ((EditText) forgot.findViewById(R.id.et_code)).setText("123456");
            ((EditText) forgot.findViewById(R.id.et_new_pwd)).setText("secret2");
            // The answer is queued before the click, so the PUT is answered at once. The body is
            // the JSON literal null.
            local.ok("null");
            forgot.findViewById(R.id.acb_next).performClick();

            // take() returns the next recorded request. A null here means the click sent nothing.
            RecordedRequest request = local.take();
            assertNotNull(request);
            assertEquals("PUT /api/user/login/forget", request.getMethod() + " " + request.getPath());
            String body = request.getBody().readUtf8();
            // The fields are matched as substrings, so the order of the JSON keys does not matter.
            // The whole body is the failure message.
            assertTrue(body, body.contains("\"mobile\":\"13800000000\"") && body.contains("\"code\":\"123456\"")
                    && body.contains("\"password\":\"secret2\"") && body.contains("\"uuid\":\"uuid-1\""));
            // The screen finishes asynchronously after the response, so the test polls instead of
            // checking once.
            assertTrue(Idle.until(forgot::isFinishing));
        }
    }
}
