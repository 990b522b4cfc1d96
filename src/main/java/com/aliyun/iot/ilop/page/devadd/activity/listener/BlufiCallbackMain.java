/*
 * Sits between a Blufi client and the setup screen. GATT preparation checks and the MTU request
 * are handled here, while scan, custom data, status and configure results are passed on with a
 * success flag. Negotiation and version results are only logged, and the listener's onFailed is
 * not called anywhere in this class.
 */
package com.aliyun.iot.ilop.page.devadd.activity.listener;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.os.Build;
import android.util.Log;

import androidx.annotation.RequiresApi;

import blufi.espressif.hxr.BlufiCallback;
import blufi.espressif.hxr.BlufiClient;
import blufi.espressif.hxr.response.BlufiScanResult;
import blufi.espressif.hxr.response.BlufiStatusResponse;
import blufi.espressif.hxr.response.BlufiVersionResponse;

import java.util.List;

/**
 * Forwards Blufi client callbacks to a single OnMsgNoticeListener. Status 0 means success, and
 * every call is skipped while no listener is set.
 */
public class BlufiCallbackMain extends BlufiCallback {
    public String TAG = BlufiCallbackMain.class.getSimpleName();

    @Override
    @RequiresApi(api = 21)
    public void onGattPrepared(BlufiClient client, BluetoothGatt gatt, BluetoothGattService service,
                               BluetoothGattCharacteristic writeChar, BluetoothGattCharacteristic notifyChar) {
        // A missing service, write characteristic or notify characteristic drops the link before
        // any MTU is requested, and the listener is not told here.
        if (service == null) {
            Log.w(TAG, "Discover service failed");
            gatt.disconnect();
            return;
        }
        if (writeChar == null) {
            Log.w(TAG, "Get write characteristic failed");
            gatt.disconnect();
            return;
        }
        if (notifyChar == null) {
            Log.w(TAG, "Get notification characteristic failed");
            gatt.disconnect();
            return;
        }

        // Asks for a 128-byte MTU, or 23 on devices whose manufacturer string starts with samsung;
        // 23 is the BLE default.
        int mtu = 128;
        if (Build.MANUFACTURER.toLowerCase().startsWith("samsung")) {
            mtu = 23;
        }
        // requestMtu only starts the request. A false return means it could not be sent, and the
        // client then caps each posted packet at 20 bytes, which is the 23-byte default minus the
        // 3-byte ATT header.
        boolean requestMtu = gatt.requestMtu(mtu);
        if (!requestMtu) {
            Log.w(TAG, "Request mtu failed");
            client.setPostPackageLengthLimit(20);
        }
    }

    @Override
    public void onError(BlufiClient client, int errCode) {
        Log.d(TAG, "onError errCode = " + errCode);
        if (mOnMsgNociteListener != null) {
            mOnMsgNociteListener.onError(errCode);
        }
    }

    @Override
    public void onNegotiateSecurityResult(BlufiClient client, int status) {
        Log.d(TAG, "onNegotiateSecurityResult status = " + status);

    }

    @Override
    public void onPostCustomDataResult(BlufiClient client, int status, byte[] data) {
        Log.d(TAG, "onPostCustomDataResult status = " + status + " data = " + data);
        if (mOnMsgNociteListener != null) {
            // The raw status is passed alongside the success flag so the listener can report the
            // failure code.
            mOnMsgNociteListener.onPostCustomDataResult(status == 0, status, data);
        }

    }

    @Override
    public void onReceiveCustomData(BlufiClient client, int status, byte[] data) {
        Log.d(TAG, "onReceiveCustomData status = " + status + " data = " + data);

        if (mOnMsgNociteListener != null) {
            mOnMsgNociteListener.onReceiveCustomData(status == 0, status, data);
        }
    }




    /**
     * 设备扫描WiFi的结果回调
     */
    @Override
    public void onDeviceScanResult(BlufiClient client, int status, List<BlufiScanResult> results) {
        Log.d(TAG, "onDeviceScanResult status = " + status);
        // The listener gets the result list only on status 0; on failure it gets false and null,
        // so it must null-check before reading results.
        if (status == 0) {
            StringBuilder msg = new StringBuilder();
            for (BlufiScanResult result : results) {
                msg.append(result.toString()).append("\n");
            }

            if (mOnMsgNociteListener != null) {
                mOnMsgNociteListener.onDeviceScanResult(true, results);

            }
        } else {
            if (mOnMsgNociteListener != null) {
                mOnMsgNociteListener.onDeviceScanResult(false, null);
            }
        }
    }

    /**
     * 设备状态回调
     */
    @Override
    public void onDeviceStatusResponse(BlufiClient client, int status, BlufiStatusResponse response) {
        Log.d(TAG, "onDeviceStatusResponse status = " + status);
        // Both outcomes forward the status text built from the response; only the flag differs.
        if (status == 0) {
            if (mOnMsgNociteListener != null) {
                mOnMsgNociteListener.onStatusChanged(true, response.generateValidInfo());
            }
        } else {
            if (mOnMsgNociteListener != null) {
                mOnMsgNociteListener.onStatusChanged(false, response.generateValidInfo());
            }
        }
    }

    @Override
    public void onDeviceVersionResponse(BlufiClient client, int status, BlufiVersionResponse response) {
        Log.d(TAG, "onDeviceVersionResponse status = " + status);
    }

    /**
     * 配置结果回调
     */
    @Override
    public void onConfigureResult(BlufiClient client, int status) {
        Log.d(TAG, "onPostConfigureParams status = " + status);
        // On failure the listener receives the nonzero status as its error code; on success it
        // receives 0.
        if (status == 0) {
            if (mOnMsgNociteListener != null) {
                mOnMsgNociteListener.onConfigureResult(true, status);
            }
        } else {
            if (mOnMsgNociteListener != null) {
                mOnMsgNociteListener.onConfigureResult(false, status);
            }
        }
    }


    /**
     * 注册接受代理回调- 消息
     */
    public void setOnMsgNoticeListener(OnMsgNoticeListener onMsgNociteListener) {
        // Replaces any earlier listener; passing null turns off all forwarding.
        this.mOnMsgNociteListener = onMsgNociteListener;
    }

    /**
     * 消息回调
     */
    public interface OnMsgNoticeListener {
        //扫描结果
        public void onDeviceScanResult(boolean isSuccess, List<BlufiScanResult> results);

        //接收设备自定义数据
        public void onReceiveCustomData(boolean isSuccess, int status, byte[] data);

        //发送自定义数据的结果
        public void onPostCustomDataResult(boolean isSuccess, int status, byte[] data);

        //配置完成-失败，或者是成功
        public void onConfigureResult(boolean isSuccess, int errorCode);

        //状态改变
        public void onStatusChanged(boolean isSuccess,String data);
        //自定义错误事件
        public void onError(int errCode);
        //失败事件
        public void onFailed(String faildState, int errorCode);

    }

    /**
     * The single receiver of forwarded events; null until set.
     */
    private OnMsgNoticeListener mOnMsgNociteListener;

}
