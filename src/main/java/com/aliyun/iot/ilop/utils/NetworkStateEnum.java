package com.aliyun.iot.ilop.utils;

/**
 * 网络状态.
 */
public enum NetworkStateEnum {
    /**
     * NONE is a real state, unlike the receiver's initial null.
     */
    NONE,//没有网
    MOBILE,//数据流量
    WIFI,//wifi
}
