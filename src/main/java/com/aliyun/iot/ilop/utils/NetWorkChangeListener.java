/*
 * Callback that a network receiver uses to report a changed connection type.
 */
package com.aliyun.iot.ilop.utils;

public interface NetWorkChangeListener {
    //当前连接方式
    void stateChanged(NetworkStateEnum currentConnectType);
}
