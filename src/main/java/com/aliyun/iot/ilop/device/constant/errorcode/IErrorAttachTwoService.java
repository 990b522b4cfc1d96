/*
 * Declares two boolean checks on an int value: water-box and gas safety.
 */
package com.aliyun.iot.ilop.device.constant.errorcode;

public interface IErrorAttachTwoService {

    boolean isWaterBoxSafe(int value);

    boolean isGasSafe(int value);
}
