// Stand-in for the Espressif BluFi library (renamed "selsaria.espressif"), which no registry serves:
// the hooks of a BluFi session (status 0 means success).
package selsaria.espressif.hxr;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import selsaria.espressif.hxr.response.SelsariaScanResult;
import selsaria.espressif.hxr.response.SelsariaStatusResponse;
import selsaria.espressif.hxr.response.SelsariaVersionResponse;

import java.util.List;

public abstract class SelsariaCallback {
    public static final int STATUS_SUCCESS = 0;

    public void onGattPrepared(SelsariaClient client, BluetoothGatt gatt, BluetoothGattService service,
                               BluetoothGattCharacteristic writeChar, BluetoothGattCharacteristic notifyChar) {
    }

    public void onNegotiateSecurityResult(SelsariaClient client, int status) {
    }

    public void onConfigureResult(SelsariaClient client, int status) {
    }

    public void onDeviceStatusResponse(SelsariaClient client, int status, SelsariaStatusResponse response) {
    }

    public void onDeviceScanResult(SelsariaClient client, int status, List<SelsariaScanResult> results) {
    }

    public void onDeviceVersionResponse(SelsariaClient client, int status, SelsariaVersionResponse response) {
    }

    public void onPostCustomDataResult(SelsariaClient client, int status, byte[] data) {
    }

    public void onReceiveCustomData(SelsariaClient client, int status, byte[] data) {
    }

    public void onError(SelsariaClient client, int errCode) {
    }
}
