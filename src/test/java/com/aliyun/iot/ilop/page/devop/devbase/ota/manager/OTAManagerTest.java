package com.aliyun.iot.ilop.page.devop.devbase.ota.manager;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.aliyun.iot.aep.sdk.standin.VirtualCloud;
import com.aliyun.iot.ilop.page.devop.devbase.ota.bean.OTADeviceDetailInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The firmware check of the device settings pages: the manager reports the device's firmware to
 * the page's handler, or the failure message when the cloud refuses.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OTAManagerTest {
    private final List<Message> messages = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            messages.add(Message.obtain(msg));
        }
    };

    @Test
    public void detailInfoOfAnOwnedDevice() throws Exception {
        VirtualCloud cloud = VirtualCloud.get();
        cloud.login("auth-code");
        VirtualCloud.Device d = cloud.provision("a1wJ5yI6O37", "ota-" + UUID.randomUUID());
        String iotId = cloud.bindByToken(d.productKey, d.deviceName, d.token).iotId;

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
        VirtualCloud.get().login("auth-code");

        new OTAManager(handler, "no-such-device", "NET_WIFI").queryOTADetailInfo();
        shadowOf(getMainLooper()).idle();

        assertEquals(1, messages.size());
        assertEquals(135171, messages.get(0).what);
    }
}
