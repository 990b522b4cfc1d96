package com.tortelin.mylibrary.netutils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Connectivity broadcast receiver that tells its listener when the kind of connection changes
 * (the first broadcast always does).
 */
public class NetWorkStateReceiver extends BroadcastReceiver {
    private final NetWorkChangeListener netWorkChangeListener;
    private NetworkStateEnum currentNetworkState;

    public NetWorkStateReceiver(NetWorkChangeListener netWorkChangeListener) {
        this.netWorkChangeListener = netWorkChangeListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        NetworkStateEnum latest = NetUtils.getNetworkState(context);
        if (netWorkChangeListener == null) {
            return;
        }
        if (currentNetworkState != latest) {
            currentNetworkState = latest;
            netWorkChangeListener.stateChanged(latest);
        }
    }
}
