/*
 * Result and status codes reported through ViotSDKListener callbacks, covering SDK setup,
 * scanning, network configuration, binding and user errors.
 */
package com.mimemex.iot.inter;

public enum ViotSDKErrorCode {
    /**
     * sdk未初始化
     */
    VIOT_CODE_SDK_UNINIT,
    /**
     * sdk已经初始化了
     */
    VIOT_CODE_SDK_INITED,
    /**
     * 操作成功
     */
    VIOT_CODE_SUCCESS,
    /**
     * 操作失败
     */
    VIOT_CODE_FAIL,
    /**
     * 操作超时
     */
    VIOT_CODE_CONFIG_TIME_OUT,
    /**
     * 没有找到符合条件的设备
     */
    VIOT_CODE_SCAN_FINISH,
    /**
     * 数据异常
     */
    VIOT_CODE_DATA_ERR,
    /**
     * 解析数据异常
     */
    VIOT_CODE_DATA_PARSE_ERR,

    /**
     * 没有定位权限
     */
    VIOT_NO_ACCESS_FINE_PERMISSION,
    /**
     * 设备没有连接ap
     */
    VIOT_CODE_ERR_UNCONNECT_AP_WIFI,
    /**
     * 设备和服务器未连接
     */
    VIOT_CODE_ERR_UNCONNECT_AP_SERVER,
    /**
     * 发送数据错误
     */
    VIOT_CODE_ERR_SEND_DATA_ERR,
    /**
     * 设备已经被其他账户绑定
     */
    VIOT_CODE_ERR_DEVICE_ALBIND,
    /**
     * 设备返回的code不是200
     */
    VIOT_CODE_ERR_CODE,

    /**
     * 用户id异常，登录失败等情况
     */
    VIOT_USER_ID_ERROR_CODE;
    /**
     * Every constant above is declared without an argument, so value() returns 0 for each of them;
     * the codes differ only by identity and declaration order.
     */
    private int value;

    public int value() {
        return value;
    }

    ViotSDKErrorCode(int value) {
        this.value = value;
    }

    ViotSDKErrorCode() {

    }
}
