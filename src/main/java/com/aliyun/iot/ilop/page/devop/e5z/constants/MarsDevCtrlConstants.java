/*
 * Pairs property names for the steamer, stoves and hood with the int codes those properties take.
 * Each String key's value equals its field name, and the int groups are plain lists of codes; no
 * method checks or converts them. Many of the same keys and steam codes appear with identical
 * values in MarsE5CtrlConsts, so a change made in one class has to be made in the other to keep
 * them in step.
 */
package com.aliyun.iot.ilop.page.devop.e5z.constants;

public class MarsDevCtrlConstants {
    public static final String SysPower = "SysPower";//蒸箱电源位
    public static final String SysVoice= "SysVoice";//蒸箱报警蜂鸣器
    /**
     * 0 : closed
     * 1 : opened
     */
    public static final String LStoveStatus = "LStoveStatus";//左灶台状态
    /**
     * Uses the same 0/1 meaning as LStoveStatus, matching STOVE_STATUS_CLOSED and
     * STOVE_STATUS_OPENED below.
     */
    public static final String RStoveStatus = "RStoveStatus";//右灶台状态

    public static final String HoodSpeed = "HoodSpeed";//油烟机风速档位

    public static final String HoodoffTime = "HoodoffTime";//可变 单位s 范围0~60
    public static final String HoodLight = "HoodLight";//灯开关


    public static final String LocalTimer = "LocalTimer";//本地计时器

    public static final String CountDown = "CountDown";//倒计时
    public static final String CountDownList = "CountDownList";//倒计时列表

    public static final String AppointmentTime = "AppointmentTime";
    public static final String AppointmentRemainingTime = "AppointmentRemainingTime";

    public static final String VoiceChoice = "VoiceChoice";//语音方案选择

    public static final String VoiceLevel = "VoiceLevel";//语音音量
    /**
     * VoiceVolume is a key of its own next to VoiceLevel; MarsE5CtrlConsts keeps only VoiceLevel.
     */
    public static final String VoiceVolume = "VoiceVolume";

    public static final String VoiceTime = "VoiceTime";//语音播报间隔时间 范围：0~65535

    public static final String SteameTemperatureSet = "SteameTemperatureSet";//蒸箱模式温度设置

    public static final String StreamStatus = "StreamStatus";
    public static final String StreamPower = "StreamPower";
    public static final String SteamerMode = "SteamerMode";
    public static final String SteamerTimeSetMinute = "SteamerTimeSetMinute";
    public static final String SteamerTimeRemainingMinute = "SteamerTimeRemainingMinute";
    public static final String DoorState = "DoorState";
    //通知时间
    public static final String NotificationTime = "NotificationTime";
    /**
     * The three notification keys differ only by a numeric suffix, and the first one has none.
     */
    public static final String NotificationTime2 = "NotificationTime2";
    public static final String NotificationTime3 = "NotificationTime3";

    public static final int HOOD_SPEED_STOP = 0;   //停止
    public static final int HOOD_SPEED_SLOW = 1;   //慢速
    public static final int HOOD_SPEED_MIDDLE = 2; //中速
    public static final int HOOD_SPEED_FAST = 3;   //高速

    /**
     * The DEV_SWITCH and DEV_POWER groups share the values 0 and 1, so an int alone cannot tell
     * which group it came from.
     */
    public static final int DEV_SWITCH_OFF = 0;     //关
    public static final int DEV_SWITCH_ON = 1;      //开

    public static final int DEV_POWER_OFF = 0;     //关
    public static final int DEV_POWER_ON = 1;      //开

    public static final int STOVE_STATUS_CLOSED = 0;
    public static final int STOVE_STATUS_OPENED = 1;

    //蒸箱门状态
    public static final int STEAM_DOOR_CLOSED = 0;
    public static final int STEAM_DOOR_OPENED = 1;

    //蒸箱功能（暂停，加热，工作）
    public static final int STEAM_POWER_COOK_PAUSE = 0;
    /**
     * The power command codes are 0, 3 and 5, not consecutive, so they cannot be treated as an
     * index or a range.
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
     * INVALID is 255, far outside the 0 to 4 run of the other status codes, so a range check on 0
     * to 4 excludes it.
     */
    public static final int STEAM_STATUS_INVALID = 255;

    //蒸箱模式
    public static final int STEAM_MODE_BOIL = 1;
    public static final int STEAM_MODE_STEAMFISH = 2;
    public static final int STEAM_MODE_UNFREEZE = 3;
    public static final int STEAM_MODE_FERMENTATION = 4;
    /**
     * Only modes 1 to 4 get a fixed temperature below; custom mode 5 has none.
     */
    public static final int STEAM_MODE_CUSTOMED = 5;

    //蒸箱模式对应的温度
    public static final int STEAM_MODE_BOIL_TEMP = 100;
    public static final int STEAM_MODE_STEAMFISH_TEMP = 90;
    public static final int STEAM_MODE_UNFREEZE_TEMP = 60;
    public static final int STEAM_MODE_FERMENTATION_TEMP = 40;
}
