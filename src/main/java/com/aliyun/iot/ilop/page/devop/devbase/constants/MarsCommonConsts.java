/*
 * Shared constants for device pages: string keys naming device properties (power, voice volume,
 * left and right stove status, hood speed and light) and the integer values those properties take.
 */
package com.aliyun.iot.ilop.page.devop.devbase.constants;

public class MarsCommonConsts {

    public static final int STEAM_DOOR_CLOSED = 0;
    public static final int STEAM_DOOR_OPENED = 1;

    public static final int DEV_POWER_ON = 1;
    public static final int DEV_POWER_OFF = 0;

    /**
     * These strings are property names used as keys, while the int constants around them are the
     * values those properties carry.
     */
    public static final String SysPower = "SysPower";
    public static final String VoiceVolume = "VoiceVolume";
    public static final String RStoveStatus = "RStoveStatus";
    public static final String LStoveStatus = "LStoveStatus";
    public static final String HoodSpeed = "HoodSpeed";
    public static final String HoodLight = "HoodLight";
    /**
     * Hood speed levels rise from 0 (stopped) to 3 (fast).
     */
    public static final int HOOD_SPEED_STOP = 0;
    public static final int HOOD_SPEED_SLOW = 1;
    public static final int HOOD_SPEED_MIDDLE = 2;
    public static final int HOOD_SPEED_FAST = 3;

    public static final int STOVE_STATUS_CLOSED = 0;
    public static final int STOVE_STATUS_OPENED = 1;

    /**
     * Offline is 3 and online is 1, so checks must compare against these constants rather than
     * treat the status as a boolean.
     */
    public static final int DEV_STATUS_OFFLINE = 3;
    public static final int DEV_STATUS_ONINE = 1;


    public static final int DEV_SWITCH_ON = 1;
    public static final int DEV_SWITCH_OFF = 0;
}
