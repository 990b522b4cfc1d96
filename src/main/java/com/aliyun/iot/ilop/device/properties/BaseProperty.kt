/*
 * Base for a device property: it holds the last state, forwards changes to registered listeners,
 * and turns an outgoing state into a one-entry property map for its device. Subclasses supply the
 * parameter name, parse incoming JSON into a typed state in parseData, and map a state to its wire
 * value in getValue. Incoming data goes parseData, then setState, then the listeners. Outgoing
 * data goes sendState, then getValue, then device.setProperties.
 */
package com.aliyun.iot.ilop.device.properties

import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.OnParamChangeListener
import com.aliyun.iot.ilop.device.OnParamUploadListener
import com.tortelin.mylibrary.logger.Logger
import com.google.gson.JsonObject

/**
 * 物模型属性
 *
 */
abstract class BaseProperty<T> : IDeviceProperty<T> {

    private val TAG = "DEVICE_INFO:" + BaseProperty::class.java.simpleName

    val onChangeListeners: ArrayList<OnParamChangeListener<T>> = ArrayList()
    val onUploadListeners: ArrayList<OnParamUploadListener<T>> = ArrayList()
    var device: CommonMarsDevice? = null
    /**
     * The JVM accessor names are changed so they do not clash with the explicit getCurrentState
     * and setCurrentState functions below.
     */
    @get:JvmName("currentStateValue")
    @set:JvmName("setCurrentStateValue")
    var currentState: T? = null

    // The property implementations read and write the last state set (null before any) under these names too.
    fun currentState(): T? = currentState

    fun getCurrentState(): T? = currentState

    fun setCurrentState(state: T?) {
        currentState = state
    }

    var current: T?
        get() = currentState
        set(value) {
            currentState = value
        }

    fun addOnParamChangeListener(listener: OnParamChangeListener<T>) {
        onChangeListeners.add(listener)
    }

    fun addOnParamUploadListener(listener: OnParamUploadListener<T>) {
        onUploadListeners.add(listener)
    }

    fun removeOnParamChangeListener(listener: OnParamChangeListener<T>) {
        onChangeListeners.remove(listener)
    }

    fun removeOnParamUploadListener(listener: OnParamUploadListener<T>) {
        onUploadListeners.remove(listener)
    }

    /**
     * Reads the "value" member as an Int and returns -1 when asInt throws
     * UnsupportedOperationException; other exceptions are not caught here.
     */
    fun getValueByJsonObject(json: JsonObject): Int {
        var value = -1
        try {
            value = json["value"].asInt
        } catch (e: UnsupportedOperationException) {
            // not a primitive value, keep -1
        }
        return value
    }

    /**
     * This only asks the device to change; currentState stays as it is until setState is called.
     * Without a device, the state is dropped after logging.
     */
    override fun sendState(state: T) {
        Logger.t(TAG).d("当前device$device")
        if (this.device != null) {
            Logger.t(TAG).d("发送状态" + getValue(state) + "到设备")
            val map = HashMap<String, Any>()
            map[paramName] = getValue(state)
            device?.setProperties(map)
        } else {
            Logger.t(TAG).d("属性" + paramName + "没有关联设备")
        }
    }

    fun setDevice1(device: CommonMarsDevice) {
        Logger.t(TAG).d("设置device$device")
        this.device = device
    }

    /**
     * Change listeners fire only when the value differs, but upload listeners fire on every call.
     * Receiving 1 twice gives one onChange and two onUpload calls.
     */
    override fun setState(currentState: T) {
        if (this.currentState != currentState) {
            this.currentState = currentState
            onChangeListeners.forEach {
                it.onChange(paramName, currentState)
            }
        }
        onUploadListeners.forEach {
            it.onUpload(paramName, currentState)
        }
    }

}
