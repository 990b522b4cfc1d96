/*
 * Wraps a CookStepsProp; unlike the other wrapper events, step is var, so holders may replace it
 * after construction.
 */
package com.aliyun.iot.ilop.horizontal_page.event

import com.aliyun.iot.ilop.device.properties.integratedstove.bean.CookStepsProp

class ShowMultiModeEvent(var step:CookStepsProp)
