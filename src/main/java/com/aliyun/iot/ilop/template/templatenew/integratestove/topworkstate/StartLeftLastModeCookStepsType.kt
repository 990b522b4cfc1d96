package com.aliyun.iot.ilop.template.templatenew.integratestove.topworkstate

import com.aliyun.iot.ilop.device.properties.integratedstove.bean.CookStepsProp
import com.google.gson.reflect.TypeToken

//启动左腔上次模式时解析 cookSteps
class StartLeftLastModeCookStepsType : TypeToken<ArrayList<CookStepsProp>>() {}
