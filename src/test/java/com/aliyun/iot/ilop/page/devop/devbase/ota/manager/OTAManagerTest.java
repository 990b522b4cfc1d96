package com.aliyun.iot.ilop.page.devop.devbase.ota.manager;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.aliyun.iot.ilop.page.devop.devbase.ota.bean.OTADeviceDetailInfo;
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
import static org.robolectric.Shadows.shadowOf;

/**
 * The firmware check of the device settings pages: the manager reports the device's firmware to
 * the page's handler, or the failure message when the cloud refuses.
 */
@RunWith(RobolectricTestRunner.class)
public class OTAManagerTest {
    private final List<Message> messages = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            messages.add(Message.obtain(msg));
        }
    };

    private DeviceLayer layer;

    @Before
    public void signedIn() throws Exception {
        layer = DeviceLayer.start();
    }

    @After
    public void leave() throws Exception {
        layer.close();
    }

    @Test
    public void detailInfoOfAnOwnedDevice() throws Exception {
        String iotId = layer.bind("a1wJ5yI6O37").iotId;

        new OTAManager(handler, iotId, "NET_WIFI").queryOTADetailInfo();
        shadowOf(getMainLooper()).idle();

        assertEquals(1, messages.size());
        assertEquals(69635, messages.get(0).what);
        OTADeviceDetailInfo info = (OTADeviceDetailInfo) messages.get(0).obj;
        assertEquals(iotId, info.iotId);
        assertEquals(info.version, info.currentVersion);
    }

    @Test
    public void unknownDeviceGivesTheLoadError() throws Exception {
        new OTAManager(handler, "no-such-device", "NET_WIFI").queryOTADetailInfo();
        shadowOf(getMainLooper()).idle();

        assertEquals(1, messages.size());
        assertEquals(135171, messages.get(0).what);
    }
}
