/*
 * Callback reporting a loading state and then a connection result as a boolean.
 */
package com.aliyun.iot.ilop.page.devop.devbase.ota.business.listener;

public interface IOTAConnectCallBack {

    void isLoading();

    void onConnect(boolean isConnected);
}
