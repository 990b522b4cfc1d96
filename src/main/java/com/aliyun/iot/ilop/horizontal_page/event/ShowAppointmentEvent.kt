/*
 * Wraps one CookHistoryProp, fixed at construction; as a plain class, equality compares instance
 * identity.
 */
package com.aliyun.iot.ilop.horizontal_page.event

import com.aliyun.iot.ilop.device.properties.integratedstove.bean.CookHistoryProp

class ShowAppointmentEvent(val prop:CookHistoryProp)
