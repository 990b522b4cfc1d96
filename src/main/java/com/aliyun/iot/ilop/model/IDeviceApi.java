/*
 * Declares the final class IDeviceApi with an empty body.
 */
package com.aliyun.iot.ilop.model;

public final class IDeviceApi {
}
