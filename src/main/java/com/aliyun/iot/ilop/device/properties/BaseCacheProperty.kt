/*
 * Keeps two layers of a property value: the state reported through setState and a local state set
 * by the user, which wins when the value is shown. Change listeners hear device updates only while
 * no local state is set. They hear again when the local state is set or cleared. Unlike the base
 * setState, this one never calls the upload listeners.
 */
package com.aliyun.iot.ilop.device.properties

abstract class BaseCacheProperty<T> : BaseProperty<T>() {

    var currentLocalState: T? = null

    /**
     * Example: with local state 2, a report of 3 is stored but no listener is told. Listeners
     * first see 3 when cleanLocalState runs.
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
     * If the device has never reported, clearing the local state notifies no one.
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
