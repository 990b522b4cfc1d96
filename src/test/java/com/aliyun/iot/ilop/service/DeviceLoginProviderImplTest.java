package com.aliyun.iot.ilop.service;

import com.aliyun.iot.aep.sdk.standin.VirtualCloud;
import com.tortelin.mylibrary.service.device.ILoginCallBack;
import com.tortelin.zalbezo.testing.Idle;
import com.tortelin.zalbezo.testing.LocalServer;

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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The IoT-cloud login kept in step with the app's (the provider that the app login and the credential
 * check call): an open IoT session lets the app login through at once; logging out of the app ends
 * the IoT session; without a session the login needs an auth code from the app server.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceLoginProviderImplTest {
    private LocalServer server;

    @Before
    public void appServerOnThisMachine() throws Exception {
        server = LocalServer.start();
        // the app's server gives no auth code (and no purifier-cloud token): every call is answered at once
        server.server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setHeader("Content-Type", "application/json")
                        .setBody("{\"status\":500,\"returnCode\":500,\"msg\":\"no auth code\",\"data\":null}");
            }
        });
    }

    @After
    public void stopServer() throws Exception {
        // the replies still under way reach this test, not the next one
        Idle.settle();
        server.close();
    }

    @Test
    public void withAnIotSessionTheLoginGoesThroughAndLogoutEndsIt() throws Exception {
        VirtualCloud.get().login("auth-code");
        Result result = new Result();

        DeviceLoginProviderImpl provider = new DeviceLoginProviderImpl();
        provider.synchronizationLogin("app-token", result);
        waitFor(() -> result.done);
        assertTrue(result.success);

        provider.synchronizationLoginOut();
        waitFor(() -> !VirtualCloud.get().isLogin());
        assertFalse(VirtualCloud.get().isLogin());
    }

    @Test
    public void withoutASessionAndNoAuthCodeTheLoginFails() {
        VirtualCloud.get().logout();
        Result result = new Result();

        new DeviceLoginProviderImpl().synchronizationLogin("app-token", result);
        waitFor(() -> result.done);

        assertTrue(result.done);
        assertFalse(result.success);
        assertNotNull(result.code);
        assertFalse(VirtualCloud.get().isLogin());
        assertNull(VirtualCloud.get().getIdentity());
    }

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
