/*
 * Extension property telling whether an RxAndroidBle device is currently CONNECTED.
 */
package blufi.rxble

import com.polidea.rxandroidble2.RxBleConnection
import com.polidea.rxandroidble2.RxBleDevice

val RxBleDevice.isConnected: Boolean
    get() = connectionState == RxBleConnection.RxBleConnectionState.CONNECTED
