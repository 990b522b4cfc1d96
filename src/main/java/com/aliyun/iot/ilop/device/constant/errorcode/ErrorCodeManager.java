/*
 * Declares an empty final class with no fields or methods.
 */
package com.aliyun.iot.ilop.device.constant.errorcode;

public final class ErrorCodeManager {

}
