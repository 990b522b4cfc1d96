package com.aliyun.iot.ilop.page.devadd.activity.listener;

/**
 * 蓝牙设备绑定的回调
 */
public interface BlueToothDeviceBindListener {
    /**
     * 一次配网成功
     * */
    void onFirstStepSuccess();

    /**
     * 二次获取iotId成功
     * */
    void onSecondStepSuccess();

    /**
     * 判断未绑定设备
     * */
    void onThirdStepSuccess();

    /**
     * 未登录
     * */
    void onFailNotLogin();

    /**
     * 绑定设备失败
     * */
    void onBindDeviceFailed();

    /**
     * 绑定失败日志
     * */
    void onBindFailLog(String logStr, Integer status);

    /**
     * 设备已绑定
     * */
    void onFailSameDevice();

    /**
     * 连接失败日志
     * */
    void onConnectFailLog(String logStr, Integer status);

}
