/*
 * Broadcast receiver that re-reads the network state on every broadcast and tells its listener
 * only when the connection type differs from the last one it reported.
 */
package com.aliyun.iot.ilop.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 全局网络环境广播
 */
public class NetWorkStateReceiver extends BroadcastReceiver {
    private NetWorkChangeListener netWorkChangeListener;
    //记录当前连接方式
    private NetworkStateEnum currentNetworkState;

    //实例化对象后,需要调用该接口的情况
    public NetWorkStateReceiver(NetWorkChangeListener netWorkChangeListener) {
        this.netWorkChangeListener = netWorkChangeListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        //获取当前网络环境, 与上一次记住的网络环境对比;只有变化了,才做事件转发
        NetworkStateEnum lastestConnectType = NetworkUtil.getCurrentNetworkState(context);
        if (netWorkChangeListener == null) return;
        // currentNetworkState starts as null, so the first non-null state is always forwarded;
        // when the listener is null the method returns before this point and the state is not
        // recorded.
        if (currentNetworkState != lastestConnectType) {
            netWorkChangeListener.stateChanged(lastestConnectType);
            //记录新的网络环境
            currentNetworkState = lastestConnectType;
        }
    }
}
