/*
 * Declares a class with no members, so instances convey nothing but their type.
 */
package com.aliyun.iot.ilop.horizontal_page.event

class WasherMainStartModeEvent
