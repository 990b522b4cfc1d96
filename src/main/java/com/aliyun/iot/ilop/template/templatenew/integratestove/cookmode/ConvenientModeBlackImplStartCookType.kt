package com.aliyun.iot.ilop.template.templatenew.integratestove.cookmode

import com.aliyun.iot.ilop.device.properties.integratedstove.bean.CookStepsProp
import com.google.gson.reflect.TypeToken

import java.util.ArrayList

/**
 * 开始烹饪
 */
class ConvenientModeBlackImplStartCookType : TypeToken<ArrayList<CookStepsProp>>() {}
