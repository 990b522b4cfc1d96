/*
 * Wraps one QuickMenuEntity; the val reference cannot be reassigned after construction.
 */
package com.aliyun.iot.ilop.horizontal_page.event

import com.aliyun.iot.ilop.horizontal_page.dialog.entry.QuickMenuEntity

class ShowConvenientMenuEvent(val entity:QuickMenuEntity)
