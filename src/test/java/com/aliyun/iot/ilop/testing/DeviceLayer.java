package com.aliyun.iot.ilop.testing;

import android.app.Application;

import com.aliyun.iot.aep.sdk.standin.VirtualCloud;
import com.aliyun.iot.ilop.appinit.DeviceModuleStartTask;
import com.aliyun.iot.ilop.helper.BindDeviceHelper;
import com.tortelin.mylibrary.bean.LoginBean;
import com.tortelin.mylibrary.cache.CacheUtils;
import com.tortelin.mylibrary.util.UserLocalDataUtil;
import com.tortelin.zalbezo.testing.Idle;
import com.tortelin.zalbezo.testing.LocalServer;
import com.tortelin.zalbezo.testing.Routes;

import org.robolectric.RuntimeEnvironment;

import java.io.Closeable;
import java.io.IOException;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the device layer's tests stand on, set up through the program's own calls and taken down again, so that
 * each test finds the same state whatever ran before it in the JVM: the privacy terms agreed, the app's HTTP API
 * on this machine (each path answers an empty list unless told otherwise, the product model query an empty model), ARouter started for this test's application, a signed-in user with an IoT session,
 * no device left bound to the account by an earlier test, and the device layer started as the program's start
 * task starts it. {@link #close()} signs out, waits for the requests still under way and stops the server, so
 * that no reply of this test reaches the next one.
 */
public final class DeviceLayer implements Closeable {
    public final Application app = RuntimeEnvironment.getApplication();
    public final LocalServer server;
    private final Map<String, String> replies = new ConcurrentHashMap<>();

    private DeviceLayer() throws Exception {
        // what the program's start (run as the application was created) left queued runs first
        shadowOf(getMainLooper()).idle();
        // routes opened without a context start from this test's application
        Routes.startForThisTest();
        server = LocalServer.start();
        server.server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath() == null ? "" : request.getPath();
                if (path.startsWith("/assets/")) {
                    return new MockResponse().setResponseCode(404);
                }
                String data = "[]";
                for (Map.Entry<String, String> e : replies.entrySet()) {
                    if (LocalServer.matches(path, e.getKey())) {
                        data = e.getValue();
                    }
                }
                return new MockResponse().setHeader("Content-Type", "application/json")
                        .setBody("{\"status\":200,\"returnCode\":200,\"code\":200,\"msg\":\"ok\",\"message\":\"ok\",\"data\":"
                                + data + "}");
            }
        });
        // the product model query of each bound device reads an object: no model known
        replies.put("model/bydn", "{}");
        CacheUtils.APP.put("showPrivacy", "true");
        LoginBean user = new LoginBean();
        user.setId("1001");
        user.setToken("token-1001");
        UserLocalDataUtil.saveUserInfo(user);
        // an IoT session kept from an earlier start: the start task's credential check finds it
        VirtualCloud.get().login("auth-code");
        for (VirtualCloud.Device left : VirtualCloud.get().boundDevices()) {
            VirtualCloud.get().unbind(left.iotId);
        }
        new DeviceModuleStartTask().run();
        Idle.settle();
        // the bound list that the device layer keeps is the account's, not the one an earlier test left
        BindDeviceHelper.get().refreshDevices();
        Idle.settle();
    }

    public static DeviceLayer start() throws Exception {
        return new DeviceLayer();
    }

    /**
     * The app's API answers requests whose path holds {@code pathPart} with this data (JSON text); a part that ends in
     * '$' is the whole path before its query.
     */
    public DeviceLayer answer(String pathPart, String dataJson) {
        replies.put(pathPart, dataJson);
        return this;
    }

    /** A device of the product, on the network and bound to the signed-in account. */
    public VirtualCloud.Device bind(String productKey) throws VirtualCloud.CloudException {
        String dn = "dev-" + UUID.randomUUID();
        VirtualCloud.Device device = VirtualCloud.get().provision(productKey, dn);
        VirtualCloud.get().bindByToken(productKey, dn, device.token);
        return device;
    }

    @Override
    public void close() throws IOException {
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
        Idle.settle();
        server.close();
    }
}
