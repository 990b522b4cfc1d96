/*
 * Declares boolean checks on one int value: whether steam, roast, hood speed, power and light are
 * enabled, and whether water lacks.
 */
package com.aliyun.iot.ilop.device.constant.errorcode;

public interface IErrorAttachService {

    boolean isLeftSteamEnable(int value);

    boolean isRightSteamEnable(int value);

    boolean isLeftRoastEnable(int value);

    boolean isHoodSpeedEnable(int value);

    boolean isLeftSteamAndRoastEnable(int value);

    boolean isPowerEnable(int value);

    boolean isLightEnable(int value);

    boolean isLackOfWater(int value);

}
