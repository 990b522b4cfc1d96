package com.mimemex.iot.action

import android.os.Handler
import android.os.Looper
import iot.espressif.esp32.model.device.ble.MeshBlufiClient
import blufi.espressif.params.BlufiConfigureParams

/**
 * Configures a purifier's Wi-Fi over the Espressif mesh BluFi protocol. The protocol belongs to the
 * Espressif library, which is not rebuilt here (see stubs/iot/espressif): the session reports one
 * failure step (result below 300, code -1) and ends. The progress callback gets
 * (step 0..100, result: 300 and above is success, code, message).
 */
class EspActionDeviceConfigure2 {
    companion object {
        const val RESULT_FAIL = 0
        const val CODE_NOT_CONNECTED = -1
    }

    fun doActionConfigureBlufi2(
        mac: String, version: Int, params: BlufiConfigureParams, retryCount: Int, interval: Int,
        callback: (Int, Int, Int, String) -> Unit
    ): MeshBlufiClient {
        val client = MeshBlufiClient()
        Handler(Looper.getMainLooper()).post {
            if (!client.isClosed) {
                callback(0, RESULT_FAIL, CODE_NOT_CONNECTED, "BluFi connection to $mac not available")
            }
        }
        return client
    }
}
