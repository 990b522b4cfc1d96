/*
 * Launches the two health-data screens against the local server, with a signed-in user saved in
 * setUp. The first test replies in the code/message/data envelope. There the binding check posts
 * the user id, a true result turns the title to the authorised text, and the unbind button posts
 * to the unbind path and finishes the screen. The second test sets replies by path fragment, then
 * calls the web view's JavaScript bridge by reflection as the page's script would, and expects the
 * screen to finish with RESULT_OK.
 */
package com.tortelin.mylibrary.health;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.tortelin.mylibrary.R;
import com.tortelin.mylibrary.bean.LoginBean;
import com.tortelin.mylibrary.util.UserLocalDataUtil;
import com.tortelin.zalbezo.host.Screen;
import com.tortelin.zalbezo.testing.Idle;
import com.tortelin.zalbezo.testing.LocalServer;
import com.tortelin.zalbezo.testing.Routes;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The HUAWEI Health page of the family-health plan, opened as the plan's member screen opens it once the data is
 * authorised: it asks the cloud for the binding, and cancelling unbinds it and closes.
 */
@RunWith(RobolectricTestRunner.class)
public class HealthAuthTest {
    /**
     * Started in setUp and closed in tearDown for each test, so queued replies do not carry over
     * from one test to the next.
     */
    private LocalServer local;

    @Before
    public void setUp() throws Exception {
        Routes.startForThisTest();
        LoginBean user = new LoginBean();
        user.setId("42");
        user.setToken("tok-42");
        user.setRealPhone("13800000000");
        UserLocalDataUtil.saveUserInfo(user);
        local = LocalServer.start();
    }

    @After
    public void tearDown() throws Exception {
        local.close();
    }

    /** A reply of the base host's envelope (code, message, data). */
    private void reply(String json) {
        // Replies are served in the order they are queued, so each must be queued before the
        // action whose request should receive it.
        local.server.enqueue(new MockResponse().setHeader("Content-Type", "application/json").setBody(json));
    }

    @Test
    public void theHealthPageShowsTheCloudBindingAndCancellingUnbindsAndCloses() throws Exception {
        // Queued before the launch because the screen asks for the binding as it opens.
        reply("{\"code\":200,\"message\":\"ok\",\"data\":true}");
        HuaweiSportAuthActivity page = Screen.launch(HuaweiSportAuthActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HuaweiSportAuthActivity.class));
        RecordedRequest check = local.take();
        assertNotNull(check);
        assertEquals("/api/linkSmart/hw/health/bind/check/Oauth2Info", check.getPath());
        // The user id goes into the body as a quoted string, taken from the user saved in setUp.
        assertTrue(check.getBody().readUtf8().contains("\"userId\":\"42\""));
        TextView title = page.findViewById(R.id.tv_title);
        // The title changes only after the reply is handled, so the check polls instead of reading
        // once.
        assertTrue(Idle.until(() -> "已授权华为运动健康".equals(title.getText().toString())));

        reply("{\"code\":200,\"message\":\"ok\",\"data\":null}");
        page.findViewById(R.id.btn_unbind).performClick();
        RecordedRequest unbind = local.take();
        assertNotNull(unbind);
        assertEquals("/api/linkSmart/hw/health/bind/unbind/Oauth2Info", unbind.getPath());
        assertTrue(Idle.until(page::isFinishing));
    }

    /** The OAuth page closes as authorised when the server confirms the binding with the number 1. */
    @Test
    public void theOAuthPageClosesAsAuthorisedWhenTheServerConfirmsTheBindingWithOne() throws Exception {
        // The replies are set by path fragments that match the paths seen in the first test: link
        // url, binding check and data pull.
        local.answer("genOauth2LinkUrl", "\"https://auth.example/hw/oauth\"");
        // The check answers authorized as the number 1, the confirming value that this test
        // expects the page to accept.
        local.answer("bind/check/Oauth2Info", "{\"authorized\":1}");
        local.answer("health/data/pull", "null");
        HuaweiHealthOAuthActivity page = Screen.launch(HuaweiHealthOAuthActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HuaweiHealthOAuthActivity.class));
        assertTrue(local.saw("genOauth2LinkUrl"));

        WebView web = page.findViewById(R.id.web_view);
        // The bridge is looked up by the name registered on the web view. Its type is used only
        // through reflection, calling postMessage with a JSON string as the page would.
        Object bridge = shadowOf(web).getJavascriptInterface("jsToObj");
        bridge.getClass().getMethod("postMessage", String.class).invoke(bridge, "{\"code\":0}");
        assertTrue(Idle.until(page::isFinishing));
        // Finishing is not enough here: the screen must also have set RESULT_OK for its caller.
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
    }
}
