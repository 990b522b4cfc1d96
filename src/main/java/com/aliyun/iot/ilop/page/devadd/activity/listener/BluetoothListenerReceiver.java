/*
 * Turns system Bluetooth and location broadcasts into EventBus events. Bluetooth reaching on posts
 * BleOpenEvent, reaching off posts BleDisconnectEvent, and any location provider change posts
 * LocationStateChangeEvent. Transitional states are only logged, and other actions are ignored.
 */
package com.aliyun.iot.ilop.page.devadd.activity.listener;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.util.Log;

import com.aliyun.iot.ilop.page.devadd.event.BleDisconnectEvent;
import com.aliyun.iot.ilop.page.devadd.event.BleOpenEvent;
import com.aliyun.iot.ilop.page.devadd.event.LocationStateChangeEvent;

import org.greenrobot.eventbus.EventBus;

public class BluetoothListenerReceiver extends BroadcastReceiver {

    private String TAG = BluetoothListenerReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        switch (action) {
            case BluetoothAdapter.ACTION_STATE_CHANGED:
                // A missing state extra reads as 0, which matches none of the cases below and so
                // posts nothing.
                int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                switch (blueState) {
                    case BluetoothAdapter.STATE_TURNING_ON:
                        Log.e(TAG, "onReceive---------蓝牙正在打开中");
                        break;
                    case BluetoothAdapter.STATE_ON:
                        Log.e(TAG, "onReceive---------蓝牙已经打开");
                        EventBus.getDefault().post(new BleOpenEvent());
                        break;
                    case BluetoothAdapter.STATE_TURNING_OFF:
                        Log.e(TAG, "onReceive---------蓝牙正在关闭中");
                        break;
                    case BluetoothAdapter.STATE_OFF:
                        Log.e(TAG, "onReceive---------蓝牙已经关闭");
                        EventBus.getDefault().post(new BleDisconnectEvent());
                        break;
                }
                break;

            case LocationManager.PROVIDERS_CHANGED_ACTION:
                // Posted without checking whether location is now on or off, so subscribers must
                // query the current state themselves.
                EventBus.getDefault().post(new LocationStateChangeEvent());
                break;
        }
    }

}
