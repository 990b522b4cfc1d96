/*
 * Holds one device's iotId string, read-only after construction, as the event's only payload.
 */
package com.aliyun.iot.ilop.horizontal_page.event

class DeviceInitEvent(val iotId:String)
