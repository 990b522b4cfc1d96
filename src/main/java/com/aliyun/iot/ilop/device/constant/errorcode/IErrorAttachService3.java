/*
 * Declares one boolean check on an int value for right-stove order.
 */
package com.aliyun.iot.ilop.device.constant.errorcode;

public interface IErrorAttachService3 {

    boolean isRightStoveOrderEnable(int value);
}
