/*
 * Declares two boolean checks on an int value: right roast, right frozen.
 */
package com.aliyun.iot.ilop.device.constant.errorcode;

public interface IErrorAttachService5 {

    boolean isRightRoastEnable(int value);

    boolean isRightFrozenEnable(int value);
}
