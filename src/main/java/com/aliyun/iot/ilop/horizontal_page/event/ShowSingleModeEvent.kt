/*
 * Wraps one HxrCookModeEntity, read-only after construction; as a plain class, equality compares
 * instance identity.
 */
package com.aliyun.iot.ilop.horizontal_page.event

import com.aliyun.iot.ilop.model.HxrCookModeEntity

class ShowSingleModeEvent(val entity:HxrCookModeEntity)
