package com.aliyun.iot.ilop.page.devop.devbase.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.aliyun.iot.aep.sdk.standin.VirtualCloud;
import com.aliyun.iot.ilop.R;
import com.tortelin.mylibrary.bean.LoginBean;
import com.tortelin.mylibrary.util.UserLocalDataUtil;
import com.tortelin.zalbezo.host.Screen;
import com.tortelin.zalbezo.testing.Idle;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.UUID;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sharing a device from its settings: the share page, opened by its route, shows the device's share QR code. */
@RunWith(RobolectricTestRunner.class)
public class DevSharePageTest {
    private static final String PK = "a1wJ5yI6O37";
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void signedIn() throws Exception {
        LoginBean user = new LoginBean();
        user.setId("1001");
        user.setToken("token-1001");
        UserLocalDataUtil.saveUserInfo(user);
        // what the program's start (run as the application was created) left queued runs first
        shadowOf(getMainLooper()).idle();
        VirtualCloud.get().login("auth-code");
    }

    @After
    public void signOut() {
        VirtualCloud.get().logout();
        UserLocalDataUtil.logout(app);
    }

    @Test
    public void theSharePageShowsTheDevicesQrCode() throws Exception {
        VirtualCloud.Device device = VirtualCloud.get().provision(PK, "dev-" + UUID.randomUUID());
        VirtualCloud.get().bindByToken(PK, device.deviceName, device.token);

        Bundle data = new Bundle();
        data.putString("iotId", device.iotId);
        ARouter.getInstance().build("/dev/share").with(data).navigation(app);
        Intent[] start = new Intent[1];
        assertTrue(Idle.until(() -> (start[0] = shadowOf(app).getNextStartedActivity()) != null));
        assertEquals(DevShareActivity.class.getName(), start[0].getComponent().getClassName());

        Activity page = Screen.launch(DevShareActivity.class, start[0]);
        ImageView qr = page.findViewById(R.id.qr_iv);
        assertTrue("the QR code shows", Idle.until(() -> qr.getDrawable() != null));
        assertNotNull(qr.getDrawable());
    }
}
