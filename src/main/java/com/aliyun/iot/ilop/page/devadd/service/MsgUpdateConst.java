/*
 * Named integer codes for UI updates, errors, online and offline states, device info, share users
 * and a timeout toast. Every value is distinct: 111 to 122, plus 304, 1155, 1176 and 1177. A
 * receiver switching on the code can tell each case apart, so a new code must not reuse any of
 * these numbers.
 */
package com.aliyun.iot.ilop.page.devadd.service;

public class MsgUpdateConst {

    public static final int TIME_OUT_TOAST = 304;
    public static final int UPDATE_UI = 111;
    public static final int UPDATE_ERROR_UI = 112;
    public static final int UPDATE_ERROR_EVENT = 113;
    public static final int UPDATE_JSON_ERROR = 114;
    public static final int UPDATE_ONLINE_UI = 115;
    public static final int UPDATE_OFFLINE_UI = 116;
    public static final int UPDATE_DEV_INFO_UI = 117;
    public static final int GET_DEV_NAME_FAILED = 118;
    public static final int UPDATE_DEVICE_INFO_UI = 119;
    public static final int UPDATE_DEV_INFO_FAILED_UI = 120;
    public static final int UPDATE_ONLINE_UI2 = 121;
    public static final int UPDATE_OFFLINE_UI2 = 122;
    public static final int UPDATE_DEV_ONLINE_STATE = 1155;
    public static final int UPDATE_DEV_SHARE_UI = 1176; // 共享用户
    public static final int UPDATE_DEV_SHARE_UI_FAILED = 1177; // 获取共享用户 失败

}
