/*
 * Drives an OTAManager against a device bound on the test device layer and records each message
 * the manager posts to a main-looper handler. After every manager call the test idles the
 * Robolectric main looper, so the list grows by one message per step and each assertion reads the
 * next index. The first test calls the detail query, the upgrade start and the status query in
 * that order, and passes the new version read from the detail into the status query. The second
 * test checks that an iotId with no bound device yields a single message with its own what code.
 */
package com.aliyun.iot.ilop.page.devop.devbase.ota.manager;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.aliyun.iot.aep.sdk.standin.VirtualCloud;
import com.aliyun.iot.ilop.page.devop.devbase.ota.bean.OTADeviceDetailInfo;
import com.aliyun.iot.ilop.page.devop.devbase.ota.bean.OTAStatusInfo;
import com.aliyun.iot.ilop.testing.DeviceLayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The firmware check of the device settings pages: the manager reports the device's firmware (the
 * version that it runs and the newest one) to the page's handler, starts the upgrade and reports
 * its state, or gives the failure message when the cloud refuses.
 */
@RunWith(RobolectricTestRunner.class)
public class OTAManagerTest {
    /**
     * Filled only on the main looper by the handler below. Tests read it by index, so message
     * order must match the order of manager calls.
     */
    private final List<Message> messages = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // A Looper recycles a message once handleMessage returns, so a copy is stored. Keeping
            // msg itself could leave its what and obj reset by the time the asserts read them.
            messages.add(Message.obtain(msg));
        }
    };

    private DeviceLayer layer;

    @Before
    public void signedIn() throws Exception {
        // A fresh layer for each test, paired with close in leave, so bound devices and firmware
        // entries do not carry over between tests.
        layer = DeviceLayer.start();
    }

    @After
    public void leave() throws Exception {
        layer.close();
    }

    @Test
    public void aWaitingUpgradeIsShownStartedAndReportedInstalling() throws Exception {
        VirtualCloud.Device device = layer.bind("a1wJ5yI6O37");
        // Keyed "default". The detail below reports the first version as currentVersion and the
        // second as version, here 1.0.0 and 1.1.0.
        device.firmware.put("default", new VirtualCloud.Firmware("1.0.0", "1.1.0", "fixes"));
        OTAManager manager = new OTAManager(handler, device.iotId, "NET_WIFI");

        manager.queryOTADetailInfo();
        // The manager's reply reaches the handler through the main looper. Without this idle the
        // list would still be empty and the size check would fail.
        shadowOf(getMainLooper()).idle();
        assertEquals(1, messages.size());
        assertEquals(69635, messages.get(0).what);
        OTADeviceDetailInfo info = (OTADeviceDetailInfo) messages.get(0).obj;
        assertEquals(device.iotId, info.iotId);
        assertEquals("1.0.0", info.currentVersion);
        assertEquals("1.1.0", info.version);

        // Comes after the detail query, so its reply is at index 1 and carries the iotId as obj.
        // The virtual firmware's confirmed flag shows the request reached the device.
        manager.startUpgrade();
        shadowOf(getMainLooper()).idle();
        assertEquals(69634, messages.get(1).what);
        assertEquals(device.iotId, messages.get(1).obj);
        assertTrue("the device installs it", device.firmware.get("default").confirmed);

        // Passes the newest version taken from the detail, 1.1.0 here, which ties the status query
        // to the upgrade just started.
        manager.queryOTAStatus(info.version);
        shadowOf(getMainLooper()).idle();
        assertEquals(69636, messages.get(2).what);
        OTAStatusInfo status = (OTAStatusInfo) messages.get(2).obj;
        assertEquals("installing", "1", status.upgradeStatus);
    }

    @Test
    public void unknownDeviceGivesTheLoadError() throws Exception {
        // No device is bound under this id, so the detail query fails and one message with a
        // different what code is the only output.
        new OTAManager(handler, "no-such-device", "NET_WIFI").queryOTADetailInfo();
        shadowOf(getMainLooper()).idle();

        assertEquals(1, messages.size());
        assertEquals(135171, messages.get(0).what);
    }
}
