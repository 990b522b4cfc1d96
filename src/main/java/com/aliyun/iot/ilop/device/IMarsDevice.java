/*
 * Declares no methods, so implementing it adds only a type.
 */
package com.aliyun.iot.ilop.device;

public interface IMarsDevice {

}
