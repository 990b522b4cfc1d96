package com.aliyun.iot.ilop.page.devadd.activity.consts;

/**
 * 配网方式的常量。
 */
public final class DevLinkMethodConst {


    /**
     *  0表示：智能配网
     */
    public static final int METHOD_SMART_CONFIG = 0;
    /**
     * 1表示：AP配网
     */
    public static final int METHOD_AP_CONFIG = 1;

    /**
     * 2表示：蓝牙配网
     */
    public static final int METHOD_BLE_CONFIG = 2;
    /**
     * 3表示：扫码配网
     */
    public static final int METHOD_QR_CONFIG = 3;

    /**
     * 4表示:阿里蓝牙配网
     */
    public static final int METHOD_ALI_BLE_CONFIG = 4;

    /**
     * 5表示yunmi
     */
    public static final int METHOD_YUNMI = 5;

}
