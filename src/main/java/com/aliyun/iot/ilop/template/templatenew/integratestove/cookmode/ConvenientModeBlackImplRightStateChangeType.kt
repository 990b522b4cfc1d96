package com.aliyun.iot.ilop.template.templatenew.integratestove.cookmode

import com.aliyun.iot.ilop.device.properties.integratedstove.bean.CookStepsProp
import com.google.gson.reflect.TypeToken

import java.util.ArrayList

/**
 * 右腔步骤状态
 */
class ConvenientModeBlackImplRightStateChangeType : TypeToken<ArrayList<CookStepsProp>>() {}
