/*
 * Wraps a single immutable Int named type, which is fixed when the object is constructed.
 */
package com.aliyun.iot.ilop.horizontal_page.event

class GoToWasherSmartSettingDetailEvent(val type: Int)
