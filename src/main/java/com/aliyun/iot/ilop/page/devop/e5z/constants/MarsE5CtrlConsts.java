/*
 * Gathers the steamer's property names and int codes as static constants on a subclass of
 * MarsCommonConsts, so both sets can be read through this one class name. The keys and codes here
 * repeat values also found in MarsDevCtrlConstants, and both have to stay in step when one
 * changes.
 */
package com.aliyun.iot.ilop.page.devop.e5z.constants;

import com.aliyun.iot.ilop.page.devop.devbase.constants.MarsCommonConsts;

/**
 * 蒸箱设备控制命令的常量
 */

public class MarsE5CtrlConsts extends MarsCommonConsts{


    // 时间戳
    public static final String NotificationTime = "NotificationTime";
    /**
     * If MarsCommonConsts declares a field with one of these names, the field here hides it when
     * read through MarsE5CtrlConsts.
     */
    public static final String NotificationTime2 = "NotificationTime2";
    public static final String NotificationTime3 = "NotificationTime3";
    public static final String CountDownList = "CountDownList";

    // 蒸箱
    public static final String SysVoice = "SysVoice";//蒸箱报警蜂鸣器
    public static final String VoiceChoice = "VoiceChoice";//语音方案选择
    public static final String VoiceLevel = "VoiceLevel";//语音音量
    public static final String VoiceTime = "VoiceTime";//语音播报间隔时间 范围：0~65535
    public static final String SteameTemperatureSet = "SteameTemperatureSet";//蒸箱模式温度设置
    public static final String CountDown = "CountDown";//倒计时
    public static final String StreamStatus = "StreamStatus";
    public static final String StreamPower = "StreamPower";
    public static final String SteamerMode = "SteamerMode";
    public static final String AppointmentTime = "AppointmentTime";// 预约时间分钟
    public static final String AppointmentRemainingTime = "AppointmentRemainingTime";//预约剩余时间分钟
    public static final String SteamerTimeSetMinute = "SteamerTimeSetMinute";// 蒸箱模式时间设置
    public static final String SteamerTimeRemainingMinute = "SteamerTimeRemainingMinute";
    public static final String DoorState = "DoorState";
    public static final String LocalTimer = "LocalTimer";//本地计时器
    public static final String HoodoffTime = "HoodoffTime";

    //蒸箱
    //蒸箱功能（暂停，加热，工作）
    public static final int STEAM_POWER_COOK_PAUSE = 0;
    /**
     * The command codes skip 1, 2 and 4; only 0, 3 and 5 are defined.
     */
    public static final int STEAM_POWER_COOK_START = 3;
    public static final int STEAM_POWER_COOK_CANCEL = 5;

    //蒸箱状态
    public static final int STEAM_STATUS_PAUSE = 0;
    public static final int STEAM_STATUS_APPOINTMENT = 1;
    public static final int STEAM_STATUS_HEATING = 2;
    public static final int STEAM_STATUS_RUNNING = 3;
    public static final int STEAM_STATUS_FINISHED = 4;
    /**
     * 255 lies outside the 0 to 4 run of the other status codes.
     */
    public static final int STEAM_STATUS_INVALID = 255;

    //蒸箱模式
    public static final int STEAM_MODE_BOIL = 1;
    public static final int STEAM_MODE_STEAMFISH = 2;
    public static final int STEAM_MODE_UNFREEZE = 3;
    public static final int STEAM_MODE_FERMENTATION = 4;
    /**
     * Custom mode 5 is the only mode without a matching fixed temperature below.
     */
    public static final int STEAM_MODE_CUSTOMED = 5;

    //蒸箱模式对应的温度
    public static final int STEAM_MODE_BOIL_TEMP = 100;
    public static final int STEAM_MODE_STEAMFISH_TEMP = 90;
    public static final int STEAM_MODE_UNFREEZE_TEMP = 60;
    public static final int STEAM_MODE_FERMENTATION_TEMP = 40;
}
