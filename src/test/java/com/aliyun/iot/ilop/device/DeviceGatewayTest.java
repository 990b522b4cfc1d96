/*
 * Runs the device gateway against a virtual cloud that DeviceLayer starts with one bound device,
 * and checks the round trip. MarsDevicesManager hands out one CommonMarsDevice per iotId, a
 * property's sendState reaches the virtual device, and the device's report flows back into that
 * property. The calls are asynchronous, so each test polls with waitFor, which idles the main
 * looper until its condition holds or ten seconds pass. The Init callback records which init
 * outcome arrived. The tests also cover online state, unbinding, and a device the account does not
 * own.
 */
package com.aliyun.iot.ilop.device;

import android.app.Application;

import com.aliyun.iot.aep.sdk.standin.VirtualCloud;
import com.aliyun.iot.ilop.device.model.ParaTrashCanStatusEnum;
import com.aliyun.iot.ilop.device.model.StatusEnum;
import com.aliyun.iot.ilop.device.model.SwitchEnum;
import com.aliyun.iot.ilop.device.properties.SysPowerImpl;
import com.aliyun.iot.ilop.device.properties.washer.ParaTrashCanStatusImpl;
import com.aliyun.iot.ilop.testing.DeviceLayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.UUID;
import java.util.function.BooleanSupplier;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The device gateway as the program starts it (the device start task, after the privacy terms were
 * agreed): one device object per iotId, commands go to the device, and what the device reports comes
 * back on the mobile channel into that object.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceGatewayTest {
    /**
     * The same product key binds the virtual device and opens it through the manager, so the two
     * always match.
     */
    private static final String PK = "a1wJ5yI6O37";

    private final Application app = RuntimeEnvironment.getApplication();
    private DeviceLayer layer;
    private VirtualCloud.Device device;
    /**
     * Shared by open() and most tests. A test that needs a second lookup makes its own Init, so
     * this one's fields stay as recorded.
     */
    private final Init init = new Init();

    @Before
    public void startDeviceLayerWithABoundDevice() throws Exception {
        layer = DeviceLayer.start();
        device = layer.bind(PK);
        // One idle pass lets anything the binding posted to the main looper run before a test
        // starts.
        idle();
    }

    @After
    public void stopDeviceLayer() throws Exception {
        layer.close();
    }

    /**
     * Asks the manager for this device and waits until onInit or onInitFail has fired. The object
     * is returned even if init failed, so callers check init themselves.
     */
    private CommonMarsDevice open() {
        CommonMarsDevice d = MarsDevicesManager.get().getDeviceByIotId(app, device.iotId, PK, init);
        waitFor(() -> init.inited != null || init.failure != null);
        return d;
    }

    @Test
    public void aCommandComesBackFromTheDeviceIntoItsProperty() throws Exception {
        CommonMarsDevice d = open();
        assertSame(d, init.inited);
        SysPowerImpl power = (SysPowerImpl) d.getParamImpl("SysPower");

        power.sendState(SwitchEnum.ON);
        // sendState alone does not set the state. getState turns ON only once the virtual device's
        // report comes back, and that is what the wait observes.
        waitFor(() -> power.getState() == SwitchEnum.ON);

        assertEquals(SwitchEnum.ON, power.getState());
        // On the cloud side the switch is stored as the number 1 under the property's value.
        assertEquals(1, VirtualCloud.get().properties(device.iotId).getJSONObject("SysPower").getInt("value"));
    }

    @Test
    public void anEnumPropertyGoesToTheDeviceAsItsCode() throws Exception {
        CommonMarsDevice d = open();
        ParaTrashCanStatusImpl disposer = (ParaTrashCanStatusImpl) d.getParamImpl("ParaTrashCanStatus");

        disposer.sendState(ParaTrashCanStatusEnum.RUNNING);
        waitFor(() -> disposer.getState() == ParaTrashCanStatusEnum.RUNNING);

        // The enum is sent as its numeric code: RUNNING arrives at the device as 2.
        assertEquals(2, VirtualCloud.get().properties(device.iotId).getJSONObject("ParaTrashCanStatus").getInt("value"));
    }

    /** The status time is in milliseconds: a report is taken whatever the clock reads. */
    @Test
    public void oneObjectPerDeviceAndItsOnlineStateFollowsTheDevice() throws Exception {
        // A second lookup must return the same object and report it through onInitCache rather
        // than initialising again. An offline status set in the cloud must then reach the object's
        // status property.
        CommonMarsDevice d = open();
        Init again = new Init();
        assertSame(d, MarsDevicesManager.get().getDeviceByIotId(app, device.iotId, PK, again));
        assertSame("a cached device says so instead of initialising again", d, again.cached);

        VirtualCloud.get().setStatus(device.iotId, VirtualCloud.STATUS_OFFLINE);
        waitFor(() -> d.getDeviceStatusProperty().getState() == StatusEnum.OFFLINE);
        assertEquals(StatusEnum.OFFLINE, d.getDeviceStatusProperty().getState());
    }

    @Test
    public void unbindingTellsTheDeviceAndDropsItFromTheRegistry() throws Exception {
        CommonMarsDevice d = open();
        final boolean[] unbound = {false};
        // The flag is a one-element array because a lambda can only capture effectively final
        // variables.
        d.addDeviceUnBindListener(() -> unbound[0] = true);

        VirtualCloud.get().unbind(device.iotId);
        waitFor(() -> unbound[0]);

        assertTrue(unbound[0]);
        // After the unbind the registry no longer holds the old object, so the same iotId yields a
        // new one.
        assertNotSame("a new object after the old one was dropped", d,
                MarsDevicesManager.get().getDeviceByIotId(app, device.iotId, PK, new Init()));
    }

    @Test
    public void aDeviceThatIsNotTheAccountsFailsToInitialise() {
        // Provisions a second device with a random name, then logs out, so the lookup runs with no
        // account owning it and init must end in onInitFail.
        VirtualCloud.Device stranger = VirtualCloud.get().provision(PK, "dev-" + UUID.randomUUID());
        VirtualCloud.get().logout();
        MarsDevicesManager.get().getDeviceByIotId(app, stranger.iotId, PK, init);
        waitFor(() -> init.inited != null || init.failure != null);
        assertNull(init.inited);
        assertTrue(init.failure != null);
    }

    private static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Polls every 20 ms and idles the main looper before each sleep so posted callbacks can run.
     * It returns quietly on timeout, or on interrupt after restoring the flag, so the caller's
     * assertions report the failure.
     */
    private static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /**
     * Keeps the last device or message each callback delivered, and ignores onStartInit. Each
     * field stays null until its callback fires.
     */
    private static final class Init implements CommonMarsDevice.OnDeviceCallBack {
        CommonMarsDevice inited;
        CommonMarsDevice cached;
        String failure;

        @Override
        public void onInitCache(CommonMarsDevice commonDevice) {
            cached = commonDevice;
        }

        @Override
        public void onInit(CommonMarsDevice commonDevice) {
            inited = commonDevice;
        }

        @Override
        public void onStartInit() {
        }

        @Override
        public void onInitFail(String message) {
            failure = message;
        }
    }
}
