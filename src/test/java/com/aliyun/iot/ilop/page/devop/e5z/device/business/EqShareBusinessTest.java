/*
 * Exercises EqShareBusiness against a device layer whose account owns one bound device. @Before
 * creates that device for each test and @After closes the layer. Every call reports asynchronously
 * to a recording Listener, and the test idles the main looper before it reads the result. The code
 * is generated through the singleton and scanned through new instances. Scanning the same code a
 * second time gives no device list and fails with error code 2067.
 */
package com.aliyun.iot.ilop.page.devop.e5z.device.business;

import com.aliyun.iot.ilop.page.devop.devbase.OnDevCompletedListener;
import com.aliyun.iot.ilop.page.devop.e5z.device.bean.DevInfoBean;
import com.aliyun.iot.ilop.testing.DeviceLayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Sharing a device by QR code: the owner's code carries the share key, scanning it takes the share
 * up once, and the account's relation to a device comes back as a DevInfoBean.
 */
@RunWith(RobolectricTestRunner.class)
public class EqShareBusinessTest {
    private DeviceLayer layer;
    private String iotId;

    @Before
    public void ownADevice() throws Exception {
        layer = DeviceLayer.start();
        // Only the iotId is kept, and both tests act on this one device.
        iotId = layer.bind("a17JZbZVctc").iotId;
    }

    @After
    public void leave() throws Exception {
        layer.close();
    }

    @Test
    public void aShareCodeIsTakenUpOnce() {
        Listener<String> code = new Listener<>();
        // A one-device list. The null argument is passed as it stands.
        EqShareBusiness.getInstance().generateShareQrCode(Collections.singletonList(iotId), null, code);
        shadowOf(getMainLooper()).idle();
        assertTrue(code.value.startsWith(EqShareBusiness.SHARE_CODE_PREFIX));

        Listener<List<String>> scanned = new Listener<>();
        // A separate instance does the scan, so the share has to be found from the code alone and
        // not from state left in the singleton.
        new EqShareBusiness().scanBindByShareQrCode(code.value, scanned);
        shadowOf(getMainLooper()).idle();
        assertEquals(Collections.singletonList(iotId), scanned.value);

        // Scans the same code again with a fresh listener. onSuccess is not called, so value stays
        // null, and the failure code is recorded instead.
        Listener<List<String>> again = new Listener<>();
        new EqShareBusiness().scanBindByShareQrCode(code.value, again);
        shadowOf(getMainLooper()).idle();
        assertNull(again.value);
        assertEquals(2067, again.code);
    }

    @Test
    public void theAccountsRelationToItsDevice() {
        Listener<Object> relation = new Listener<>();
        EqShareBusiness.getInstance().getByAccountAndDev(iotId, relation);
        shadowOf(getMainLooper()).idle();

        DevInfoBean info = (DevInfoBean) relation.value;
        assertEquals(iotId, info.getIotId());
        // The account that bound the device in @Before is expected to read back with an owned
        // value of 1.
        assertEquals(1, info.getOwned());
    }

    /**
     * Keeps the last success value and the last failure code. code stays 0 until a failure
     * arrives, and -1 marks a failure that came as an exception rather than as an error code.
     */
    private static final class Listener<T> implements OnDevCompletedListener<T> {
        T value;
        int code;

        @Override
        public void onFailed(Exception e) {
            code = -1;
        }

        @Override
        public void onSuccess(T response) {
            value = response;
        }

        @Override
        public void onFailed(int errorCode, String data, String message) {
            code = errorCode;
        }

        @Override
        public void onSuccess() {
        }
    }
}
