/*
 * Opens the share pages through their ARouter routes for a device bound in a DeviceLayer. ARouter
 * starts the activity from the application, and Robolectric only records that start, so each test
 * takes the Intent from the application's shadow and builds the real activity from it. Results
 * such as the QR image and the user list arrive after the page opens, so the tests poll with
 * Idle.until. Every page that is built is taken through pause, stop and destroy when its test
 * ends.
 */
package com.aliyun.iot.ilop.page.devop.devbase.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.aliyun.iot.aep.sdk.standin.VirtualCloud;
import com.aliyun.iot.ilop.R;
import com.aliyun.iot.ilop.testing.DeviceLayer;
import com.tortelin.zalbezo.testing.Idle;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Sharing a device from its settings: the share page, opened by its route, shows the device's share QR code, and its
 * row opens the page of the device's users, also before their list has loaded.
 */
@RunWith(RobolectricTestRunner.class)
public class DevSharePageTest {
    /**
     * The product key of the single device bound in both tests.
     */
    private static final String PK = "a1wJ5yI6O37";
    private DeviceLayer layer;
    /**
     * Kept in a field so that leave can tear the page down even when an assertion has failed part
     * way through.
     */
    private ActivityController<DevShareActivity> page;

    @Before
    public void signedInWithABoundDevice() throws Exception {
        layer = DeviceLayer.start();
    }

    @After
    public void leave() throws Exception {
        // the page polls share notices on a timer of its own until it stops
        if (page != null) {
            // Null when a test never built the share page, such as the users-page test, which
            // tears down its own controllers in its finally block.
            page.pause().stop().destroy();
        }
        layer.close();
    }

    @Test
    public void theSharePageShowsTheDevicesQrCode() throws Exception {
        VirtualCloud.Device device = layer.bind(PK);

        Bundle data = new Bundle();
        data.putString("iotId", device.iotId);
        // The iotId extra tells the page which device's share code to show.
        ARouter.getInstance().build("/dev/share").with(data).navigation(layer.app);
        Intent[] start = new Intent[1];
        // The Intent is assigned inside the lambda so that the test keeps it once it has appeared
        // in the started-activity queue.
        assertTrue(Idle.until(() -> (start[0] = shadowOf(layer.app).getNextStartedActivity()) != null));
        assertEquals(DevShareActivity.class.getName(), start[0].getComponent().getClassName());

        // setup takes the activity through create, start and resume, so its views exist and its
        // loading has begun.
        page = Robolectric.buildActivity(DevShareActivity.class, start[0]).setup();
        ImageView qr = page.get().findViewById(R.id.qr_iv);
        // The QR image is set only after the page has loaded it, so the drawable is null at first.
        assertTrue("the QR code shows", Idle.until(() -> qr.getDrawable() != null));
        assertNotNull(qr.getDrawable());
    }

    @Test
    public void theSharedUsersPageOpensBeforeTheUserListHasLoaded() throws Exception {
        VirtualCloud.Device device = layer.bind(PK);

        // the settings cell opens the share page before it has the device's user list
        Bundle data = new Bundle();
        data.putString("iotId", device.iotId);
        // This route must start DevShareBlackActivity, whose row leads on to the users page.
        ARouter.getInstance().build("/dev/shareblack").with(data).navigation(layer.app);
        Intent[] start = new Intent[1];
        assertTrue(Idle.until(() -> (start[0] = shadowOf(layer.app).getNextStartedActivity()) != null));
        ActivityController<DevShareBlackActivity> share =
                Robolectric.buildActivity(DevShareBlackActivity.class, start[0]).setup();
        // Stays null until the users page is built, so the finally block destroys it only if it
        // exists.
        ActivityController<DevShareManageBlackActivity> users = null;
        try {
            Idle.settle();
            // a tap after the app's double-tap guard (half a second)
            Thread.sleep(600);
            share.get().findViewById(R.id.dev_share_rl).performClick();
            Intent[] manage = new Intent[1];
            // The tap must start DevShareManageBlackActivity even though no user list has been
            // fetched yet.
            assertTrue(Idle.until(() -> (manage[0] = shadowOf(layer.app).getNextStartedActivity()) != null));
            assertEquals(DevShareManageBlackActivity.class.getName(), manage[0].getComponent().getClassName());

            users = Robolectric.buildActivity(DevShareManageBlackActivity.class, manage[0]).setup();
            RecyclerView list = users.get().findViewById(R.id.rv_list);
            // The adapter is attached only once the users have arrived, and the page must not
            // finish while it waits for them.
            assertTrue("the page lists the device's users once they have come",
                    Idle.until(() -> list.getAdapter() != null));
            assertFalse("the page stays open", users.get().isFinishing());
        } finally {
            if (users != null) {
                // The users page is destroyed before the share page, in the reverse of the order
                // they were opened.
                users.pause().stop().destroy();
            }
            share.pause().stop().destroy();
        }
    }
}
