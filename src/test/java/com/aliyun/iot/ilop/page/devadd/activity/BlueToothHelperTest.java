/*
 * Drives the `BlueToothHelper` singleton against a Robolectric Bluetooth device. `connect` asks
 * the helper to connect, records every failure code, lets the main looper run for 1.5 s, and
 * reports the newest GATT as connected. One test marks the session's final close and disconnects,
 * expecting no failure. The other then connects again and has the device drop the link, expecting
 * exactly one failure with code 123. This shows the final-close flag must not excuse a later link.
 */
package com.aliyun.iot.ilop.page.devadd.activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;

import com.aliyun.iot.ilop.page.devadd.activity.listener.BlueToothDeviceConnectListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Bluetooth link to a device being added: a close that the app asks for once the session is
 * over is no failure; a device that drops a later link is one.
 */
@RunWith(RobolectricTestRunner.class)
public class BlueToothHelperTest {
    private static final String MAC = "24:0A:C4:00:00:01";
    /**
     * Failure codes in the order they are reported. JUnit builds a new test instance per test, so
     * each test starts with an empty list.
     */
    private final List<Integer> failures = new ArrayList<>();

    private BluetoothGatt connect() {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC);
        BlueToothHelper.getInstance().connectDevice(RuntimeEnvironment.getApplication(), device,
                new BlueToothDeviceConnectListener() {
                    @Override
                    public void onConnectSucess() {
                    }

                    @Override
                    public void onFailed(String errorMsg, int errorCode) {
                        failures.add(errorCode);
                    }
                });
        // Runs whatever the helper posts to the main looper within 1.5 s before the GATT list is
        // read.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1500));
        List<BluetoothGatt> gatts = shadowOf(device).getBluetoothGatts();
        // Takes the newest GATT, since the shadow device keeps every one opened. In the second
        // test the earlier, closed link is still in the list.
        BluetoothGatt gatt = gatts.get(gatts.size() - 1);
        // The shadow reports a connected state to the GATT's callback, as a real device would once
        // the link is up.
        shadowOf(gatt).notifyConnection(MAC);
        return gatt;
    }

    @Test
    public void theCloseAfterTheSessionEndsIsNoFailure() {
        connect();
        // The flag is set before `disconnectGatt`, so the close that follows counts as the app
        // ending the session rather than a drop.
        BlueToothHelper.getInstance().setFinalCloseBLE(true);
        BlueToothHelper.getInstance().disconnectGatt();
        // Compared with an empty list, so any reported code, from either the connect or the close,
        // fails the test.
        assertEquals(Collections.emptyList(), failures);
    }

    @Test
    public void aDeviceThatDropsTheNextLinkIsReportedAsAFailure() {
        connect();
        BlueToothHelper.getInstance().setFinalCloseBLE(true);
        BlueToothHelper.getInstance().disconnectGatt();
        // A new link after the final close; the flag from the earlier session must not silence
        // failures on this one.
        BluetoothGatt gatt = connect();
        shadowOf(gatt).notifyDisconnection(MAC);
        // Exactly one failure, carrying code 123, for the device dropping the new link.
        assertEquals(Collections.singletonList(123), failures);
    }
}
