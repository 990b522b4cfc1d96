/*
 * Pause and resume hooks that the connector passes on to its current connection.
 */
package com.mimemex.iot.device.connector

/**
 * @Desc： 连接处理中
 */
interface IConnectionState {

    fun onPause()
    fun onResume()

}
