/*
 * Declares one boolean check on an int value for table enabling.
 */
package com.aliyun.iot.ilop.device.constant.errorcode;

public interface IErrorAttachTableService {

    boolean isTableEnable(int value);
}
