package com.aliyun.iot.ilop.horizontal_page.event

import com.aliyun.iot.ilop.device.model.integratedstove.SubModeLevelEntity

/**
 * Describe:展示子模式事件
 */
class ShowSubModeEvent(val position:Int, val subMode:SubModeLevelEntity)
