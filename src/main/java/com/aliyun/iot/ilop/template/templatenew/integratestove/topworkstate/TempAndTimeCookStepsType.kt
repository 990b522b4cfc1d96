package com.aliyun.iot.ilop.template.templatenew.integratestove.topworkstate

import com.aliyun.iot.ilop.device.properties.integratedstove.bean.CookStepsProp
import com.google.gson.reflect.TypeToken

//解析烹饪步骤，用于显示温度和时间
class TempAndTimeCookStepsType : TypeToken<ArrayList<CookStepsProp>?>() {}
