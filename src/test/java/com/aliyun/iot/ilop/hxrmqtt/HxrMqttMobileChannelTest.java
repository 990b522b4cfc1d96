/*
 * Tests the vendor MQTT channel against a Moquette broker started in this process. The broker
 * starts once on a free local port, and its URI goes into the channel's system property. Before
 * each test a vendor device is registered with `BindDeviceHelper`, the channel is given its
 * topics, and a Paho client connects as the device side. One test publishes retained property and
 * offline messages and waits for the app's device object to change. The other subscribes to the
 * device's set-properties topic and resends a command until it arrives. `waitFor` polls with a 10
 * s limit and pumps the main looper, where results are delivered.
 */
package com.aliyun.iot.ilop.hxrmqtt;

import android.app.Application;

import com.aliyun.iot.ilop.testing.DeviceLayer;
import com.aliyun.iot.ilop.device.CommonMarsDevice;
import com.aliyun.iot.ilop.device.HxrCommonMarsDevice;
import com.aliyun.iot.ilop.device.MarsDevicesManager;
import com.aliyun.iot.ilop.device.model.StatusEnum;
import com.aliyun.iot.ilop.device.model.SwitchEnum;
import com.aliyun.iot.ilop.device.properties.SysPowerImpl;
import com.aliyun.iot.ilop.helper.BindDeviceHelper;
import com.aliyun.iot.ilop.model.HxrDeviceInfoEntity;
import com.google.gson.Gson;

import io.moquette.broker.Server;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The vendor platform's MQTT channel against a broker on this machine (its address is the setting
 * hxr.mqtt.uri): what a device posts reaches the device object of its iotId, its log-in and log-out
 * set that device online or offline, and a command goes out on the device's prop_set topic.
 */
@RunWith(RobolectricTestRunner.class)
public class HxrMqttMobileChannelTest {
    /**
     * The same key is used in the bound-device JSON and in every topic built, so both sides
     * address one product.
     */
    private static final String PK = "hxrPk";

    /** One broker for the process: the channel connects once and keeps its connection. */
    private static String brokerUri;

    /**
     * Robolectric's application, passed to `MarsDevicesManager` when it looks up the device
     * object.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Fresh random names for each test keep the topics apart on the shared broker. A retained
     * message left by an earlier test therefore never reaches this test's device.
     */
    private final String deviceName = "dn-" + UUID.randomUUID();
    private final String iotId = "iot-" + UUID.randomUUID();
    private DeviceLayer layer;
    private MqttClient deviceSide;

    /**
     * `synchronized` with the null check starts the broker only on the first call; each later call
     * returns the same URI.
     */
    private static synchronized String broker() throws Exception {
        if (brokerUri == null) {
            int port;
            // Binding port 0 makes the OS choose a free port; the socket is closed so Moquette can
            // bind that port itself.
            try (ServerSocket s = new ServerSocket(0)) {
                port = s.getLocalPort();
            }
            Properties p = new Properties();
            p.setProperty("host", "127.0.0.1");
            p.setProperty("port", String.valueOf(port));
            // Anonymous access lets both Paho clients connect with no credentials.
            p.setProperty("allow_anonymous", "true");
            // No persistence and no websocket listener, so the broker keeps state in memory only
            // and opens only the TCP port.
            p.setProperty("persistence_enabled", "false");
            p.setProperty("websocket_port", "disabled");
            new Server().startServer(p);
            brokerUri = "tcp://127.0.0.1:" + port;
        }
        return brokerUri;
    }

    @Before
    public void startWithABoundVendorDevice() throws Exception {
        // The broker address is set ahead of starting the device layer and calling the channel, so
        // the channel connects to this local broker.
        System.setProperty(HxrMqttMobileChannel.URI_PROPERTY, broker());
        layer = DeviceLayer.start();

        // The bound list from the vendor platform, as BindDeviceHelper keeps it and subscribes its topics.
        HxrDeviceInfoEntity bound = new Gson().fromJson("{\"deviceId\":\"" + iotId + "\",\"productKey\":\"" + PK
                + "\",\"deviceName\":\"" + deviceName + "\",\"deviceType\":\"X\",\"platformType\":1}", HxrDeviceInfoEntity.class);
        // A mutable `ArrayList` holding the one bound device. The same list goes first to
        // `BindDeviceHelper` and then to the channel, which builds its subscriptions from it.
        ArrayList<HxrDeviceInfoEntity> list = new ArrayList<>(Collections.singletonList(bound));
        BindDeviceHelper.get().refreshHxrBindDevice(list);
        HxrMqttMobileChannel.get().initTopic(list);

        // The device-side client id includes the random device name, so it never clashes with the
        // app's own client on the broker.
        deviceSide = new MqttClient(broker(), "device-" + deviceName, new MemoryPersistence());
        deviceSide.connect();
    }

    @After
    public void disconnect() throws Exception {
        // Only the device client and the device layer are closed; the broker and the channel's
        // connection stay up for the next test.
        deviceSide.disconnect();
        deviceSide.close();
        layer.close();
    }

    private void post(String method, String json) throws Exception {
        MqttMessage m = new MqttMessage(json.getBytes("UTF-8"));
        // Kept by the broker, so it reaches the app whenever its subscription is in place.
        m.setRetained(true);
        // The topic comes from the channel's own `topic` helper, so publisher and subscriber build
        // identical strings from key, name and method.
        deviceSide.publish(HxrMqttMobileChannel.topic(PK, deviceName, method), m);
    }

    @Test
    public void whatTheDevicePostsReachesItsDeviceObject() throws Exception {
        // The callback ignores every init event. The check is that a vendor-platform device
        // resolves to the `HxrCommonMarsDevice` type.
        CommonMarsDevice device = MarsDevicesManager.get().getDeviceByIotId(app, iotId, PK, new NoInit());
        assertTrue(device instanceof HxrCommonMarsDevice);
        SysPowerImpl power = (SysPowerImpl) device.getParamImpl("SysPower");

        // A property post carrying `SysPower` 1 under `items`, which the device object should map
        // to ON.
        post(HxrTopicConst.METHOD_RECEIVE_PROPERTIES,
                "{\"iotId\":\"" + iotId + "\",\"deviceName\":\"" + deviceName + "\",\"items\":{\"SysPower\":1}}");
        // `waitFor` does not fail on timeout, so the `assertEquals` after it is what reports a
        // state that never arrived.
        waitFor(() -> power.getState() == SwitchEnum.ON);
        assertEquals(SwitchEnum.ON, power.getState());

        // The offline post carries only the `iotId`, which is enough for the channel to find the
        // device and mark it OFFLINE.
        post(HxrTopicConst.METHOD_OFFLINE, "{\"iotId\":\"" + iotId + "\"}");
        waitFor(() -> device.getDeviceStatusProperty().getState() == StatusEnum.OFFLINE);
        assertEquals(StatusEnum.OFFLINE, device.getDeviceStatusProperty().getState());
    }

    @Test
    public void aCommandGoesOutOnTheDevicesPropSetTopic() throws Exception {
        AtomicReference<String> received = new AtomicReference<>();
        // Subscribing before any send ensures the command, which is not retained, is caught once
        // it is published.
        deviceSide.subscribe(HxrMqttMobileChannel.topic(PK, deviceName, HxrTopicConst.METHOD_SET_PROPERTIES),
                (topic, message) -> received.set(new String(message.getPayload(), "UTF-8")));
        // Null means no answer yet; otherwise it holds the `ok` flag from the send callback.
        AtomicReference<Boolean> sent = new AtomicReference<>();
        String payload = "{\"iotId\":\"" + iotId + "\",\"SysPower\":1}";

        // The channel connects in the background: the command is retried until it is connected.
        long end = System.currentTimeMillis() + 10_000;
        // The outer loop ends once the device side has the payload or 10 s have passed. Each round
        // sends once and waits for either the message or a send result.
        while (received.get() == null && System.currentTimeMillis() < end) {
            HxrMqttMobileChannel.get().setProperties(PK, deviceName, payload, (ok, result) -> sent.set(ok));
            waitFor(() -> received.get() != null || sent.get() != null);
            if (received.get() == null) {
                // A failed or unanswered round clears the result, so the next round's callback is
                // not confused with this one.
                sent.set(null);
                Thread.sleep(200);
            }
        }
        // The message can arrive before the send callback, so the loop's exit does not yet prove
        // success was reported.
        waitFor(() -> Boolean.TRUE.equals(sent.get()));

        // The payload must arrive byte-for-byte as given, with no wrapping by the channel.
        assertEquals(payload, received.get());
        assertEquals(Boolean.TRUE, sent.get());
    }

    /**
     * Polls every 20 ms for up to 10 s, idling the main looper each pass so callbacks posted there
     * run. On interrupt it restores the flag and returns at once.
     */
    private static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /**
     * Device-init callback whose every method does nothing, for when a lookup needs a callback but
     * the test needs no init events.
     */
    private static final class NoInit implements CommonMarsDevice.OnDeviceCallBack {
        @Override
        public void onInitCache(CommonMarsDevice commonDevice) {
        }

        @Override
        public void onInit(CommonMarsDevice commonDevice) {
        }

        @Override
        public void onStartInit() {
        }

        @Override
        public void onInitFail(String message) {
        }
    }
}
