/*
 * Drives DeviceAddHandler against a local HTTP server and watches what it hands back through the
 * recording Page listener. Each test queues one reply, calls getSupportDeviceListFromSever, then
 * polls with Idle.until, because the callback may arrive after the call returns. A Page field
 * stays null until its callback fills it, so null means nothing has been heard yet.
 */
package com.aliyun.iot.ilop.page.devadd.activity.viewholder;

import com.aliyun.iot.ilop.page.devadd.bean.FoundDeviceListItem;
import com.aliyun.iot.ilop.page.devadd.bean.SupportDeviceListItem;
import com.aliyun.iot.ilop.page.devop.devbase.OnDeviceAddListener;
import com.tortelin.zalbezo.testing.Idle;
import com.tortelin.zalbezo.testing.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The products that can be added come from the app server's device list (by category), flattened
 * for the product grids; a refusal reaches the page as its message.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceAddHandlerTest {

    @Test
    public void theServersDeviceListBecomesTheProductGrid() throws Exception {
        try (LocalServer local = LocalServer.start()) {
            // The reply has two categories with one device each, and the handler must flatten them
            // into a two-item list in category order: index 0 is the stove's product and index 1
            // the washer's.
            local.ok("{\"code\":0,\"data\":["
                    + "{\"code\":\"stove\",\"title\":\"集成灶\",\"deviceList\":["
                    + "{\"productKey\":\"pk-stove\",\"deviceType\":\"X8GCZ01\",\"icon\":\"https://img.example/x8.png\"}]},"
                    + "{\"code\":\"washer\",\"title\":\"洗碗机\",\"deviceList\":["
                    + "{\"productKey\":\"pk-washer\",\"deviceType\":\"D75\",\"icon\":\"https://img.example/d75.png\"}]}]}");
            Page page = new Page();

            new DeviceAddHandler(page).getSupportDeviceListFromSever();

            // Checking the recorded request shows that the handler asked the server for the
            // /device path before the test waits on the callback.
            RecordedRequest request = local.take();
            assertNotNull(request);
            assertEquals("/device", request.getPath());
            // Reading products straight away could see null even on success, so the test polls
            // until the success callback has set it.
            assertTrue(Idle.until(() -> page.products != null));
            assertEquals(2, page.products.size());
            assertEquals("pk-stove", page.products.get(0).getProductKey());
            // deviceType in the reply is read back through getProductModel and icon through
            // getImage, while productKey keeps its name.
            assertEquals("X8GCZ01", page.products.get(0).getProductModel());
            assertEquals("https://img.example/d75.png", page.products.get(1).getImage());
        }
    }

    @Test
    public void aRefusalIsShownAndGivesNoList() throws Exception {
        try (LocalServer local = LocalServer.start()) {
            // The server answers with status 500 and the body text busy, which must reach the page
            // unchanged as its toast.
            local.fail(500, "busy");
            Page page = new Page();

            new DeviceAddHandler(page).getSupportDeviceListFromSever();

            assertTrue(Idle.until(() -> page.toast != null));
            assertEquals("busy", page.toast);
            // On a refusal onSupportDeviceSuccess must not run, so products keeps its initial
            // null.
            assertNull(page.products);
        }
    }

    /**
     * Keeps only the last toast and product list, and ignores onFilterComplete because these tests
     * never trigger a filter.
     */
    private static final class Page implements OnDeviceAddListener {
        List<SupportDeviceListItem> products;
        String toast;

        @Override
        public void onFilterComplete(List<FoundDeviceListItem> foundDeviceListItem) {
        }

        @Override
        public void showToast(String message) {
            toast = message;
        }

        @Override
        public void onSupportDeviceSuccess(List<SupportDeviceListItem> supportedDeviceListItems) {
            products = supportedDeviceListItems;
        }
    }
}
