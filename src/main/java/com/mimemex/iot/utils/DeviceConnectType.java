package com.mimemex.iot.utils;

public interface DeviceConnectType {
    public static final int CONNECT_TYPE_SINGLE_WIFI = 1;//单模wifi
    public static final int CONNECT_TYPE_SINGLE_BLE = 2;//单模mble
    public static final int CONNECT_TYPE_DOUBLE_MODULE = 3;//双模版本模块
    public static final int CONNECT_TYPE_ANDROID = 4;//双模版本 直连Wifi android作为ap
    public static final int CONNECT_TYPE_GATEWAY = 11;//网关
    public static final int CONNECT_TYPE_ZIGBEE = 12;//zigbee
    public static final int CONNECT_TYPE_CHILD_GATEWAY = 13;//子网关
    public static final int CONNECT_TYPE_WIFI_BLE = 15;//wifi 蓝牙 mesh 以太网关
    public static final int CONNECT_TYPE_WIFI_ALI = 17;//Wifi-阿里
    public static final int CONNECT_TYPE_OTHER = 5;

    /**
     * 添加设备所用的通道类型
     */
    public static final int CHANNEL_TYPE_MIHOME = 1;                 // 米家蓝牙接口
    public static final int CHANNEL_TYPE_FBEE = 3;          // Fbee 蓝牙接口
    public static final int CHANNEL_TYPE_HUIYAN = 4;               // 汇严蓝牙接口
    public static final int CHANNEL_TYPE_MISPEC = 5;               // 米家三方蓝牙接口
    public static final int CHANNEL_TYPE_VIOT = 6;               // viot 协议接口
}
