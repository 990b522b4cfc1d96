/*
 * Maps the device's numeric error codes 1–16 to Chinese messages that are shown to the user. Any
 * other number gives an empty string.
 */
package com.aliyun.iot.ilop.page.devop.q6.consts;

public class MarsQ6ErrorConstants {
    /**
     * Each constant holds the full user-facing text. For example, E2 reports that no water tank
     * was detected and E3 reports that the tank lacks water.
     */
    public static final String ERRORCODE_E1 = "蒸箱温度传感器异常，请联系售后";
    public static final String ERRORCODE_E2 = "未检测到水箱";
    public static final String ERRORCODE_E3 = "水箱缺水";
    public static final String ERRORCODE_E4 = "蒸箱干烧，请联系售后";
    public static final String ERRORCODE_E5 = "干烧检测电路故障，请联系售后";
    public static final String ERRORCODE_E6 = "防火墙工作异常，请联系售后";
    public static final String ERRORCODE_E7 = "烟腔温度过高，已切断气源，请稍后重试";
    public static final String ERRORCODE_E8 = "检测到室内气体异常，请关闭气阀、保持通风并联系售后";
    public static final String ERRORCODE_E9 = "电源板故障，请联系售后";
    public static final String ERRORCODE_E10 = "烤箱发热丝故障，请联系售后";
    public static final String ERRORCODE_E11 = "通讯板故障，请联系售后";
    public static final String ERRORCODE_E12 = "手势板故障，请联系售后";
    public static final String ERRORCODE_E13 = "右灶未关闭，请复位灶具旋钮";
    public static final String ERRORCODE_E14 = "左灶未关闭，请复位灶具旋钮";
    public static final String ERRORCODE_E15 = "水箱检测板故障，请联系售后";
    public static final String ERRORCODE_E16 = "发热盘温度传感器故障，请联系售后";

    /**
     * The method takes one decoded error position, not the raw ErrorCode mask. For example, a raw
     * mask of 5 is split by Q6DevUtil.getErrorCode into positions [1, 3], and each position is
     * looked up here to give the E1 and E3 messages.
     */
    public static String getQ6ErrorContent(int errorcode){

        switch (errorcode){
            case 1:
                return ERRORCODE_E1;
            case 2:
                return ERRORCODE_E2;
            case 3:
                return ERRORCODE_E3;
            case 4:
                return ERRORCODE_E4;
            case 5:
                return ERRORCODE_E5;
            case 6:
                return ERRORCODE_E6;
            case 7:
                return ERRORCODE_E7;
            case 8:
                return ERRORCODE_E8;
            case 9:
                return ERRORCODE_E9;
            case 10:
                return ERRORCODE_E10;
            case 11:
                return ERRORCODE_E11;
            case 12:
                return ERRORCODE_E12;
            case 13:
                return ERRORCODE_E13;
            case 14:
                return ERRORCODE_E14;
            case 15:
                return ERRORCODE_E15;
            case 16:
                return ERRORCODE_E16;
        }
        // Codes 0, negative numbers and anything above 16 fall through to an empty string rather
        // than null, so callers can test isEmpty.
        return "";
    }
}
