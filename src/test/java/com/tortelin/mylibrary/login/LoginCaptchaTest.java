/*
 * Runs the reset-password screen against the local server, with the phone passed as an intent
 * extra. Tapping the code view fetches a captcha by GET, and the captcha sheet opens under its
 * tag. Typing an answer and confirming posts it together with the captcha's uuid, phone and SMS
 * type, and the sheet closes. The reset request then carries the uuid from the check reply, not
 * the captcha's. Each reply is queued just before the tap that triggers its request.
 */
package com.tortelin.mylibrary.login;

import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Base64;
import android.widget.EditText;

import com.torsavio.component_account.activity.forgetpsd.ForgotPsdAct;
import com.tortelin.mylibrary.R;
import com.tortelin.mylibrary.login.dialog.LoginCaptchaDialog;
import com.tortelin.zalbezo.host.Screen;
import com.tortelin.zalbezo.testing.Idle;
import com.tortelin.zalbezo.testing.LocalServer;
import com.tortelin.zalbezo.testing.Routes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;

import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The captcha check before an SMS code, as the reset-password screen asks for a code: the server's captcha is shown,
 * the typed answer is checked, and the token that the check returns goes with the new password.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginCaptchaTest {

    /**
     * Makes a real 12 by 4 PNG and wraps it as a base64 data URI, so the dialog gets an image it
     * can decode. NO_WRAP keeps line breaks out of the JSON string.
     */
    private static String captchaImage() {
        Bitmap image = Bitmap.createBitmap(12, 4, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, png);
        return "data:image/png;base64," + Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP);
    }

    @Test
    public void theCheckedCaptchasTokenGoesWithTheReset() throws Exception {
        Routes.startForThisTest();
        try (LocalServer local = LocalServer.start()) {
            ForgotPsdAct forgot = Screen.launch(ForgotPsdAct.class,
                    new Intent(RuntimeEnvironment.getApplication(), ForgotPsdAct.class).putExtra("phone", "13800000000"));

            // The captcha's uuid, cap-1, must come back in the check body below, which ties the
            // typed answer to this captcha.
            local.ok("{\"uuid\":\"cap-1\",\"captcha\":\"" + captchaImage() + "\"}");
            forgot.findViewById(R.id.verfication_view).performClick();
            RecordedRequest fetch = local.take();
            assertNotNull(fetch);
            assertEquals("GET /api/captcha", fetch.getMethod() + " " + fetch.getPath());
            LoginCaptchaDialog[] dialog = new LoginCaptchaDialog[1];
            // Found by tag in the screen's own fragment manager, and the array carries it out of
            // the lambda. isAdded guards against a fragment that exists but is not yet shown.
            assertTrue("the captcha sheet opens", Idle.until(() -> (dialog[0] = (LoginCaptchaDialog) forgot
                    .getSupportFragmentManager().findFragmentByTag("LoginCaptchaDialog")) != null && dialog[0].isAdded()));

            ((EditText) dialog[0].findViewById(R.id.et_captcha)).setText("a7k2");
            // The check reply's uuid, sms-9, replaces the captcha's and is the value the reset
            // must send.
            local.ok("{\"uuid\":\"sms-9\",\"success\":true}");
            dialog[0].findViewById(R.id.tv_ensure).performClick();
            RecordedRequest check = local.take();
            assertNotNull(check);
            assertEquals("POST /api/captcha", check.getMethod() + " " + check.getPath());
            String body = check.getBody().readUtf8();
            // The mobile number comes from the intent extra, and smsType forget marks the reset
            // flow.
            assertTrue(body, body.contains("\"uuid\":\"cap-1\"") && body.contains("\"code\":\"a7k2\"")
                    && body.contains("\"mobile\":\"13800000000\"") && body.contains("\"smsType\":\"forget\""));
            // The sheet closes only after a successful check, so this waits for the reply to be
            // handled.
            assertTrue("the sheet closes", Idle.until(() -> !dialog[0].isAdded()));

            ((EditText) forgot.findViewById(R.id.et_code)).setText("123456");
            ((EditText) forgot.findViewById(R.id.et_new_pwd)).setText("secret2");
            // The reset's reply is empty; the test looks only at the request that was sent.
            local.ok("null");
            forgot.findViewById(R.id.acb_next).performClick();
            RecordedRequest reset = local.take();
            assertNotNull(reset);
            // Only the end of the path is fixed, so any prefix before /login/forget passes.
            assertTrue(reset.getPath(), reset.getPath().endsWith("/login/forget"));
            assertTrue(reset.getBody().readUtf8().contains("\"uuid\":\"sms-9\""));
        }
    }
}
