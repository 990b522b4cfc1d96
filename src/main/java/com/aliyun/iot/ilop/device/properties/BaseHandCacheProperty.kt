/*
 * Holds a device-reported value and a user-set value side by side. The user's value is shown until
 * cleanLocalState drops it, and the display then falls back to the reported value and finally to
 * defaultState. setState replaces the base behaviour, so upload listeners are not called. Change
 * listeners fire only when no user value masks the report.
 */
package com.aliyun.iot.ilop.device.properties

/**
 * 二阶属性 有两层状态设备默认状态和用户设置的状态；目前只支持设置为同步
 * 如果要显示需要分两层 一层是用户设置的，另一个是设备上报的
 */
abstract class BaseHandCacheProperty<T> : BaseProperty<T>() {

    var currentLocalState: T? = null //展示的

    /**
     * Repeated reports of the same value are ignored. A new report still updates currentState even
     * while it is masked, so getState and stateWithOutDefault see it at once.
     */
    override fun setState(state: T) {
        if (currentState != state) {
            currentState = state
            if (currentLocalState == null) {
                onChangeListeners.forEach {
                    it.onChange(paramName, state)
                }
            }
        }
    }

    fun getShowStateWithoutDefault(): T? = currentLocalState ?: currentState

    fun getShowState(): T = currentLocalState ?: currentState ?: defaultState()

    fun getStateWithOutDefault(): T? = currentState

    override fun getState(): T = currentState ?: defaultState()

    fun setLocalState(state: T) {
        if (this.currentLocalState != state) {
            this.currentLocalState = state
            onChangeListeners.forEach {
                it.onChange(paramName, state)
            }
        }
    }

    fun getLocalState(): T = currentLocalState ?: defaultState()

    fun getLocalStateWithoutDefault(): T? = currentLocalState

    /**
     * After clearing, getShowState returns the reported state, or defaultState if none has
     * arrived; in that case no listener is called.
     */
    fun cleanLocalState() {
        currentLocalState = null
        val state = currentState
        if (null != state) {
            onChangeListeners.forEach {
                it.onChange(paramName, state)
            }
        }
    }

    // Callers read the shown state and set the user's state under these names as well.
    val showState: T
        @JvmName("showStateValue") get() = getShowState()

    var localState: T
        @JvmName("localStateValue") get() = getLocalState()
        @JvmName("setLocalStateValue") set(value) = setLocalState(value)

    val localStateWithoutDefault: T?
        @JvmName("localStateWithoutDefaultValue") get() = getLocalStateWithoutDefault()

    val stateWithOutDefault: T?
        @JvmName("stateWithOutDefaultValue") get() = getStateWithOutDefault()

    abstract fun defaultState(): T
}
