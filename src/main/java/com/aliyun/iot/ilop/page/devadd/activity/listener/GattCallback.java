/*
 * Receives Android GATT events for one BLE link and reduces them to a few listener calls:
 * connected, disconnected, MTU changed, services discovered, and failure with a state label and
 * status code. A failed connection change and a normal disconnect both close the BluetoothGatt
 * here. Failed writes and failed service discovery only disconnect it. Nothing is forwarded while
 * no listener is set.
 */
package com.aliyun.iot.ilop.page.devadd.activity.listener;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothProfile;
import android.util.Log;

import java.util.Locale;

public class GattCallback extends BluetoothGattCallback {
    public String TAG = GattCallback.class.getSimpleName();
    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        // The address is read first because every connection callback passes it on, including the
        // failure message.
        String devAddr = gatt.getDevice().getAddress();
        Log.d(TAG, String.format(Locale.ENGLISH, "onConnectionStateChange addr=%s, status=%d, newState=%d",
                devAddr, status, newState));
        // With GATT_SUCCESS the new state decides the call; other states such as connecting are
        // ignored.
        if (status == BluetoothGatt.GATT_SUCCESS) {
            switch (newState) {
                case BluetoothProfile.STATE_CONNECTED:
                    if (mOnMsgNociteListener != null) {
                        mOnMsgNociteListener.onConnected(devAddr);

                    }
                    break;
                case BluetoothProfile.STATE_DISCONNECTED:
                    // Closing releases the GATT client, so it cannot be reused and a new
                    // connection needs a fresh connectGatt.
                    gatt.close();
                    if (mOnMsgNociteListener != null) {
                        mOnMsgNociteListener.onDisconnected(devAddr);
                    }
                    break;
            }
        } else {
            // Any non-success status is handled as a lost link: the GATT is closed and the raw
            // status goes to onFailed.
            gatt.close();
            Log.d(TAG, "onConnectionStateChange ble link failed status = " + status);
            if (mOnMsgNociteListener != null) {
                mOnMsgNociteListener.onFailed("onConnectionStateChange Disconnect addr =  " + devAddr,status);
            }
        }
    }




    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        // Successful writes are not reported; only a failed write disconnects and calls onFailed.
        if (status != BluetoothGatt.GATT_SUCCESS) {
            gatt.disconnect();
            if (mOnMsgNociteListener != null) {
                mOnMsgNociteListener.onFailed("onCharacteristicWrite", status);
            }
        }
    }

    @Override
    public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
        Log.d(TAG, String.format(Locale.ENGLISH, "onMtuChanged status=%d, mtu=%d", status, mtu));
        if (status == BluetoothGatt.GATT_SUCCESS) {
            if (mOnMsgNociteListener != null) {
                mOnMsgNociteListener.onMtuChanged(mtu);
            }
        } else {
            if (mOnMsgNociteListener != null) {
                mOnMsgNociteListener.onFailed("onMtuChanged mtu " + mtu, status);
            }
        }
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        Log.d(TAG, String.format(Locale.ENGLISH, "onServicesDiscovered status=%d", status));
        // The onServicesDiscovered call below runs on every status, after onFailed when discovery
        // failed, so the listener must check the status it receives.
        if(status !=BluetoothGatt.GATT_SUCCESS ){
            gatt.disconnect();
            if (mOnMsgNociteListener != null) {
                mOnMsgNociteListener.onFailed("onServicesDiscovered", status);
            }
        }
        if (mOnMsgNociteListener != null) {
            mOnMsgNociteListener.onServicesDiscovered("onServicesDiscovered", status);
        }
    }

    /**
     * 注册接受代理回调- 消息
     */
    public void setOnMsgNoticeListener(OnMsgNoticeListener onMsgNociteListener) {
        // Replaces any earlier listener; null stops forwarding.
        this.mOnMsgNociteListener = onMsgNociteListener;
    }


    /**
     * 消息回调
     */
    public interface OnMsgNoticeListener {

        public void onConnected( String devAddr);
        public void onDisconnected( String devAddr);
        public void onMtuChanged( int mtu);
        public void onFailed( String failedState, int errorCode);
        void onServicesDiscovered(String sucess, int status);
    }

    private OnMsgNoticeListener mOnMsgNociteListener;
}
