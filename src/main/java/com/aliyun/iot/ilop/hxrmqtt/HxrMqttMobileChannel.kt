/*
 * Keeps one app-wide MQTT connection to the broker and routes device traffic through it.
 * initChannel has to run first. Until a client is connected, subscribe calls do nothing, publishes
 * fail at once, and only the remembered topic set grows. That set is the shared record that
 * bindDevice, unBindDevice and the OTA registration edit, and each connect or automatic reconnect
 * subscribes all of it again. Arriving messages are posted to the main thread, where an OTA
 * listener registered for that exact topic takes the message ahead of the general downstream
 * listeners.
 */
package com.aliyun.iot.ilop.hxrmqtt

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.model.HxrDeviceInfoEntity
import com.tortelin.mylibrary.logger.Logger
import org.eclipse.paho.client.mqttv3.IMqttActionListener
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken
import org.eclipse.paho.client.mqttv3.IMqttToken
import org.eclipse.paho.client.mqttv3.MqttAsyncClient
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended
import org.eclipse.paho.client.mqttv3.MqttConnectOptions
import org.eclipse.paho.client.mqttv3.MqttException
import org.eclipse.paho.client.mqttv3.MqttMessage
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ConcurrentHashMap

/**
 * The vendor platform's MQTT channel: every command to an Hxr-platform device and every state it reports.
 *
 * Topics are "/{productKey}/{deviceName}/{method}" with the methods of [HxrTopicConst] (plus "will_message"
 * and the OTA progress "ota_progress"). The app subscribes to the device topics of each bound device and
 * publishes property changes on "prop_set"; downstream messages reach the listeners on the main thread as
 * (topic, payload).
 *
 * The broker is a setting: the system property "hxr.mqtt.uri" (e.g. tcp://127.0.0.1:1883), else the string
 * resource hxr_mqtt_server_uri; with neither the channel stays closed and sends nothing.
 */
class HxrMqttMobileChannel private constructor() {

    companion object {
        private const val TAG = "HxrMqttMobileChannel"
        const val URI_PROPERTY = "hxr.mqtt.uri"
        const val METHOD_WILL_MESSAGE = "will_message"
        const val METHOD_OTA_PROGRESS = "ota_progress"
        /**
         * The five per-device methods. bindDevice and unBindDevice build their topic lists from
         * this same array, so an unbind removes exactly what a bind added.
         */
        private val DEVICE_METHODS = arrayOf(
            HxrTopicConst.METHOD_ONLINE, HxrTopicConst.METHOD_OFFLINE, METHOD_WILL_MESSAGE,
            HxrTopicConst.METHOD_RECEIVE_PROPERTIES, HxrTopicConst.METHOD_SET_PROPERTIES_REPLY
        )
        /**
         * Kotlin's default lazy is synchronized, so every caller of get() shares one instance.
         */
        private val instance by lazy { HxrMqttMobileChannel() }

        @JvmStatic
        fun get(): HxrMqttMobileChannel = instance

        @JvmStatic
        fun topic(productKey: String, deviceName: String, method: String) = "/$productKey/$deviceName/$method"
    }

    private val main = Handler(Looper.getMainLooper())
    private val downstreamListeners = CopyOnWriteArrayList<IHxrMobileDownstreamListener>()
    /**
     * Keyed by the full OTA topic, so each device has at most one OTA listener, and a new
     * registration replaces the old one.
     */
    private val otaListeners = ConcurrentHashMap<String, IHxrMobileDownstreamListener>()
    /** The device topics the app wants, kept while offline and subscribed on every (re)connect. */
    private val topics = ConcurrentHashMap.newKeySet<String>()
    /**
     * Null until initChannel builds a client, and set back to null when the connect attempt fails,
     * so a later initChannel can try again.
     */
    private var client: MqttAsyncClient? = null

    /** Opens the connection to the broker (once; later calls keep the open one). */
    @Synchronized
    fun initChannel(context: Context) {
        if (client != null) return
        // A non-empty system property wins; an empty or missing one falls back to the string
        // resource.
        val uri = System.getProperty(URI_PROPERTY)?.takeIf { it.isNotEmpty() }
            ?: context.getString(R.string.hxr_mqtt_server_uri)
        if (TextUtils.isEmpty(uri)) {
            Logger.t(TAG).d("no broker configured: channel stays closed")
            return
        }
        try {
            // A random client id per process avoids clashing with another session, since an MQTT
            // broker disconnects an older client with the same id. In-flight state is kept only in
            // memory.
            val c = MqttAsyncClient(uri, "android-" + UUID.randomUUID().toString().replace("-", ""), MemoryPersistence())
            c.setCallback(object : MqttCallbackExtended {
                override fun connectComplete(reconnect: Boolean, serverURI: String?) {
                    // With a clean session the broker forgets subscriptions on disconnect. Each
                    // connect or automatic reconnect therefore subscribes the full remembered set,
                    // including topics added while offline.
                    subscribe(topics.toList())
                }

                override fun connectionLost(cause: Throwable?) {
                    Logger.t(TAG).d("connection lost: $cause")
                }

                override fun messageArrived(topic: String, message: MqttMessage) {
                    // Payloads are decoded as UTF-8 and handed to dispatch from the client's
                    // callback thread.
                    dispatch(topic, String(message.payload, Charsets.UTF_8))
                }

                override fun deliveryComplete(token: IMqttDeliveryToken?) {}
            })
            val options = MqttConnectOptions().apply {
                isAutomaticReconnect = true
                isCleanSession = true
            }
            // Set before connecting, so a second initChannel returns early while this attempt is
            // pending. subscribe and publish check isConnected, so they skip a client that is
            // still connecting.
            client = c
            c.connect(options, null, object : IMqttActionListener {
                override fun onSuccess(asyncActionToken: IMqttToken?) {}

                override fun onFailure(asyncActionToken: IMqttToken?, exception: Throwable?) {
                    Logger.t(TAG).e("connect failed: $exception")
                    synchronized(this@HxrMqttMobileChannel) {
                        // Clears the field only if it still holds this client, under the same lock
                        // as initChannel, so a newer client set in the meantime is kept.
                        if (client === c) client = null
                    }
                    try {
                        c.close()
                    } catch (e: MqttException) {
                        Logger.t(TAG).e("close failed: $e")
                    }
                }
            })
        } catch (e: MqttException) {
            // The client may already be assigned when connect throws, so it is cleared to allow a
            // retry.
            client = null
            Logger.t(TAG).e("connect failed: $e")
        } catch (e: IllegalArgumentException) {
            Logger.t(TAG).e("bad broker address $uri: $e")
        }
    }

    /** Subscribes to the device topics of the bound vendor-platform devices. */
    fun initTopic(list: List<HxrDeviceInfoEntity>) {
        for (device in list) {
            bindDevice(device.productKey, device.deviceName)
        }
    }

    fun bindDevice(productKey: String, deviceName: String) {
        val wanted = DEVICE_METHODS.map { topic(productKey, deviceName, it) }
        // Topics are remembered before subscribing, so a bind while offline still takes effect on
        // the next connect. A repeated bind leaves the set unchanged.
        topics.addAll(wanted)
        subscribe(wanted)
    }

    fun unBindDevice(productKey: String, deviceName: String) {
        val gone = DEVICE_METHODS.map { topic(productKey, deviceName, it) }
        // Dropped from the set even when offline, so no later reconnect subscribes them again. The
        // broker unsubscribe happens only while connected.
        topics.removeAll(gone.toSet())
        val c = client ?: return
        if (!c.isConnected) return
        try {
            c.unsubscribe(gone.toTypedArray())
        } catch (e: MqttException) {
            Logger.t(TAG).e("unsubscribe failed: $e")
        }
    }

    fun registerDownstreamListener(listener: IHxrMobileDownstreamListener) {
        if (!downstreamListeners.contains(listener)) downstreamListeners.add(listener)
    }

    fun registerOTAProgressSubscribe(productKey: String, deviceName: String, listener: IHxrMobileDownstreamListener) {
        val t = topic(productKey, deviceName, METHOD_OTA_PROGRESS)
        // Registering also remembers and subscribes the topic, so OTA progress resumes after a
        // reconnect.
        otaListeners[t] = listener
        topics.add(t)
        subscribe(listOf(t))
    }

    fun unRegisterOTAProgressSubscribe(productKey: String, deviceName: String) {
        val t = topic(productKey, deviceName, METHOD_OTA_PROGRESS)
        otaListeners.remove(t)
        topics.remove(t)
        val c = client ?: return
        if (!c.isConnected) return
        try {
            c.unsubscribe(t)
        } catch (e: MqttException) {
            Logger.t(TAG).e("unsubscribe failed: $e")
        }
    }

    /** Publishes a property change (JSON with "items" or the properties themselves) on prop_set. */
    @JvmOverloads
    fun setProperties(productKey: String, deviceName: String, payload: String, callback: IPanelCallback? = null) {
        val c = client
        if (c == null || !c.isConnected) {
            // Fails at once with no queue or retry. The callback still runs on the main thread,
            // like the publish results.
            callback?.let { main.post { it.onComplete(false, "mqtt channel is not connected") } }
            return
        }
        try {
            // QoS 1 makes the broker acknowledge the message. onSuccess fires after that and
            // passes the sent payload back to the callback.
            c.publish(topic(productKey, deviceName, HxrTopicConst.METHOD_SET_PROPERTIES),
                MqttMessage(payload.toByteArray(Charsets.UTF_8)).apply { qos = 1 }, null,
                object : IMqttActionListener {
                    override fun onSuccess(asyncActionToken: IMqttToken?) {
                        callback?.let { main.post { it.onComplete(true, payload) } }
                    }

                    override fun onFailure(asyncActionToken: IMqttToken?, exception: Throwable?) {
                        callback?.let { main.post { it.onComplete(false, exception?.message ?: "publish failed") } }
                    }
                })
        } catch (e: MqttException) {
            callback?.let { main.post { it.onComplete(false, e.message ?: "publish failed") } }
        }
    }

    private fun subscribe(list: List<String>) {
        val c = client ?: return
        if (!c.isConnected || list.isEmpty()) return
        try {
            // Every topic is subscribed at QoS 1 in one request.
            c.subscribe(list.toTypedArray(), IntArray(list.size) { 1 })
        } catch (e: MqttException) {
            Logger.t(TAG).e("subscribe failed: $e")
        }
    }

    private fun dispatch(topic: String, payload: String) {
        main.post {
            // A message on a topic with an OTA listener goes only to that listener. Every other
            // message reaches all downstream listeners in registration order.
            val ota = otaListeners[topic]
            if (ota != null) {
                ota.onCommand(topic, payload)
                return@post
            }
            for (l in downstreamListeners) {
                l.onCommand(topic, payload)
            }
        }
    }
}
