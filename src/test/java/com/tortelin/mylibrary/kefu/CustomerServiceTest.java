/*
 * Opens the after-sales contact sheet on a host screen and taps its online-service card, once
 * signed in and once as a guest. For the user, the next started screen is the web page screen, and
 * its url extends the chat url with query parameters. The test rebuilds the signature from nonce,
 * timestamp, web token and a key, then compares it with the upper-case SHA-256 hex. For a guest,
 * the same tap starts the login screen. nextStarted checks both the host and the application,
 * because the start may go through either context.
 */
package com.tortelin.mylibrary.kefu;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import com.torsavio.component_account.activity.login.LoginAct;
import com.tortelin.mylibrary.R;
import com.tortelin.mylibrary.bean.LoginBean;
import com.tortelin.mylibrary.util.UserLocalDataUtil;
import com.tortelin.mylibrary.web.BizWebViewActivity;
import com.tortelin.zalbezo.testing.Idle;
import com.tortelin.zalbezo.testing.Routes;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import view.KefuBottomDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Customer service from the after-sales contact sheet: the online chat opens as a signed page for the user. */
@RunWith(RobolectricTestRunner.class)
public class CustomerServiceTest {

    @Before
    public void setUp() {
        Routes.startForThisTest();
    }

    /** The next screen that the program asked the system to start, from the host or the application. */
    private static Intent nextStarted(FragmentActivity host) {
        // Each poll asks the host first and asks the application only when the host has nothing,
        // so a start from the host wins. The assignment inside the condition keeps whichever
        // intent was found.
        Application app = RuntimeEnvironment.getApplication();
        Intent[] found = new Intent[1];
        Idle.until(() -> (found[0] = shadowOf(host).getNextStartedActivity()) != null
                || (found[0] = shadowOf(app).getNextStartedActivity()) != null);
        return found[0];
    }

    private static void tapOnlineService(FragmentActivity host) {
        KefuBottomDialog sheet = new KefuBottomDialog();
        sheet.showDialog(host);
        Idle.settle();
        // kefu_card is the online-service entry of the sheet.
        sheet.findViewById(R.id.kefu_card).performClick();
        // The sheet is closed again, so the next tap opens a new one.
        sheet.findViewById(R.id.ll_cancel).performClick();
        Idle.settle();
    }

    /**
     * Hex-encodes the SHA-256 of the UTF-8 text with two upper-case digits per byte, 64 characters
     * in all. For example, a byte of 10 becomes 0A.
     */
    private static String sha256Upper(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            hex.append(String.format("%02X", b));
        }
        return hex.toString();
    }

    @Test
    public void theOnlineChatOpensSignedForTheUserAndAGuestIsSentToLogIn() throws Exception {
        LoginBean user = new LoginBean();
        user.setId("42");
        user.setToken("tok-42");
        user.setRealPhone("13800000000");
        UserLocalDataUtil.saveUserInfo(user);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        tapOnlineService(host);
        Intent chat = nextStarted(host);
        assertNotNull(chat);
        assertEquals(BizWebViewActivity.class.getName(), chat.getComponent().getClassName());
        String url = chat.getStringExtra("url");
        // The url must be the chat url followed by more parameters joined with &. The base must
        // therefore already carry a query string, or getQueryParameter below would find nothing.
        assertTrue(url, url.startsWith(KefuHelper.kefu_url + "&"));
        Uri link = Uri.parse(url);
        // The web token is built from the user id 42 saved above.
        assertEquals("mars_token_42", link.getQueryParameter("web_token"));
        assertEquals("13800000000", link.getQueryParameter("c_phone"));
        // The signed text puts its parameters in a fixed order: nonce, timestamp, web_token, then
        // the key after a final &. The nonce and timestamp are read back from the url because they
        // change with each call.
        String signed = "nonce=" + link.getQueryParameter("nonce") + "&timestamp=" + link.getQueryParameter("timestamp")
                + "&web_token=mars_token_42&YOUR_KEFU_SIGN_KEY";
        assertEquals(sha256Upper(signed), link.getQueryParameter("signature"));

        // Clearing the saved user turns the same tap into a guest's, which starts the login screen
        // instead.
        UserLocalDataUtil.saveUserInfo(null);
        tapOnlineService(host);
        Intent login = nextStarted(host);
        assertNotNull(login);
        assertEquals(LoginAct.class.getName(), login.getComponent().getClassName());
    }
}
