package com.aliyun.iot.ilop.template.templatenew.integratestove.topworkstate

import com.aliyun.iot.ilop.device.properties.integratedstove.bean.CookStepsProp
import com.google.gson.reflect.TypeToken

//解析烹饪步骤，用于显示工作时长
class WorkTimeCookStepsType : TypeToken<ArrayList<CookStepsProp>?>() {}
