/*
 * Keeps one process-wide cache of device objects, keyed by iotId, and routes push messages from
 * two channels to the matching cached device. Callers get devices through getDeviceByIotId, which
 * builds either a HxrCommonMarsDevice or a CommonMarsDevice depending on the bound device's
 * platform type. initDevice registers listeners on HxrMqttMobileChannel and MobileChannel that
 * parse each JSON message, find the device by its iotId and push status or property updates into
 * it. Messages for an iotId not in the map are dropped, so a device only gets updates after it has
 * been fetched. Inserts and removals on the shared map take its lock; unbind notices notify the
 * device and then evict it.
 */
package com.aliyun.iot.ilop.device

import android.content.Context
import com.aliyun.alink.linksdk.channel.mobile.api.IMobileDownstreamListener
import com.aliyun.alink.linksdk.channel.mobile.api.MobileChannel
import com.aliyun.alink.linksdk.channel.mobile.api.MobileConnectState
import com.aliyun.iot.ilop.helper.BindDeviceHelper
import com.aliyun.iot.ilop.hxrmqtt.HxrMqttMobileChannel
import com.aliyun.iot.ilop.hxrmqtt.IHxrMobileDownstreamListener
import com.aliyun.iot.ilop.model.AliyunChannelConst
import com.aliyun.iot.ilop.utils.DevUtil
import com.tortelin.mylibrary.logger.Logger
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonSyntaxException

/**
 * Singleton registry: the private constructor means the only instance comes from the companion's
 * lazily filled instance field.
 */
class MarsDevicesManager private constructor() {

    private val TAG = "DEVICE_INFO:${MarsDevicesManager::class.java.simpleName}"
    /**
     * Cache of device objects keyed by iotId. Inserts, removals and the reconnect snapshot lock on
     * this map; the downstream listeners read it without the lock.
     */
    private val devices = hashMapOf<String, CommonMarsDevice>()

    companion object {
        // The custom getter creates the manager on first read, so the backing field is filled once
        // and later reads return the same object.
        private var instance: MarsDevicesManager? = null
            get() {
                if (field == null) {
                    field = MarsDevicesManager()
                }
                return field
            }

        @JvmStatic
        @Synchronized
        fun get(): MarsDevicesManager {
            Logger.t("DEVICE_INFO").d("当前实例：$instance")
            // The !! cannot fail because the instance getter replaces a null field before
            // returning. @Synchronized stops two concurrent first calls from each creating a
            // manager.
            return instance!!
        }
    }

    /**
     * Variant without product key or callback, used by the two-argument getDeviceByIotId.
     */
    private fun createDevice(context: Context, iotId: String): CommonMarsDevice {
        return CommonMarsDevice(context, iotId)
    }

    private fun createDevice(context: Context, iotId: String, productKey: String, back: CommonMarsDevice.OnDeviceCallBack): CommonMarsDevice {
        return CommonMarsDevice(context, iotId, productKey, back)
    }

    /**
     * Public so callers can build a HxrCommonMarsDevice directly; this method does not put it into
     * the devices cache.
     */
    fun createHxrCommonDevice(context: Context, iotId: String, productKey: String, callBack: CommonMarsDevice.OnDeviceCallBack): HxrCommonMarsDevice {
        return HxrCommonMarsDevice(context, iotId, productKey, callBack)
    }

    /**
     * Returns the cached device for iotId, choosing its class by the bound device's platform type
     * and replacing a cached instance whose class no longer matches. The callback goes to a newly
     * created device, or gets onInitCache when a matching cached device is reused.
     */
    fun getDeviceByIotId(context: Context, iotId: String, productKey: String, callBack: CommonMarsDevice.OnDeviceCallBack): CommonMarsDevice {
        synchronized(devices) {
            var device: CommonMarsDevice? = devices.get(iotId)
            if (device == null) {
                // A null bind record, for an iotId unknown to BindDeviceHelper, falls through to
                // the CommonMarsDevice branch.
                val bindDevice = BindDeviceHelper.get().getHxrBindDeviceByIotId(iotId)
                BindDeviceHelper.get().getDeviceInfoByIotId(iotId)
                //平台类型不为2时使用HxrCommonMarsDevice，否则使用CommonMarsDevice
                if (bindDevice != null && bindDevice.platformType != 2) {
                    device = createHxrCommonDevice(context, iotId, productKey, callBack)
                    devices[iotId] = device
                    Logger.t(TAG).d("设备数量${devices.size}")
                    Logger.t(TAG).d("添加设备：$iotId")
                    return device
                } else {
                    device = createDevice(context, iotId, productKey, callBack)
                    devices[iotId] = device
                    Logger.t(TAG).d("设备数量${devices.size}")
                    Logger.t(TAG).d("添加设备：$iotId")
                    return device
                }
            } else {
                //缓存的设备类型与平台类型不一致时重新创建
                val bindDevice = BindDeviceHelper.get().getHxrBindDeviceByIotId(iotId)
                // Example: a cached HxrCommonMarsDevice whose bind record now reports platformType
                // 2 is replaced by a new CommonMarsDevice under the same key, and the old object
                // is dropped from the map.
                if (bindDevice != null
                        && bindDevice.platformType == 2
                        && device is HxrCommonMarsDevice) {
                    device = createDevice(context, iotId, productKey, callBack)
                    devices[iotId] = device
                    Logger.t(TAG).d("设备数量${devices.size}")
                    Logger.t(TAG).d("添加设备：$iotId")
                    return device
                } else if (bindDevice != null
                        && bindDevice.platformType != 2
                        && device !is HxrCommonMarsDevice) {
                    device = createHxrCommonDevice(context, iotId, productKey, callBack)
                    devices[iotId] = device
                    Logger.t(TAG).d("设备数量${devices.size}")
                    Logger.t(TAG).d("添加设备：$iotId")
                    return device
                } else {
                    // The existing device is reused only when its class already matches the
                    // platform type or no bind record exists.
                    callBack.onInitCache(device)
                    return device
                }
            }
        }
    }


    /**
     * Creates a CommonMarsDevice only on a miss and never checks the platform type, so it returns
     * whatever class is cached, including a HxrCommonMarsDevice.
     */
    fun getDeviceByIotId(context: Context, iotId: String): CommonMarsDevice {
        synchronized(devices) {
            var device: CommonMarsDevice? = devices.get(iotId)
            if (device == null) {
                device = createDevice(context, iotId)
                devices[iotId] = device
                Logger.t(TAG).d("设备数量${devices.size}")
                Logger.t(TAG).d("添加设备：$iotId")
            }
            return device
        }
    }

    /**
     * Registers the downstream and connection listeners; until this runs, cached devices receive
     * no pushed updates.
     */
    fun initDevice() {
        HxrMqttMobileChannel.get().registerDownstreamListener(object : IHxrMobileDownstreamListener {
            override fun onCommand(topic: String, message: String) {
                // Topics are matched by substring in this order and the first match wins, so a
                // topic containing "event" goes to the empty branch and never reaches the later
                // checks.
                when {
                    topic.contains("event") -> {
                    }
                    topic.contains("login") -> {
                        try {
                            // A message that is not a JSON object or lacks iotId throws, and the
                            // catch below logs it and ignores it.
                            val iotId = JsonParser().parse(message).asJsonObject.get("iotId").asString
                            val marsDevice = devices[iotId]
                            if (marsDevice != null) {
                                val statusModel = JsonObject()
                                // Login reaches the device as the status object {"value": 1};
                                // logout and will_message below send {"value": 3}.
                                statusModel.addProperty("value", 1)
                                marsDevice.updateStatus(statusModel)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    // will_message is handled exactly like an explicit logout.
                    topic.contains("logout") || topic.contains("will_message") -> {
                        try {
                            val iotId = JsonParser().parse(message).asJsonObject.get("iotId").asString
                            val marsDevice = devices[iotId]

                            if (marsDevice != null) {
                                val statusModel = JsonObject()
                                statusModel.addProperty("value", 3)
                                marsDevice.updateStatus(statusModel)

                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    topic.contains("prop_post") -> {
                        try {
                            val jsonObject = JsonParser().parse(message).asJsonObject
                            val iotId = jsonObject.get("iotId").asString
                            val marsDevice = devices[iotId]
                            if (marsDevice != null) {
                                Logger.t(TAG + "_PROPERTIES").d("=实时更新设备 ${jsonObject.get("deviceName").asString}")
                                //将items中的每个属性包装为{"value": 属性值}后传给设备
                                val items = jsonObject.get("items").asJsonObject
                                val statusModel = JsonObject()
                                // Example: items {"power": 1, "mode": 2} becomes {"power":
                                // {"value": 1}, "mode": {"value": 2}} before updateProperties.
                                for (entry in items.entrySet()) {
                                    val childModel = JsonObject()
                                    childModel.add("value", entry.value)
                                    statusModel.add(entry.key, childModel)
                                }
                                marsDevice.updateProperties(statusModel)
                            }

                        } catch (e: JsonSyntaxException) {
                            // Only the error is logged; the device is left unchanged.
                            Logger.t(TAG + "_PROPERTIES").d("属性下行数据错误properties==")
                        }
                    }
                }
            }
        })
        // The true argument, together with shouldHandle returning true, makes this listener
        // receive every topic, and the when below does the routing.
        MobileChannel.getInstance().registerDownstreamListener(true, object : IMobileDownstreamListener {
            override fun onCommand(topic: String?, message: String?) {
                Logger.t(TAG).d("下行数据分发method=" + topic)
                when {
                    AliyunChannelConst.Const.METHOD_STATUS == topic -> {            //接收状态下行指令
                        try {
                            val jsonObject = JsonParser().parse(message).asJsonObject
                            val iotId = jsonObject.get("iotId").asString
                            Logger.t(TAG + iotId + "_STATUS").d("=获取下行状态数据=Topic =$topic ")
                            Logger.t(TAG + iotId + "_STATUS").json(message)
                            Logger.t(TAG + "_STATUS").d("当前设备数量：${devices.size}")
                            // return leaves onCommand, so status for a device never fetched
                            // through getDeviceByIotId is dropped.
                            val marsDevice = devices[iotId] ?: return
                            // The status sub-object is passed as received, unlike the MQTT login
                            // and logout branches, which build it.
                            val items = jsonObject.getAsJsonObject("status")
                            marsDevice.updateStatus(items)
                        } catch (e: JsonSyntaxException) {
                            Logger.t(TAG + "_STATUS").d("状态下行数据错误status==" + message)
                        }

                    }
                    AliyunChannelConst.Const.METHOD_PROPERTIES == topic -> {    //接收属性下行指令
                        Logger.t("aliyun_timetest").d("接收到飞燕下发状态")
                        Logger.t("down_properties").d("manager接收到飞燕下发状态")
                        if (message == null) {
                            Logger.t(TAG + "_PROPERTIES").d("属性下行数据错误properties为null")
                            return
                        }
                        Logger.t(TAG + "_PROPERTIES").d("=获取下行属性数据=Topic =$topic ")
                        Logger.t(TAG + "_PROPERTIES").json(message)
                        //判断属性指令特殊情况
                        if (message.contains("故障上报")) {
                            // A message containing the fault-report text is logged and neither
                            // parsed nor applied.
                            Logger.t(TAG + "_PROPERTIES").d("设备故障")
                            return
                        }

                        try {
                            val jsonObject = JsonParser().parse(message).asJsonObject
                            val iotId = jsonObject.get("iotId").asString
                            Logger.t(TAG + iotId + "_PROPERTIES").d("=获取下行属性数据=Topic =$topic ")
                            Logger.t(TAG + iotId + "_PROPERTIES").json(message)
                            Logger.t(TAG + "_PROPERTIES").d("当前设备数量：${devices.size}")
                            // Same early return as the status branch: an unknown iotId is ignored.
                            val marsDevice = devices[iotId] ?: return
                            Logger.t(TAG + "_PROPERTIES").d("=实时更新设备 ${jsonObject.get("deviceName").asString}")
                            //属性更新
                            val items = jsonObject.get("items").asJsonObject
                            // Unlike prop_post on the MQTT channel, these items are passed on
                            // without wrapping each value.
                            marsDevice.updateProperties(items)

                        } catch (e: JsonSyntaxException) {
                            Logger.t(TAG + "_PROPERTIES").d("属性下行数据错误properties==" + message)
                        }

                    }
                    // Event messages are only logged; no device is updated.
                    DevUtil.isEqual(topic, "/thing/event")
                            || DevUtil.isEqual(topic, "/thing/events") -> {      //接收事件下行指令
                        Logger.t(TAG + "_EVENT").d("=获取下行事件数据=Topic =$topic ")
                        Logger.t(TAG + "_EVENT").json(message)
                    }

                    // Forward messages are logged and not routed to any device.
                    DevUtil.isEqual(topic, "/ota/device/forward") -> {    //接收device/forward下行指令
                        Logger.t(TAG + "_FORWARD").d("=获取下行device/forward数据=Topic =$topic ")
                        Logger.t(TAG + "_FORWARD").json(message)
                    }

                    DevUtil.isEqual(topic, "/_thing/event/notify") -> {
                        Logger.t(TAG + "_NOTIFY").d("=获取下行notify数据=Topic =$topic ")
                        Logger.t(TAG + "_NOTIFY").json(message)


                        val jsonObject = JsonParser().parse(message).asJsonObject

                        //如果是解绑操作,则更新内存里面存储设备的绑定状态
                        try {
                            // For an unbind, the iotId comes from the nested value object, not
                            // from the top level as in the other branches.
                            val valueJson = jsonObject.getAsJsonObject("value")
                            if ("Unbind" == valueJson.get("operation").asString) {

                                val iotId = jsonObject.getAsJsonObject("value").get("iotId").asString
                                Logger.t(TAG + iotId + "_NOTIFY").d("=获取下行notify数据=Topic =$topic ")
                                Logger.t(TAG + iotId + "_NOTIFY").json(message)

                                val marsDevice = devices[iotId]
                                // The device is told of the unbind before it leaves the cache. If
                                // it was never cached, only the removal runs, and that does
                                // nothing.
                                marsDevice?.onDeviceUnbind()
                                //移出设备队列
                                removeDevice(iotId)
                            }
                        } catch (e: Exception) {
                            // Any failure, such as a missing value or operation field, leaves the
                            // cache unchanged.
                            Logger.t(TAG + "_NOTIFY").e("解析下行数据/_thing/event/notify失败，无法正确更新设备解绑状态")
                        }

                    }

                }


            }

            // Accepting every topic here leaves all filtering to onCommand.
            override fun shouldHandle(topic: String?): Boolean {
                return true
            }

        })

        //监听通道状态，只要一接通，则通知所有已注册设备刷新最新状态
        MobileChannel.getInstance().registerConnectListener(true) {
            Logger.t(TAG).d("通道状态变化，state=$it")
            if (it == MobileConnectState.CONNECTED) {
                // The values are copied under the lock and refreshed outside it. Refresh calls
                // therefore don't hold the devices lock, and concurrent adds or removals can't
                // disturb the loop.
                synchronized(devices) { devices.values.toList() }.forEach {
                    it.refreshDeviceStatus()
                    it.refreshProperties()
                }
            }
        }

    }

    /**
     * Removing an absent key has no effect. After removal, the device must be fetched again to
     * receive updates.
     */
    fun removeDevice(iotId: String) {
        synchronized(devices) {
            devices.remove(iotId)
        }
    }

}
