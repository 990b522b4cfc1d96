/*
 * Holds a device's iotId and deviceType as two read-only strings.
 */
package com.aliyun.iot.ilop.template.support

class DeviceInfoSupport (val iotId: String,val deviceType:String)
