/*
 * Runs DeviceLoginProviderImpl and the login screen against two local servers. FixedHosts answers
 * host service.example through a dispatcher: an auth code request whose path does not end with the
 * user's token gets an invalid-token JSON body, and every other request is passed to the device
 * layer's own dispatcher. Provider callbacks are collected in a Result and waited for by polling
 * the main looper. The third test signs in through LoginAct, then opens the main activity and
 * counts the cards on its home list.
 */
package com.aliyun.iot.ilop.service;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.iot.aep.sdk.standin.VirtualCloud;
import com.aliyun.iot.ilop.page.devadd.service.DevLoginBusiness;
import com.aliyun.iot.ilop.testing.DeviceLayer;
import com.torsavio.component_account.activity.login.LoginAct;
import com.tortelin.mylibrary.cache.CacheUtils;
import com.tortelin.mylibrary.service.device.ILoginCallBack;
import com.tortelin.mylibrary.util.UserLocalDataUtil;
import com.tortelin.zalbezo.R;
import com.tortelin.zalbezo.host.Screen;
import com.tortelin.zalbezo.testing.FixedHosts;
import com.tortelin.zalbezo.testing.Idle;
import com.tortelin.zalbezo.ui.main.MainActivityRefactor;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The IoT-cloud login kept in step with the app's (the provider that the app login and the credential
 * check call): an open IoT session lets the app login through at once; logging out of the app ends
 * the IoT session; without a session the login needs an auth code from the app server, which the
 * auth call asks for at the vendor's host that it names (here on this machine, through the JVM's https
 * proxy and trust store settings): the app server gives one for the user's token only.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceLoginProviderImplTest {
    /**
     * The only token the auth code check accepts. The password login answer below returns this
     * same token.
     */
    private static final String TOKEN = "token-1001";
    private static final String E5 = "a1wJ5yI6O37";
    private DeviceLayer layer;
    private FixedHosts vendor;

    @Before
    public void appServerOnThisMachine() throws Exception {
        // Written to the app cache before the device layer starts and before any screen in these
        // tests is launched.
        CacheUtils.APP.put("hasShowWelcome", "true");
        vendor = new FixedHosts(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                // Only auth code requests are screened. Their path must end with exactly
                // token=token-1001, so a missing or different token gets a body with status 500.
                if (request.getPath().contains("oauth/v2/code") && !request.getPath().endsWith("token=" + TOKEN)) {
                    return new MockResponse().setHeader("Content-Type", "application/json")
                            .setBody("{\"status\":500,\"returnCode\":500,\"msg\":\"invalid token\",\"data\":null}");
                }
                // layer is assigned only after this dispatcher is built. Requests arrive once a
                // test runs, and by then @Before has set it.
                return layer.server.server.getDispatcher().dispatch(request);
            }
        }, "service.example");
        layer = DeviceLayer.start();
        layer.answer("oauth/v2/code", "{\"code\":\"auth-code\"}"); // the code that names the layer's account
    }

    @After
    public void stopServers() throws Exception {
        try {
            // The try/finally closes the second server even when closing the layer throws.
            layer.close();
        } finally {
            vendor.close();
        }
    }

    @Test
    public void withAnIotSessionTheLoginGoesThroughAndLogoutEndsIt() throws Exception {
        // Opens the IoT session directly, so synchronizationLogin finds one and is expected to
        // succeed without fetching an auth code.
        VirtualCloud.get().login("auth-code");
        Result result = new Result();

        DeviceLoginProviderImpl provider = new DeviceLoginProviderImpl();
        provider.synchronizationLogin("app-token", result);
        // The callback may come from another thread, which is why Result's fields are volatile.
        // waitFor keeps the main looper running until done is set.
        waitFor(() -> result.done);
        assertTrue(result.success);

        // Ends the IoT session asynchronously, so the next line polls isLogin instead of checking
        // it at once.
        provider.synchronizationLoginOut();
        waitFor(() -> !VirtualCloud.get().isLogin());
        assertFalse(VirtualCloud.get().isLogin());
    }

    @Test
    public void withoutASessionAWrongTokenIsRefused() {
        // Ensures no session is left open, so the provider has to fetch an auth code, and this
        // request is screened by the token check.
        VirtualCloud.get().logout();
        Result result = new Result();

        // wrong-token does not match token-1001, so in this test the auth code request gets the
        // 500 body and the provider reports DevLoginBusiness.AUTH2_ERROR.
        new DeviceLoginProviderImpl().synchronizationLogin("wrong-token", result);
        waitFor(() -> result.done);

        // Fails here if waitFor ran out its 30 seconds. Otherwise a timeout would show up only as
        // success being false.
        assertTrue(result.done);
        assertFalse(result.success);
        assertEquals(Integer.valueOf(DevLoginBusiness.AUTH2_ERROR), result.code);
        assertFalse(VirtualCloud.get().isLogin());
        assertNull(VirtualCloud.get().getIdentity());
    }

    @Test
    public void signingInOnTheLoginScreenSignsTheIotCloudInAndListsTheBoundDevices() throws Exception {
        // the account's device, bound before the user signed out (of the app and of the IoT cloud)
        layer.bind(E5);
        // Signs out of both the app and the IoT cloud, so the login screen must obtain a fresh
        // auth code. The device stays bound to the account.
        UserLocalDataUtil.logout(layer.app);
        VirtualCloud.get().logout();
        // The login answer carries TOKEN, so the auth code request that follows passes the token
        // check. The second pattern ends with $ so that it matches only the path /api/user/me.
        layer.answer("user/login/password", "{\"id\":\"1001\",\"token\":\"" + TOKEN + "\",\"phone\":\"13800000000\"}")
                .answer("/api/user/me$", "{\"id\":\"1001\",\"nickname\":\"Ann\",\"mobile\":\"13800000000\"}");

        LoginAct login = Screen.launch(LoginAct.class, new Intent(layer.app, LoginAct.class));
        ((EditText) login.findViewById(R.id.et_phone)).setText("13800000000");
        ((EditText) login.findViewById(R.id.et_password)).setText("secret1");
        ((CheckBox) login.findViewById(R.id.cb_agree_privacy)).setChecked(true);
        login.findViewById(R.id.tv_login).performClick();
        // The login screen closes itself once sign-in completes. Idle.until returns whether that
        // happened within its wait.
        assertTrue(Idle.until(login::isFinishing));
        assertTrue("the IoT cloud signed in with the app server's auth code", VirtualCloud.get().isLogin());

        MainActivityRefactor main = Screen.launch(MainActivityRefactor.class, new Intent(layer.app, MainActivityRefactor.class));
        RecyclerView cards = main.findViewById(R.id.smart_device_rv);
        // One card for the single device bound at the start of the test. The adapter may still be
        // null until the home tab has loaded.
        assertTrue("the bound device is listed on the home tab",
                Idle.until(() -> cards.getAdapter() != null && cards.getAdapter().getItemCount() == 1));
    }

    /**
     * Polls for up to 30 seconds, idling the main looper between 20 ms sleeps so that main-thread
     * callbacks can run. It returns quietly on a timeout, leaving the caller's asserts to report
     * the failure. On an interrupt it restores the thread's flag and stops.
     */
    private static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /**
     * done is set on either outcome. success is set only by onLoginSuccess, and code stays null
     * unless the login fails, so the refusal test compares it with a boxed AUTH2_ERROR.
     */
    private static final class Result implements ILoginCallBack {
        volatile boolean done;
        volatile boolean success;
        volatile Integer code;

        @Override
        public void onLoginSuccess() {
            success = true;
            done = true;
        }

        @Override
        public void onLoginFailed(int code, String errorMsg) {
            this.code = code;
            done = true;
        }
    }
}
