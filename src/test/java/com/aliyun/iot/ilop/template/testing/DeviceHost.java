package com.aliyun.iot.ilop.template.testing;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;

import com.aliyun.iot.aep.sdk.standin.VirtualCloud;
import com.aliyun.iot.ilop.R;
import com.aliyun.iot.ilop.appinit.DeviceModuleStartTask;
import com.aliyun.iot.ilop.helper.BindDeviceHelper;
import com.tortelin.mylibrary.bean.LoginBean;
import com.tortelin.mylibrary.cache.CacheUtils;
import com.tortelin.mylibrary.util.UserLocalDataUtil;
import com.tortelin.zalbezo.testing.Idle;
import com.tortelin.zalbezo.testing.LocalServer;
import com.tortelin.zalbezo.testing.Routes;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.util.Map;
import java.time.Duration;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the template pages stand on, as the program has it after its start: the privacy terms agreed and
 * the device layer started, a signed-in user with an IoT session, one device of a product bound to the
 * account (in the IoT cloud stand-in), and the app's own HTTP API on this machine answering by path.
 */
public final class DeviceHost {
    public final Application app = RuntimeEnvironment.getApplication();
    public final LocalServer server;
    public final VirtualCloud.Device device;
    public final String productKey;
    private final Map<String, String> replies = new ConcurrentHashMap<>();
    /** The landscape page that openLandscape opened last (its lifecycle); stop() destroys it. */
    public ActivityController<? extends Activity> landscape;

    private DeviceHost(String productKey) throws Exception {
        this.productKey = productKey;
        // what the program's start (run as the application was created) left queued runs first
        shadowOf(getMainLooper()).idle();
        // the routers (and their redirecting interceptor) start from this test's application
        Routes.startForThisTest();
        // the API is on this machine before anything of the device layer starts asking it
        server = LocalServer.start();
        server.server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath() == null ? "" : request.getPath();
                String data = "null";
                for (Map.Entry<String, String> e : replies.entrySet()) {
                    if (path.contains(e.getKey())) {
                        data = e.getValue();
                    }
                }
                return new MockResponse().setHeader("Content-Type", "application/json")
                        .setBody("{\"status\":200,\"returnCode\":200,\"code\":\"200\",\"msg\":\"ok\",\"data\":" + data + "}");
            }
        });
        CacheUtils.APP.put("showPrivacy", "true");
        LoginBean user = new LoginBean();
        user.setId("7");
        user.setToken("tok-1");
        UserLocalDataUtil.saveUserInfo(user);
        // an IoT session kept from an earlier start: the start task's credential check finds it
        VirtualCloud.get().login("auth-code");
        for (VirtualCloud.Device left : VirtualCloud.get().boundDevices()) {
            VirtualCloud.get().unbind(left.iotId);
        }
        new DeviceModuleStartTask().run();
        Idle.settle();
        String dn = "dev-" + UUID.randomUUID();
        device = VirtualCloud.get().provision(productKey, dn);
        VirtualCloud.get().bindByToken(productKey, dn, device.token);
        // the bound list that the device layer keeps is the account's, not the one an earlier test left
        BindDeviceHelper.get().refreshDevices();
        Idle.settle();
    }

    public static DeviceHost withBound(String productKey) throws Exception {
        return new DeviceHost(productKey);
    }

    /** The app's API answers requests whose path holds {@code pathPart} with this data (JSON text). */
    public DeviceHost answer(String pathPart, String dataJson) {
        replies.put(pathPart, dataJson);
        return this;
    }

    /**
     * Waits for what is still under way, unbinds the account's devices, signs out and stops the local API server
     * (pointing the clients back at the settings' hosts), so that no reply of this test reaches the next one.
     */
    public void stop() throws IOException {
        if (landscape != null) {
            // the page's timer would refresh this test's device while the next test runs
            landscape.pause().stop().destroy();
        }
        Idle.settle();
        for (VirtualCloud.Device left : VirtualCloud.get().boundDevices()) {
            try {
                VirtualCloud.get().unbind(left.iotId);
            } catch (VirtualCloud.CloudException e) {
                // signed out by the test: nothing of this account is left bound
            }
        }
        VirtualCloud.get().logout();
        UserLocalDataUtil.logout(app);
        // as the main screen signs out: the app's list of bound devices goes too
        com.aliyun.iot.ilop.helper.BindDeviceHelper.get().loginOut();
        Idle.settle();
        server.close();
    }

    /** The activity that the program asked the system to start next, waiting for the routers' threads. */
    public Intent nextStarted() {
        Intent[] next = new Intent[1];
        Idle.until(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The first request to the app's API whose path holds this part, within five seconds. */
    public RecordedRequest requestTo(String pathPart) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            RecordedRequest request = server.server.takeRequest(20, TimeUnit.MILLISECONDS);
            if (request == null) {
                shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            } else if (request.getPath() != null && request.getPath().contains(pathPart)) {
                return request;
            }
        }
        return null;
    }

    /** Taps the AI icon in a device page's title and opens the landscape page that it starts, once it has its device. */
    public <T extends Activity> T openLandscape(Activity page, Class<T> landscape) {
        ViewGroup titleRight = page.findViewById(R.id.ll_title_bar_right_container);
        titleRight.getChildAt(0).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(landscape.getName(), next.getComponent().getClassName());
        ActivityController<T> opened = Robolectric.buildActivity(landscape, next).setup();
        this.landscape = opened;
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2)); // the page takes its device a second after it opens
        Idle.settle();
        return opened.get();
    }
}
