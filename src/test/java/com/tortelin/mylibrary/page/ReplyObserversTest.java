/*
 * Drives the address list and address edit screens against a local HTTP server and checks what the
 * shared observers do with each refusal. A 401 clears the stored login and starts LoginAct,
 * whether it comes in the HTTP status or only in the JSON returnCode. A 901 clears the login and
 * shows a notice dialog whose left button starts LoginAct. A 500 or an unreachable server shows a
 * toast and keeps the user. Every test starts from a stored user, and a fresh server is opened
 * before it and closed after it.
 */
package com.tortelin.mylibrary.page;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.example.component_addr.ui.mall_addr.MallAddrListActivity;
import com.example.component_addr.ui.mall_addr.MallAddressEditActivity;
import com.torsavio.component_account.activity.login.LoginAct;
import com.tortelin.mylibrary.R;
import com.tortelin.mylibrary.bean.LoginBean;
import com.tortelin.mylibrary.event.LoginOutEvent;
import com.tortelin.mylibrary.util.UserLocalDataUtil;
import com.tortelin.zalbezo.host.Screen;
import com.tortelin.zalbezo.testing.Idle;
import com.tortelin.zalbezo.testing.LocalServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import com.tortelin.zalbezo.testing.Routes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import okhttp3.mockwebserver.MockResponse;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The shared reply observers as the screens use them: server codes become logouts, dialogs and toasts. */
@RunWith(RobolectricTestRunner.class)
public class ReplyObserversTest {
    /**
     * Opened in setUp and closed in tearDown, so replies queued by one test are not seen by the
     * next.
     */
    private LocalServer local;

    @Before
    public void setUp() throws Exception {
        Routes.startForThisTest();
        // A user with an id and a token is stored, so each test starts logged in and can check
        // whether isLogin flips or stays true after the reply.
        LoginBean user = new LoginBean();
        user.setId("42");
        user.setToken("tok-42");
        UserLocalDataUtil.saveUserInfo(user);
        local = LocalServer.start();
    }

    @After
    public void tearDown() throws Exception {
        // Runs as an @After step, so the server is closed even when an assertion in the test
        // failed.
        local.close();
    }

    /** Whether the program asked the system to start this screen (from any context) within five seconds. */
    private static boolean started(Class<?> screen) {
        Application app = RuntimeEnvironment.getApplication();
        // getNextStartedActivity removes the intent it returns, so every intent drained during a
        // poll is kept in seen; otherwise one taken in an earlier poll would be lost. Intents
        // without a component are skipped. For example, if the app starts MainActivity and then
        // LoginAct, the first poll collects both names and returns true.
        List<String> seen = new ArrayList<>();
        return Idle.until(() -> {
            Intent next;
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                if (next.getComponent() != null) {
                    seen.add(next.getComponent().getClassName());
                }
            }
            return seen.contains(screen.getName());
        });
    }

    private static MallAddrListActivity openAddressList() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MallAddrListActivity.class).putExtra("type", 1);
        return Screen.launch(MallAddrListActivity.class, intent);
    }

    @Test
    public void a401ReplyLogsTheUserOutAndOffersLogin() {
        // The refusal is queued before the screen opens, so the reply is already waiting when the
        // screen's load request goes out.
        local.fail(401, "token expired");
        openAddressList();
        assertTrue(started(LoginAct.class));
        assertFalse(UserLocalDataUtil.isLogin());
    }

    /** A reply of the app's envelope that carries its refusal in the return code alone (no status). */
    private void failByReturnCode(int code, String msg) {
        local.server.enqueue(new MockResponse().setHeader("Content-Type", "application/json")
                .setBody("{\"returnCode\":" + code + ",\"msg\":\"" + msg + "\",\"data\":null}"));
    }

    @Test
    public void a401InTheReturnCodeAloneAlsoLogsTheUserOut() {
        failByReturnCode(401, "token expired");
        openAddressList();
        assertTrue(started(LoginAct.class));
        assertFalse(UserLocalDataUtil.isLogin());
    }

    @Test
    public void a901ReplyLogsOutAndShowsTheNoticeWhoseButtonOpensLogin() {
        local.fail(901, "您的账号已在另一台设备登录");
        openAddressList();
        // The dialog appears only after the reply is handled, so the check polls and requires the
        // latest dialog to be both present and showing.
        assertTrue(Idle.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        assertFalse(UserLocalDataUtil.isLogin());
        // Taken after the wait, so this is the notice and not an earlier dialog.
        Dialog notice = ShadowDialog.getLatestDialog();
        assertEquals("下线通知", ((TextView) notice.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("您的账号已在另一台设备登录", ((TextView) notice.findViewById(R.id.tv_content)).getText().toString());

        // Tapping the left button must both start LoginAct and dismiss the notice.
        notice.findViewById(R.id.tv_left).performClick();
        assertTrue(started(LoginAct.class));
        assertFalse(notice.isShowing());
    }

    @Test
    public void otherRefusalsAndNetworkFailuresOnlyToastAndKeepTheUser() throws Exception {
        local.fail(500, "地址服务繁忙");
        openAddressList();
        // For a 500, the toast shows the server's msg as it stands.
        assertTrue(Idle.until(() -> "地址服务繁忙".equals(toastText())));
        assertTrue(UserLocalDataUtil.isLogin());

        // With the server shut down, the second screen's request fails at the network level, so
        // the toast text comes from a resource and not from a server msg.
        local.server.shutdown();
        openAddressList();
        // The expected text is read from the app's own resources, so the check follows its
        // wording.
        String netError = RuntimeEnvironment.getApplication().getString(R.string.base_toast_error_net_request);
        assertTrue(Idle.until(() -> netError.equals(toastText())));
        assertTrue(UserLocalDataUtil.isLogin());
    }

    /** Keeps the logout events that the screens' observers post. */
    public static class LogoutEvents {
        final List<LoginOutEvent> events = new ArrayList<>();

        @Subscribe
        public void on(LoginOutEvent event) {
            events.add(event);
        }
    }

    @Test
    public void theScreenObserverAlsoPostsTheLogoutEventOn401() {
        LogoutEvents events = new LogoutEvents();
        // Registered before the screen launches and unregistered in finally, because the default
        // bus is a process-wide singleton that would otherwise keep this subscriber for later
        // tests.
        EventBus.getDefault().register(events);
        try {
            MallAddressEditActivity edit = Screen.launch(MallAddressEditActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), MallAddressEditActivity.class).putExtra("type", 2));
            // Queued after the screen is open and before the tap, so it is meant as the reply to
            // the request the tap on tv_receive_area makes.
            local.fail(401, "token expired");
            edit.findViewById(R.id.tv_receive_area).performClick();
            assertTrue(started(LoginAct.class));
            assertFalse(UserLocalDataUtil.isLogin());
            // Exactly one event is expected, so the observer must post once for a single 401.
            assertEquals(1, events.events.size());
        } finally {
            EventBus.getDefault().unregister(events);
        }
    }

    @Test
    public void theScreenObserverAlsoReadsA401InTheReturnCodeAlone() {
        MallAddressEditActivity edit = Screen.launch(MallAddressEditActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MallAddressEditActivity.class).putExtra("type", 2));
        failByReturnCode(401, "token expired");
        edit.findViewById(R.id.tv_receive_area).performClick();
        assertTrue(started(LoginAct.class));
        assertFalse(UserLocalDataUtil.isLogin());
    }

    /**
     * Returns null until a toast exists, and Idle.until conditions treat that as not yet matched.
     * Custom-view toasts have no plain text, so the text is then read from the toast_text view
     * inside the toast.
     */
    private static String toastText() {
        if (ShadowToast.getLatestToast() == null) {
            return null;
        }
        String text = ShadowToast.getTextOfLatestToast();
        if (text != null && !text.isEmpty()) {
            return text;
        }
        TextView view = ShadowToast.getLatestToast().getView() == null ? null
                : ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text);
        return view == null ? null : view.getText().toString();
    }
}
