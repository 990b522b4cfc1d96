// Stand-in for the Espressif BluFi library, which no registry serves:
// the BluFi protocol over GATT is not rebuilt. connect() opens the GATT connection through Android's
// own API with the caller's callback; configure and custom data need the device's BluFi service, which
// no device here has, so they report an error (CODE_GATT_NOT_READY) to the session's callback.
package blufi.espressif.hxr;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.content.Context;

import blufi.espressif.hxr.params.BlufiConfigureParams;

public class BlufiClient {
    public static final int CODE_GATT_NOT_READY = -4000;

    private final Context context;
    private final BluetoothDevice device;
    private BluetoothGattCallback gattCallback;
    private BlufiCallback callback;
    private BluetoothGatt gatt;
    private int packageLengthLimit = -1;

    public BlufiClient(Context context, BluetoothDevice device) {
        this.context = context;
        this.device = device;
    }

    public void setGattCallback(BluetoothGattCallback callback) {
        this.gattCallback = callback;
    }

    public void setBlufiCallback(BlufiCallback callback) {
        this.callback = callback;
    }

    public void setPostPackageLengthLimit(int limit) {
        this.packageLengthLimit = limit;
    }

    public void connect() {
        if (device != null) {
            gatt = device.connectGatt(context, false, gattCallback == null ? new BluetoothGattCallback() {
            } : gattCallback);
        }
    }

    public void configure(BlufiConfigureParams params) {
        if (callback != null) {
            callback.onError(this, CODE_GATT_NOT_READY);
        }
    }

    public void postCustomData(byte[] data) {
        if (callback != null) {
            callback.onPostCustomDataResult(this, CODE_GATT_NOT_READY, data);
        }
    }

    public void requestCloseConnection() {
        if (gatt != null) {
            gatt.disconnect();
            gatt.close();
            gatt = null;
        }
    }
}
