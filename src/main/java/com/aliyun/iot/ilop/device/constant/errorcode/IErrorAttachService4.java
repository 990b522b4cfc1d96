/*
 * Declares one boolean check on an int value for microwave enabling.
 */
package com.aliyun.iot.ilop.device.constant.errorcode;

public interface IErrorAttachService4 {

    boolean isMicrowaveEnable(int value);
}
