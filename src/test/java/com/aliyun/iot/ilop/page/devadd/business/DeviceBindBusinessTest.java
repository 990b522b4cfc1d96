/*
 * Runs DeviceBindBusiness against the VirtualCloud of a DeviceLayer, which is started before each
 * test and closed after it, and records the outcome in a Result listener. Each test provisions a
 * device, or deliberately leaves it unprovisioned, under a random name so that runs never share a
 * device. It then calls one bind method and idles the main looper so that posted callbacks have
 * run before the assertions. Success shows in iotId, a failure by exception in failure, and a
 * coded failure in code.
 */
package com.aliyun.iot.ilop.page.devadd.business;

import com.aliyun.iot.aep.sdk.standin.VirtualCloud;
import com.aliyun.iot.ilop.page.devadd.activity.listener.OnBindDeviceCompletedListener;
import com.aliyun.iot.ilop.page.devadd.bean.Device;
import com.aliyun.iot.ilop.testing.DeviceLayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.UUID;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Binding a device after Wi-Fi provisioning (smart-config, AP, BLE): the token bind asks the device
 * for its token when the caller has none; the time-window bind needs the device on the network.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceBindBusinessTest {
    /**
     * Every device in these tests is created under this one product key.
     */
    private static final String PK = "a1n3oZED0Y8";

    /**
     * JUnit builds a new test instance for each test, so this Result starts empty every time.
     */
    private final Result result = new Result();
    private DeviceLayer layer;

    @Before
    public void signIn() throws Exception {
        layer = DeviceLayer.start();
    }

    @After
    public void leave() throws Exception {
        layer.close();
    }

    @Test
    public void tokenBindFetchesTheDeviceTokenAndGivesTheIotId() {
        String dn = "dev-" + UUID.randomUUID();
        VirtualCloud.Device provisioned = VirtualCloud.get().provision(PK, dn);
        Device device = new Device();
        device.pk = PK;
        device.dn = dn;
        // An empty token makes bindDevice fetch the token from the device before binding.
        device.token = "";

        new DeviceBindBusiness().bindDevice(device, result);
        // The outcome is delivered through the main looper, so idling it is what fills Result
        // before the asserts run.
        shadowOf(getMainLooper()).idle();

        assertEquals(provisioned.iotId, result.iotId);
        // Besides returning the iotId, the bind must make the signed-in identity the device's
        // owner in the cloud.
        assertEquals(VirtualCloud.get().getIdentity(), provisioned.owner);
    }

    @Test
    public void tokenBindOfADeviceThatNeverJoinedFails() {
        // This device is never provisioned, so the bind ends in onFailed with an exception rather
        // than a coded failure.
        Device device = new Device();
        device.pk = PK;
        device.dn = "dev-" + UUID.randomUUID();

        new DeviceBindBusiness().bindDevice(device, result);
        shadowOf(getMainLooper()).idle();

        assertNull(result.iotId);
        assertEquals("exception", result.failure);
    }

    @Test
    public void wrongTokenIsRefusedWithTheCloudCode() {
        String dn = "dev-" + UUID.randomUUID();
        VirtualCloud.get().provision(PK, dn);

        // bindDeviceInternal receives the token directly and skips the fetch; the cloud's refusal
        // code must come back unchanged as 2064.
        new DeviceBindBusiness().bindDeviceInternal(PK, dn, "not-the-token", result);
        shadowOf(getMainLooper()).idle();

        assertNull(result.iotId);
        assertEquals(2064, result.code);
    }

    @Test
    public void timeWindowBindNeedsTheDeviceOnTheNetwork() {
        Device device = new Device();
        device.pk = PK;
        device.dn = "dev-" + UUID.randomUUID();

        // Before the device is provisioned, the time-window bind fails with code 6221.
        new DeviceBindBusiness().bindDeviceByTimeWindow(device, result);
        shadowOf(getMainLooper()).idle();
        assertEquals(6221, result.code);

        VirtualCloud.Device provisioned = VirtualCloud.get().provision(PK, device.dn);
        Result second = new Result();
        // A fresh Result is used so the earlier failure's code cannot mask the second outcome.
        new DeviceBindBusiness().bindDeviceByTimeWindow(device, second);
        shadowOf(getMainLooper()).idle();
        assertEquals(provisioned.iotId, second.iotId);
    }

    /**
     * Each field stays at its default of null or 0 unless its own callback fires, so a test can
     * tell which path was taken.
     */
    private static final class Result implements OnBindDeviceCompletedListener {
        String iotId;
        String failure;
        int code;

        @Override
        public void onSuccess(String iotId) {
            this.iotId = iotId;
        }

        @Override
        public void onFailed(Exception e) {
            failure = "exception";
        }

        @Override
        public void onFailed(int errCode, String errMsg, String iotId) {
            code = errCode;
        }
    }
}
