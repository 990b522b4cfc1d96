/*
 * Packs an error category and a specific error number into one int, and turns such ints back into
 * a printable code. genErrorCode places a type from ErrType in the upper 16 bits and a number from
 * one of the nested code groups in the lower 16. getErrorType and getErrorCode split the int
 * again, and errorCodeToStr joins the two halves as digits. The nested interfaces hold only
 * constants for these two halves.
 */
package com.mimemex.iot.utils;

/**
 * 错误码由错误种类（高16位）与错误码（低16位）组成
 */
public class DeviceConnectError {

    /**
     * Marks the absence of an error. As -1 it has all 32 bits set, so splitting it gives type -1
     * and code 65535.
     */
    public static final int NONE = -1;

    /**
     * code must lie in 0..65535, because a negative or larger value is ORed into the type bits.
     * Example: type 3 with code 205 gives 196608 | 205 = 196813.
     */
    public static int genErrorCode(int type, int code) {
        return (type << 16) | code;
    }

    //用来获取打印错误码用，code补齐为三位
    public static String errorCodeToStr(int code) {
        // Example: 196813 splits into type 3 and code 205 and prints as 3205. Type 1 with code 5
        // is padded to 1005, and with code 42 to 1042. Codes of 1000 or more print with all their
        // digits.
        int type = getErrorType(code);
        int errorCode = getErrorCode(code);

        if (errorCode < 10) {
            return type + "00" + errorCode;
        } else if (errorCode < 100) {
            return type + "0" + errorCode;
        } else {
            return type + "" + errorCode;
        }
    }

    public static int getErrorCode(int code) {
        return (code & 0xFFFF);
    }

    public static int getErrorType(int code) {
        // The shift keeps the sign, so a type of 0x8000 or above comes back negative instead of as
        // its unsigned value.
        return (code & 0xFFFF0000) >> 16;
    }


    /**
     * Values for the type argument of genErrorCode, which end up in the upper half of a packed
     * error.
     */
    public interface ErrType {
        public static final int TYPE_SINGLE_WIFI = 1;//单模wifi
        public static final int TYPE_DOUBLE_MODULE_FOR_ONE = 2; //兼容老双模，主要给 单模wifi连接时候用
        public static final int TYPE_DOUBLE_MODULE = 3;//双模版本模块
        public static final int TYPE_ANDROID = 4;//双模版本 直连Wifi android作为ap
        public static final int TYPE_DOUBLE_MODULE_MESH = 5;//双模版本 模块作为ap，主要与miot区别开来
        public static final int TYPE_SINGLE_BLE_MI = 6;//单模mble--连接miot时候用来区分
        public static final int TYPE_SINGLE_WIFI_MI = 7;//单模wifi--连接miot时候用来区分
        public static final int TYPE_DOUBLE_MODULE_MI = 8;//双模模块--连接miot时候用来区分
        public static final int TYPE_CAMERA_SCAN = 9;//扫码相关
        public static final int TYPE_ZIGBEE = 12;
        public static final int TYPE_CHILD_GATEWAY = 13;//子网关
        public static final int TYPE_WIFI_BLE = 15;
    }

    /**
     * 公共错误
     */
    public interface ErrCommon {
        /**
         * These are lower-half codes, so after the type they print padded as 001 to 005, e.g. type
         * 1 with NOT_SEARCH prints as 1001.
         */
        public static final int NOT_SEARCH = 1;//无法搜索设备
        public static final int MI_CONFIG_ERR = 2;//小米三方SDK缺少推送回调
        public static final int MI_LOAD_ERR = 3;//小米三方SDK缺少初始化
        public static final int AP_CONN_ERR = 4;//通用，连不上设备的错误
        public static final int DATA_INVALID = 5;//数据不合法、空指针、容错处理时候用
    }

    /**
     * 以1开头--Wifi-Ble-双模(手机作AP)
     * 101 为 socket 错误
     */
    public interface ViotAp {
        public static final int SOCKET_ERR = 101;//APConnect 连接错误
        public static final int SEND_ERR = 102;//智能配网指令发送失败
        public static final int ALREADY_BIND = 103;//上次绑定未完成
        public static final int REV_DATA_ERR = 104;//智能配网数据错误
        public static final int CODE_ERR = 105; //智能配网过程返回数据码状态不对
        public static final int REV_TIME_OUT = 106; //读取TCP执行状态超时
        public static final int SEND_OK_ERR = 107;
        public static final int HTTP_TIME_OUT = 108;
    }


    /**
     * 以2开头--Wifi-Ble-双模
     */
    public interface ViotDou {
        public static final int BLE_TIME_OUT = 201; //进入配网页无数据返回，超时。
        public static final int BLE_SERVICE_EMPTY = 202; //无服务
        public static final int BLE_DISCONNECT = 203; //连接断开
        public static final int BLE_NOT_ENABLE = 204; //蓝牙未启用
        public static final int BLE_READ_NOT_SUB = 205; //获取mac时候，蓝牙服务通道未订阅。
        public static final int BLE_READ_SUB_ERR = 206; //获取mac时候，蓝牙通道订阅失败
        public static final int BLE_SEND_SPEC_ERR = 207; //获取specId时候，数据发送失败
        public static final int BLE_SEND_PWD_ERR = 208; //获取记录密码时候，发送失败
        public static final int BLE_SEQUENCE_ERR = 209; //平台下发的指令序列号出错
        public static final int BLE_LENGTH_ERR = 210;
        public static final int BLE_CRC_ERR = 211;
        public static final int BLE_MAINTYPE_ERR = 212; //指令主类型错误
        public static final int BLE_TOSTR_ERR = 213;
        public static final int BLE_VERIFY_ERR = 214;
        public static final int BLE_OP_ERR = 215;
        public static final int BLE_CONN_WIFI_ERR = 216;
        public static final int BLE_WIFI_PWD_ERR = 217;
        public static final int BLE_ROUTER_ERR = 218; //返回json数据WiFi状态错误。
        public static final int BLE_5G_WIFI_ERR = 219; //5G-Wi-Fi错误
        public static final int BLE_SEND_WAIT_ERR = 220; //方法发送过程中未得到响应。
        public static final int BLE_UNKNOWN_ERR = 221; //返回json数据未知错误。-->也会在connect返回时候出现
        public static final int BLE_SEND_ACK_ERR = 222; //未收到模组的 ACK 响应信号。
        public static final int BLE_WRITE_CH_ERR = 223; //持久化特征值写入。
        public static final int BLE_READ_CH_ERR = 224; //只读特征值读取。
        public static final int BLE_READ_SCAN_AP = 225; //读取附近可见wifi列表
        public static final int BLE_ONLINE_ERR = 300; //设备上线失败
        public static final int BLE_GET_TOKEN_ERR = 301; //设备获取token失败，导致一直在线状态检查
        public static final int BLE_ONLINE_UNKNOWN_ERR = 302; //设备token返回错误，未知
    }

    /*********
     * 以3开头--三方用
     ******/
    public interface ViotSub {
        public static final int SEND_FAIL = 301;  // 指令下发失败
        public static final int HTTP_TOUT = 302;  // http请求无回复

    }


    /*交互:手机app --- 设备:摄像头
     * 获取摄像头设备token流程的各阶段异常状态:以4xx表示
     * */
    public interface ViotCam {
        public static final int GEN_CODE_FAIL = 401;       //摄像头生成token环节异常
        public static final int NOT_NET = 402;             //摄像头返回码非0
        public static final int GET_TOKEN_FAIL = 403;      //网络请求获取token环节出了问题
        public static final int AUTH_FAIL = 404;           //摄像头网络授权环节出现问题
        public static final int DATA_FAIL = 405;           //摄像头透传智能交互环节出现问题
        public static final int BIND_FAIL = 406;           //立即绑定环节生成摄像头设备websocket对象失败
    }


}
